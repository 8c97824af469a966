package org.bukkit;

// Stand-in for the Bukkit API: hands static calls on to the running stand-in server.
public final class Bukkit
{
    static Server server;

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
