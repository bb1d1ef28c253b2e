/*
 * Lobby hook that reports StormLobbyV2 as its plugin and whose sendHotbar takes no action.
 */
package com.lorririx.login.spigot.lobby_hook;

import org.bukkit.entity.Player;

public class StormLobbyV2Hook implements LobbyHookManager {
    @Override
    public LobbyHookPlugins getPlugin() {
        return LobbyHookPlugins.StormLobbyV2;
    }

    @Override
    public void sendHotbar(Player player) {
    }
}
