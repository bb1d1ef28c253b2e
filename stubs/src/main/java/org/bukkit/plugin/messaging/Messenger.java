// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.Messenger): the plugin-message channels a plugin may send on.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
    void registerOutgoingPluginChannel(Plugin plugin, String channel);

    boolean isOutgoingChannelRegistered(Plugin plugin, String channel);
}
