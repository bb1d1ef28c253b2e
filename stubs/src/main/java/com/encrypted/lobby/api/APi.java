// Stand-in for the lobby plugin eLobby (com.encrypted.lobby.api.APi): gives the player the lobby's compass, so a run shows it happened.
package com.encrypted.lobby.api;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class APi {
    public static void hotBar(Player player) {
        ItemStack bussola = new ItemStack(Material.COMPASS);
        ItemMeta meta = bussola.getItemMeta();
        meta.setDisplayName("eLobby");
        bussola.setItemMeta(meta);
        player.getInventory().setItemInMainHand(bussola);
    }
}
