/*
 * Three-row menu for the player's second login: slot 11 shows the type, the linked account and
 * whether it is in use, slot 13 switches it on or off, and slot 15 opens SelecionarConta. Clicks
 * by the owner in the top inventory go to onClick(Player, ItemStack), which chooses by item
 * material. Switching needs a linked account, flips the flag on the player's SegundoLogin and
 * opens a fresh menu that shows the new state. Each instance unregisters itself on close or quit.
 */
package com.lorririx.login.spigot.menus;

import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.segundo_login.SegundoLogin;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Menu;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SegundoLoginMenu extends Menu {

    public SegundoLoginMenu(Player jogador) {
        super(jogador, (String) ConfigManager.getDados().get("Menus.segundo-login.titulo"), 3);
        SegundoLogin segundoLogin = PlayerData.get(jogador.getName()).getSegundoLogin();
        ItemStack info = ItemUtils.criarItem("§eSegundo login", Material.PAPER, (short) 0, false);
        ItemMeta meta = info.getItemMeta();
        meta.setLore(Arrays.asList("§7Tipo: §f" + segundoLogin.getType().name(),
                "§7Conta: §f" + (segundoLogin.getAccount() == null ? "nenhuma" : segundoLogin.getAccount()),
                "§7Em uso: §f" + (segundoLogin.isUsing() ? "sim" : "não")));
        info.setItemMeta(meta);
        getInventory().setItem(11, info);
        getInventory().setItem(13, ItemUtils.criarItem(segundoLogin.isUsing() ? "§cDesativar segundo login" : "§aAtivar segundo login", Material.LEVER, (short) 0, segundoLogin.isUsing()));
        getInventory().setItem(15, ItemUtils.criarItem("§bVincular uma conta", Material.COMPASS, (short) 0, false));
        jogador.openInventory(getInventory());
    }

    @Override
    public void onClick(Player jogador, ItemStack item) {
        // The choice is made by material, not by slot, so the paper item in slot 11 does nothing
        // because neither branch matches it.
        if (item.getType() == Material.COMPASS) {
            new SelecionarConta(jogador);
            return;
        }
        if (item.getType() != Material.LEVER) return;
        SegundoLogin segundoLogin = PlayerData.get(jogador.getName()).getSegundoLogin();
        // Refused without a linked account, so this menu cannot switch the second login on with no
        // account set.
        if (segundoLogin.getAccount() == null) {
            jogador.closeInventory();
            jogador.sendMessage("§cVincule uma conta antes de ativar o segundo login.");
            return;
        }
        segundoLogin.setUsing(!segundoLogin.isUsing());
        jogador.sendMessage(segundoLogin.isUsing() ? "§aSegundo login ativado." : "§eSegundo login desativado.");
        // Opening the new menu closes this one, and its onClose then unregisters this instance.
        new SegundoLoginMenu(jogador);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!getInventory().equals(event.getInventory())) return;
        event.setCancelled(true);
        // Raw slots below the menu size are the top inventory, so clicks in the player's own
        // inventory are cancelled but not handled; an empty slot gives a null item and is skipped.
        if (event.getRawSlot() < getInventory().getSize() && event.getCurrentItem() != null && event.getWhoClicked() == getPlayer()) {
            onClick(getPlayer(), event.getCurrentItem());
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        if (getInventory().equals(event.getInventory()) && event.getPlayer() == getPlayer()) HandlerList.unregisterAll(this);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (event.getPlayer() == getPlayer()) HandlerList.unregisterAll(this);
    }
}
