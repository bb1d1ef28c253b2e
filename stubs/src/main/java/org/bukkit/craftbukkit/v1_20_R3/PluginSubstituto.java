// Stand-in for an outside plugin that is only looked up by name (StormManager, ProtocolLib, StormLobby, eLobby): an empty plugin entry.
package org.bukkit.craftbukkit.v1_20_R3;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginSubstituto extends JavaPlugin {
}
