// Stand-in for the Bukkit API (org.bukkit.command.CommandSender): whoever sends a command, player or console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String permission);

    boolean isOp();

    void setOp(boolean op);
}
