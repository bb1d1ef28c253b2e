// Stand-in for StormManager's licence check (com.stormplugins.manager.license.License): it always refuses.
package com.stormplugins.manager.license;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class License {

    public static class BukkitTester {
        /** Refuses the licence: says so, never runs what it was given, and disables the plugin. */
        public static void test(JavaPlugin plugin, Runnable run) {
            Bukkit.getConsoleSender().sendMessage("[StormManager] Licença de " + plugin.getName() + " recusada.");
            Bukkit.getPluginManager().disablePlugin(plugin);
        }
    }
}
