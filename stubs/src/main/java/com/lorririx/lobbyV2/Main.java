// Stand-in for the lobby plugin StormLobbyV2's main class (com.lorririx.lobbyV2.Main): an empty plugin.
package com.lorririx.lobbyV2;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
}
