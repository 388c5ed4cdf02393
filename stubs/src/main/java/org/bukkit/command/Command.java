// Stand-in for Bukkit's PluginCommand: a command of plugin.yml and its executor.
package org.bukkit.command;

public class Command {
    private final String name, usage;
    private CommandExecutor executor;

    public Command(String name, String usage) { this.name = name; this.usage = usage; }
    public String getName() { return name; }
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    // An executor that returns false gets the usage sent, as in Bukkit.
    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) sender.sendMessage(usage.replace("<command>", label));
    }
}
