package org.bukkit.event;

// Stand-in for the Bukkit API: handlers are called in this order.
public enum EventPriority
{
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
