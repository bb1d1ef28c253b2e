// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds this plugin plays, under their 1.8 and modern names.
package org.bukkit;

public enum Sound {
    LEVEL_UP, ENTITY_PLAYER_LEVELUP, CAT_MEOW, ENTITY_CAT_PURREOW
}
