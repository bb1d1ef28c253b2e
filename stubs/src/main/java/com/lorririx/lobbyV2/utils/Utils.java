// Stand-in for the lobby plugin StormLobbyV2 (com.lorririx.lobbyV2.utils.Utils): gives the player the lobby's compass, so a run shows it happened.
package com.lorririx.lobbyV2.utils;

import com.lorririx.lobbyV2.Main;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {
    public static void refreshPlayer(Player player, String motivo, Main plugin) {
        ItemStack bussola = new ItemStack(Material.COMPASS);
        ItemMeta meta = bussola.getItemMeta();
        meta.setDisplayName(plugin.getName() + " " + motivo);
        bussola.setItemMeta(meta);
        player.getInventory().setItemInMainHand(bussola);
    }
}
