package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

// Stand-in for the Bukkit API: a block of some type at a location.
public class Block
{
    private final Material type;
    private final Location location;

    public Block(Material type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Material getType() { return type; }
    public Location getLocation() { return location; }
}
