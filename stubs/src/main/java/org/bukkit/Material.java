// Stand-in for the Bukkit API (org.bukkit.Material): the item types this plugin and the stand-ins use, 1.20 names.
package org.bukkit;

public enum Material {
    AIR, ARROW, COMPASS, FILLED_MAP, LEVER, MAP, PAPER, PLAYER_HEAD
}
