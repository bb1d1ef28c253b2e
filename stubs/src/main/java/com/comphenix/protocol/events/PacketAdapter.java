// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketAdapter): a packet listener of one plugin.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;

    /**
     * Drops the priority and types, which ProtocolLib's adapter keeps.
     */
    public PacketAdapter(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        this.plugin = plugin;
    }

    public void onPacketReceiving(PacketEvent event) {
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
