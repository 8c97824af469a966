package org.bukkit.command;

// Stand-in for the Bukkit API: a command declared in a plugin.yml.
public class Command
{
    private final String name, usage;
    private CommandExecutor executor;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done) {
            // A null usage throws here, whereas Bukkit sends nothing then.
            sender.sendMessage(usage.replace("<command>", label));
        }
        return done;
    }
}
