/*
 * Lobby hook for eLobby that passes hotbar delivery to the APi.hotBar call of that plugin's
 * library.
 */
package com.lorririx.login.spigot.lobby_hook;

import com.encrypted.lobby.api.APi;

import org.bukkit.entity.Player;

public class eLobbyHook implements LobbyHookManager {

    @Override
    public LobbyHookPlugins getPlugin() {
        return LobbyHookPlugins.eLobby;
    }

    @Override
    public void sendHotbar(Player player) {
        APi.hotBar(player);
    }
}
