/*
 * Lobby hook for StormLobby that hands hotbar delivery straight to ItemUtils.hotBar from the lobby
 * library.
 */
package com.lorririx.login.spigot.lobby_hook;

import com.lorririx.lobby.utils.ItemUtils;

import org.bukkit.entity.Player;

public class StormLobbyHook implements LobbyHookManager {


    @Override
    public LobbyHookPlugins getPlugin() {
        return LobbyHookPlugins.StormLobby;
    }

    @Override
    public void sendHotbar(Player player) {
        ItemUtils.hotBar(player);
    }
}
