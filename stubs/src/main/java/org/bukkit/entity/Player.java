package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

// Stand-in for the Bukkit API: a player of the console server; what it is told is shown on the console.
public class Player implements CommandSender
{
    private final String name;
    private final World world;
    private final PrintStream out;

    public Player(String name, World world, PrintStream out) {
        this.name = name;
        this.world = world;
        this.out = out;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public World getWorld() { return world; }

    public void sendMessage(String message) {
        out.println("[to " + name + "] " + message);
    }
}
