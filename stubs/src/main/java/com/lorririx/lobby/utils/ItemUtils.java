// Stand-in for the lobby plugin StormLobby (com.lorririx.lobby.utils.ItemUtils): gives the player the lobby's compass, so a run shows it happened.
package com.lorririx.lobby.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {
    public static void hotBar(Player player) {
        ItemStack bussola = new ItemStack(Material.COMPASS);
        ItemMeta meta = bussola.getItemMeta();
        meta.setDisplayName("StormLobby");
        bussola.setItemMeta(meta);
        player.getInventory().setItemInMainHand(bussola);
    }
}
