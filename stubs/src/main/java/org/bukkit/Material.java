package org.bukkit;

// Stand-in for the Bukkit API: a block type, named as typed on the console (e.g. STONE).
public final class Material
{
    private final String name;

    public Material(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
