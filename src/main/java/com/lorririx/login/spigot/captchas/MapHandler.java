/*
 * Declares the map operations used by the captchas: loading maps, showing a player an image on a
 * map, and resetting a map item.
 */
package com.lorririx.login.spigot.captchas;

import java.awt.image.BufferedImage;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface MapHandler {

     void loadMaps();
     void sendMap(Player player, BufferedImage image);
     void resetMap(ItemStack stack);
}
