/*
 * Lobby integration contract: each hook reports which lobby plugin it is and gives a player that
 * plugin's hotbar.
 */
package com.lorririx.login.spigot.lobby_hook;

import org.bukkit.entity.Player;

public interface LobbyHookManager {

    LobbyHookPlugins getPlugin();

    void sendHotbar(Player player);

}
