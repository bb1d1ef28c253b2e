// Stand-in for the Bukkit API (org.bukkit.command.PluginCommand): a command declared in plugin.yml, run by its executor.
package org.bukkit.command;

import java.util.List;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private final String usage;
    private final String permission;
    private final String permissionMessage;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, String usage, String permission, String permissionMessage, Plugin plugin) {
        super(name, aliases);
        this.plugin = plugin;
        this.usage = usage;
        this.permission = permission;
        this.permissionMessage = permissionMessage;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public String getPermission() {
        return permission;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            // Bukkit throws CommandException here; this stub throws IllegalStateException.
            throw new IllegalStateException("O comando '" + label + "' é do plugin " + plugin.getName() + ", que está desativado");
        }
        if (permission != null && !sender.hasPermission(permission)) {
            sender.sendMessage(permissionMessage != null ? permissionMessage : "§cVocê não tem permissão para usar este comando.");
            return true;
        }
        // Without setExecutor nothing runs here. In Bukkit the owning plugin is the default
        // executor, so its onCommand runs.
        boolean feito = executor != null && executor.onCommand(sender, this, label, args);
        if (!feito && usage != null && !usage.isEmpty()) {
            for (String linha : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(linha);
            }
        }
        return feito;
    }
}
