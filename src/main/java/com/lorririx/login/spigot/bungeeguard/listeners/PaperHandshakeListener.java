/*
 * Checks each Paper handshake at the lowest priority, so it runs before other handshake listeners.
 * The original handshake string is parsed against the TokenStore into a DadosHandshake. A refused
 * handshake is logged and failed with its message. An accepted one overwrites the hostname, socket
 * address, UUID and profile properties that Paper keeps for the connection.
 */
package com.lorririx.login.spigot.bungeeguard.listeners;

import com.destroystokyo.paper.event.player.PlayerHandshakeEvent;
import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.bungeeguard.DadosHandshake;
import com.lorririx.login.spigot.bungeeguard.TokenStore;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PaperHandshakeListener implements Listener {

    private final Main plugin;
    private final TokenStore tokenStore;

    public PaperHandshakeListener(Main plugin, TokenStore tokenStore) {
        this.plugin = plugin;
        this.tokenStore = tokenStore;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void aoHandshake(PlayerHandshakeEvent evento) {
        DadosHandshake dados = DadosHandshake.ler(evento.getOriginalHandshake(), tokenStore);
        if (dados.isRecusado()) {
            plugin.getLogger().warning("BungeeGuard: conexão recusada (" + dados.getMotivoRecusa() + ")");
            evento.setFailMessage(dados.getMensagem());
            evento.setFailed(true);
            // não cancelado, para o Paper recusar mesmo com o bungeecord desligado no spigot.yml
            evento.setCancelled(false);
            return;
        }
        evento.setServerHostname(dados.getHost());
        evento.setSocketAddressHostname(dados.getIp());
        evento.setUniqueId(dados.getUuid());
        evento.setPropertiesJson(dados.getPropriedades());
        // ExtraProtectionListener removes this UUID at login and kicks any player whose UUID was
        // never added, so skipping this line would kick players whose token was accepted.
        ExtraProtectionListener.liberar(dados.getUuid());
        // evento não cancelado: o Paper usa os dados acima em vez do handshake original
        evento.setCancelled(false);
    }
}
