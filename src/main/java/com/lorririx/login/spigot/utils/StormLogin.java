/*
 * Bridges the external StormPlugin manager to this plugin: reload goes to Utils.reloadPlugin,
 * while enable and disable pass the instance from Main.getInstance to Bukkit's plugin manager.
 */
package com.lorririx.login.spigot.utils;

import com.lorririx.login.spigot.Main;
import com.stormplugins.manager.object.StormPlugin;

import org.bukkit.Bukkit;

public class StormLogin
implements StormPlugin {
    public void reloadPlugin() {
        Utils.reloadPlugin();
    }

    @Override
    public void enablePlugin() {
        Bukkit.getPluginManager().enablePlugin(Main.getInstance());
    }

    @Override
    public void disablePlugin() {
        Bukkit.getPluginManager().disablePlugin(Main.getInstance());
    }
}
