/*
 * Head captcha: a three-row menu shows five heads in slots 11 to 15, and one random slot gets the
 * right texture. A click on the right head by the owning player, while that player is still in
 * Utils' captcha map, removes them from the map, confirms and hands off to
 * LoginEventos.pedirLogin. A wrong click closes the menu with an error and leaves them in the map.
 * Each instance listens to Bukkit events and unregisters itself when its inventory closes or its
 * player quits.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.listeners.LoginEventos;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Menu;
import com.lorririx.login.spigot.utils.Utils;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class CaptchaCabecasMenu extends Menu {
    private static final String TEXTURA_CERTA = "a92e31ffb59c90ab08fc9dc1fe26802035a3a47c42fee63423bcdb4262ecb9b6";
    private static final String TEXTURA_ERRADA = "beb588b21a6f98ad1ff4e085c552dcb050efc9cab427f46048f18fc803475f7";
    private final int slotCerto;

    public CaptchaCabecasMenu(Player jogador) {
        super(jogador, (String) ConfigManager.getDados().get("Menus.captcha.titulo"), 3);
        // The upper bound of nextInt is exclusive, so the right slot is one of 11 to 15, the same
        // range the loop fills.
        slotCerto = ThreadLocalRandom.current().nextInt(11, 16);
        for (int slot = 11; slot < 16; slot++) {
            boolean certa = slot == slotCerto;
            getInventory().setItem(slot, certa ? ItemUtils.criarCabecaCustom("§aClique nesta cabeça", TEXTURA_CERTA)
                    : ItemUtils.criarCabecaCustom("§cNão clique nesta cabeça", TEXTURA_ERRADA));
        }
        jogador.openInventory(getInventory());
    }

    /**
     * Left empty because clicks are handled by the InventoryClickEvent handler below.
     */
    @Override
    public void onClick(Player jogador, ItemStack item) {
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!getInventory().equals(event.getInventory())) return;
        // The click is cancelled before any other check, so no item can be taken from this menu,
        // even by a click outside the heads.
        event.setCancelled(true);
        Player jogador = getPlayer();
        // Raw slots 11 to 15 are the heads in the top inventory. Clicks by another player, on
        // other slots, or by a player already out of the captcha map are ignored.
        if (event.getWhoClicked() != jogador || event.getRawSlot() < 11 || event.getRawSlot() > 15 || !Utils.getNoCaptcha().containsKey(jogador)) return;
        // Closing fires onClose, which unregisters this instance, so each menu takes a single
        // answer.
        jogador.closeInventory();
        if (event.getRawSlot() != slotCerto) {
            jogador.sendMessage((String) ConfigManager.getDados().get("Mensagens.captcha.incorreto"));
            return;
        }
        Utils.getNoCaptcha().remove(jogador);
        jogador.sendMessage((String) ConfigManager.getDados().get("Mensagens.captcha.correto"));
        LoginEventos.pedirLogin(jogador);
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
