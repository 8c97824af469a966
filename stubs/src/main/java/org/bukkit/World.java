package org.bukkit;

// Stand-in for the Bukkit API: the one world of the stand-in server.
public class World
{
}
