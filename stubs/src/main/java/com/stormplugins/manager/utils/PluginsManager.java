// Stand-in for StormManager (com.stormplugins.manager.utils.PluginsManager): an entry per loaded plugin, by lower-case name.
package com.stormplugins.manager.utils;

import com.stormplugins.manager.object.StormPlugin;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class PluginsManager {
    private static Server server;
    private static Map<String, Registro> plugins = new LinkedHashMap<>();

    public static synchronized Map<String, Registro> getPlugins() {
        if (server != Bukkit.getServer()) {
            server = Bukkit.getServer();
            plugins = new LinkedHashMap<>();
        }
        if (server != null) {
            for (Plugin plugin : server.getPluginManager().getPlugins()) {
                plugins.computeIfAbsent(plugin.getName().toLowerCase(), nome -> new Registro());
            }
        }
        return plugins;
    }

    public static class Registro {
        private StormPlugin stormPlugin;

        public StormPlugin getStormPlugin() {
            return stormPlugin;
        }

        public void setStormPlugin(StormPlugin stormPlugin) {
            this.stormPlugin = stormPlugin;
        }
    }
}
