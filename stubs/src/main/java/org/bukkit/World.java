// Stand-in for the Bukkit API (org.bukkit.World): only the members this plugin calls.
package org.bukkit;

public interface World {
    String getName();

    void save();
}
