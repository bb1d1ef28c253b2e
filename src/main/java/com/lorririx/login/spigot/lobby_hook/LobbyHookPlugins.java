/*
 * Three lobby hook constants; their mixed-case names are what name() returns.
 */
package com.lorririx.login.spigot.lobby_hook;

public enum LobbyHookPlugins {
    StormLobby,
    StormLobbyV2,
    eLobby
}
