// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolLibrary): hands out the one ProtocolManager.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ProtocolLibrary {
    private static final ProtocolManager manager = new ProtocolManager() {
        private final List<PacketListener> listeners = new CopyOnWriteArrayList<>();

        public void addPacketListener(PacketListener listener) {
            listeners.add(listener);
        }

        public void removePacketListeners(Plugin plugin) {
            listeners.removeIf(listener -> listener.getPlugin() == plugin);
        }

        // Calls every listener for any packet, in the order added; ProtocolLib filters by each
        // listener's packet types and priority.
        public PacketEvent receiveClientPacket(Player sender, PacketContainer packet) {
            PacketEvent event = new PacketEvent(packet, sender);
            for (PacketListener listener : listeners) {
                listener.onPacketReceiving(event);
            }
            return event;
        }
    };

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
