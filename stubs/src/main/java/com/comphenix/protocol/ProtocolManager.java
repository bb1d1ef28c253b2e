// Stand-in for ProtocolLib (com.comphenix.protocol.ProtocolManager): registers packet listeners; receiveClientPacket delivers a client packet to them.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    void removePacketListeners(Plugin plugin);

    /** As in ProtocolLib, but gives back the event: the stand-in only knows the handshake packet, so every listener gets it; a cancelled event means the packet was dropped. */
    PacketEvent receiveClientPacket(Player sender, PacketContainer packet);
}
