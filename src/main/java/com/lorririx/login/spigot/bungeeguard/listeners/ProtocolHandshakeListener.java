/*
 * Uses ProtocolLib to inspect each client handshake packet before the server acts on it. Only
 * login handshakes are checked: one that DadosHandshake refuses is cancelled and the player kicked
 * with the configured text, and an accepted one releases its UUID to ExtraProtectionListener and
 * has its address string rewritten without the token.
 */
package com.lorririx.login.spigot.bungeeguard.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.bungeeguard.DadosHandshake;
import com.lorririx.login.spigot.bungeeguard.TokenStore;

public class ProtocolHandshakeListener {

    private final Main plugin;
    private final TokenStore tokenStore;

    public ProtocolHandshakeListener(Main plugin, TokenStore tokenStore) {
        this.plugin = plugin;
        this.tokenStore = tokenStore;
    }

    public void registerAdapter(Main plugin) {
        // LOWEST priority makes this adapter run ahead of other ProtocolLib listeners on the same
        // packet, so they see the rewritten address.
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(plugin, ListenerPriority.LOWEST, PacketType.Handshake.Client.SET_PROTOCOL) {
            @Override
            public void onPacketReceiving(PacketEvent evento) {
                aoReceberHandshake(evento);
            }
        });
    }

    private void aoReceberHandshake(PacketEvent evento) {
        PacketContainer pacote = evento.getPacket();
        // só o handshake de login leva os dados do BungeeCord; o de status (ping) passa
        if (pacote.getProtocols().read(0) != PacketType.Protocol.LOGIN) {
            return;
        }
        // String field 0 of the handshake packet is the server address, which carries the
        // forwarded data.
        DadosHandshake dados = DadosHandshake.ler(pacote.getStrings().read(0), tokenStore);
        if (dados.isRecusado()) {
            plugin.getLogger().warning("BungeeGuard: conexão recusada (" + dados.getMotivoRecusa() + ")");
            evento.setCancelled(true);
            evento.getPlayer().kickPlayer(dados.getMensagem());
            return;
        }
        // The UUID must be released here, before the login event, because ExtraProtectionListener
        // refuses any login whose UUID it has not been given.
        ExtraProtectionListener.liberar(dados.getUuid());
        // Writes the address back without the token property, keeping the host, ip, uuid and the
        // other properties.
        pacote.getStrings().write(0, dados.codificar());
    }
}
