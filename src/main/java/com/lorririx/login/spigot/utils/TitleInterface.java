/*
 * Contract for clearing, resetting and sending player titles, one implementation per server
 * version.
 */
package com.lorririx.login.spigot.utils;

import org.bukkit.entity.Player;

public interface TitleInterface {
    public void clearTitle(Player player);

    public void resetTitle(Player player);

    public void send(Player player, String title, String subtitle);
}
