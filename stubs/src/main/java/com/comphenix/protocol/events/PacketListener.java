// Stand-in for ProtocolLib (com.comphenix.protocol.events.PacketListener).
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

/**
 * ProtocolLib's interface also has onPacketSending and whitelist getters; this has neither.
 */
public interface PacketListener {
    void onPacketReceiving(PacketEvent event);

    Plugin getPlugin();
}
