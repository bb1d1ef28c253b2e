// Stand-in for the Bukkit API (org.bukkit.inventory.ItemFlag): the tooltip parts this plugin hides.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS, HIDE_DESTROYS
}
