package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

// Stand-in for the Bukkit API: the base of a plugin's main class; the server calls init, then onEnable.
public class JavaPlugin
{
    private Server server;
    private File configFile;
    private FileConfiguration config;
    private final Logger logger = Logger.getAnonymousLogger();

    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                server.getConsoleSender().sendMessage("[" + name + "] " + record.getMessage());
            }
            public void flush() {}
            public void close() {}
        });
    }

    public Logger getLogger() { return logger; }
    public Server getServer() { return server; }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        // A write failure throws, whereas Bukkit logs it instead.
        getConfig().save(configFile);
    }

    public void reloadConfig() {
        // Reads only the data folder's file, whereas Bukkit also sets the jar's config.yml as
        // defaults.
        config = new FileConfiguration(configFile);
    }

    public void onEnable() {}
    public void onDisable() {}
}
