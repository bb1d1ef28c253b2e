package com.lorririx.login.spigot.bungeeguard.listeners;

import com.lorririx.login.spigot.utils.ConfigManager;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

/*
 * Proteção extra do modo bungee: só entra quem passou por um handshake com token aceito
 * (PaperHandshakeListener ou ProtocolHandshakeListener), mesmo que o handshake tenha escapado deles.
 */
public class ExtraProtectionListener implements Listener {

    private static final Set<UUID> verificados = ConcurrentHashMap.newKeySet();

    public static void liberar(UUID uuid) {
        verificados.add(uuid);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void aoLogar(PlayerLoginEvent evento) {
        if (!verificados.remove(evento.getPlayer().getUniqueId())) {
            evento.disallow(PlayerLoginEvent.Result.KICK_OTHER, (String) ConfigManager.getDados().get("BungeeGuard.mensagem-sem-handshake"));
        }
    }
}
