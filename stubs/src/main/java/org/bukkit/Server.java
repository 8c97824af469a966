package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit server: a console server whose worlds are named on the console lines. Run in a server folder, it
 * enables every jar in plugins/ by its plugin.yml, then reads console lines until "stop".
 */
public class Server
{
    private final File folder;
    private final PrintStream out;
    private final CommandSender console;
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public CommandSender getConsoleSender() { return console; }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void broadcastMessage(String message) {
        out.println(message);
    }

    /** Loads the plugin whose plugin.yml the loader holds, and enables it. */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((label, c) -> commands.put(label.toLowerCase(), new Command(label, c.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        out.println("Enabling " + name + " v" + description.get("version"));
        // No onLoad runs before this, and an exception here or while loading ends enable and, from
        // main, the whole start-up, whereas Bukkit logs it and disables only that plugin.
        plugin.onEnable();
        plugins.add(plugin);
    }

    public void disable() {
        // Calls onDisable in enable order and stops at the first that throws, whereas Bukkit
        // disables plugins in reverse order and logs each failure.
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** "place|break player material x y z [world]" fires that event; anything else is a command. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("place") || words[0].equals("break")) {
            World world = worlds.computeIfAbsent(words.length > 6 ? words[6] : "world", World::new);
            Player player = new Player(words[1], world, out);
            Block block = new Block(new Material(words[2].toUpperCase()), new Location(world,
                    Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5])));
            pluginManager.callEvent(words[0].equals("place")
                    ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player));
            return;
        }
        String label = words[0].replaceFirst("^/", "");
        Command command = getPluginCommand(label);
        if (command == null) {
            console.sendMessage("Unknown command: " + label);
        } else {
            command.execute(console, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Jars are enabled in listFiles order, which Java leaves unspecified, with no ordering by
        // depend or softdepend as Bukkit does.
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        System.out.println("Done: type place|break <player> <material> <x> <y> <z> [world], a command, or stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                if (!line.isBlank()) {
                    server.console(line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.disable();
    }
}
