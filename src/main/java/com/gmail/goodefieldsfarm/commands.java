/*
 * Bukkit command executor for the plugin; log writes a line to the logger of the shared
 * meguy26basic.plugin instance.
 */
package com.gmail.goodefieldsfarm;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class commands
        implements CommandExecutor
{
    public void log(String arg)
    {
        meguy26basic.plugin.getLogger().info(arg);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("NoGrief"))
        {

        }

        // A false result makes Bukkit show the sender the command's usage text.
        return false;
    }
}
