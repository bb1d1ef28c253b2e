/*
 * Builds a chest menu that lets the viewing player start linking their account by Discord, by
 * e-mail or by whichever of the two the config enables, then reacts to clicks on it. The
 * constructor reads the "Discord.ativado" and "Email.ativado" flags from ConfigManager.getDados()
 * and lays out either two heads (slots 12 and 14) or one head (slot 13), plus a back arrow in slot
 * 31, and opens the inventory at once. The InventoryClickEvent handler cancels every click on this
 * inventory and forwards the owner's clicks to the slot-aware onClick, which re-reads the same
 * flags so slots map to the layout that was built. A chosen option sends configured message lines
 * and adds the player to Utils.getLinkandoDiscord() or Utils.getLinkandoEmail(). The close and
 * quit handlers unregister this object's event handlers.
 */
package com.lorririx.login.spigot.menus;

import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Menu;
import com.lorririx.login.spigot.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * One instance serves one player; the config flags are read again on each click, so changing them
 * while the menu is open can make the click handling disagree with the items shown.
 */
public class SelecionarConta extends Menu {

    /**
     * Index table filled before stringTable; in this class only entries 0 (start key index in
     * decodeXor), 9 (DES key length 8) and 54 (stringTable length) are read.
     */
    private static int[] intTable;
    /**
     * Config keys, item titles, lore lines, head texture ids and message keys, read by index from
     * the constructor and the click handler.
     */
    private static String[] stringTable;

    public SelecionarConta(Player jogador) {
        super(jogador, stringTable[0], 4);

        // Both flags true gives the two-head layout; each lookup is cast to Boolean, so a missing
        // key fails on unboxing or a wrong type throws ClassCastException.
        if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[2])).booleanValue() ? 1 : 0) &&
                isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[3])).booleanValue() ? 1 : 0)) {
            // Arguments to criarCabecaCustom are title, texture id and lore lines; slot 12 is the
            // Discord head and slot 14 the e-mail head, matching the click checks.
            getInventory().setItem(12, ItemUtils.criarCabecaCustom(
                    stringTable[5],
                    stringTable[1],
                    new String[]{stringTable[6], stringTable[7], stringTable[8], stringTable[9]}
            ));
            getInventory().setItem(14, ItemUtils.criarCabecaCustom(
                    stringTable[11],
                    stringTable[12],
                    new String[]{stringTable[13], stringTable[4], stringTable[14], stringTable[10]}
            ));
        } else if (!isZero(((Boolean) ConfigManager.getDados().get(stringTable[15])).booleanValue() ? 1 : 0) ||
                isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[16])).booleanValue() ? 1 : 0)) {
            // Reached only when not both flags are true, so here exactly one is enabled and a
            // single head for it goes in the middle slot 13.
            String tipoConta;
            String textura;
            String[] lore = new String[4];
            StringBuilder builder = new StringBuilder().append(stringTable[17]);
            if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[18])).booleanValue() ? 1 : 0)) {
                tipoConta = stringTable[19];
            } else {
                tipoConta = stringTable[20];
            }
            // Prefix plus the chosen type, e.g. "§eVincular " + "Discord" gives "§eVincular
            // Discord"; the click handler later relies on this title containing "Discord".
            String titulo = String.valueOf(builder.append(tipoConta));
            // Texture and the second lore line are picked by the same Discord flag, so the head,
            // its title and its lore always describe the same option.
            if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[21])).booleanValue() ? 1 : 0)) {
                textura = stringTable[22];
            } else {
                textura = stringTable[23];
            }
            lore[0] = stringTable[24];
            String linhaConfirmacao;
            if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[25])).booleanValue() ? 1 : 0)) {
                linhaConfirmacao = stringTable[26];
            } else {
                linhaConfirmacao = stringTable[27];
            }
            lore[1] = linhaConfirmacao;
            lore[2] = stringTable[28];
            lore[3] = stringTable[29];
            getInventory().setItem(13, ItemUtils.criarCabecaCustom(titulo, textura, lore));
        }
        // The back arrow is placed in every layout, including when neither flag is set and it is
        // the only item.
        getInventory().setItem(31, ItemUtils.criarItem(stringTable[31], Material.ARROW, (short) 0, false));
        // The constructor opens the menu itself, so callers only need to create the object.
        jogador.openInventory(getInventory());
    }

    /**
     * Left empty; clicks are handled by the overload that also takes the slot.
     */
    @Override
    public void onClick(Player jogador, ItemStack itemStack) {
    }

    /**
     * Handles a click by raw slot: 31 goes back, 12 and 14 pick Discord or e-mail in the two-head
     * layout, and 13 picks the single enabled option.
     */
    public void onClick(Player jogador, ItemStack itemStack, int slot) {
        String opcao;
        // Checked before the flags so the back arrow works in every layout.
        if (intEquals(slot, 31)) {
            new SegundoLoginMenu(jogador);
            return;
        }
        // Same condition as the constructor's first branch, so slots 12 and 14 only act when those
        // heads were actually placed.
        if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[30])).booleanValue() ? 1 : 0) && isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[32])).booleanValue() ? 1 : 0)) {
            if (intEquals(slot, 12)) {
                // A player already in either linking set is refused with the "ja-vinculando"
                // message, so within this menu a player is never added to both sets.
                if (!isZero(Utils.getLinkandoDiscord().contains(jogador) ? 1 : 0) || isNonZero(Utils.getLinkandoEmail().contains(jogador) ? 1 : 0)) {
                    jogador.closeInventory();
                    jogador.sendMessage((String) ConfigManager.getDados().get(stringTable[33]));
                    return;
                }
                jogador.closeInventory();
                // Each configured line is sent separately after turning "&" into "§" so color
                // codes written in the config render in chat.
                Iterator linhas = ((List) ConfigManager.getDados().get(stringTable[34])).iterator();
                while (linhas.hasNext()) {
                    jogador.sendMessage(((String) linhas.next()).replace(stringTable[35], stringTable[36]));
                }
                // Membership in this set is what makes the guard above refuse a second attempt.
                Utils.getLinkandoDiscord().add(jogador);
            } else if (intEquals(slot, 14)) {
                if (!isZero(Utils.getLinkandoDiscord().contains(jogador) ? 1 : 0) || isNonZero(Utils.getLinkandoEmail().contains(jogador) ? 1 : 0)) {
                    jogador.closeInventory();
                    jogador.sendMessage((String) ConfigManager.getDados().get(stringTable[37]));
                    return;
                }
                jogador.closeInventory();
                Iterator linhas = ((List) ConfigManager.getDados().get(stringTable[38])).iterator();
                while (linhas.hasNext()) {
                    jogador.sendMessage(((String) linhas.next()).replace(stringTable[39], stringTable[40]));
                }
                Utils.getLinkandoEmail().add(jogador);
            }
        } else if ((!isZero(((Boolean) ConfigManager.getDados().get(stringTable[41])).booleanValue() ? 1 : 0) || isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[42])).booleanValue() ? 1 : 0)) && intEquals(slot, 13)) {
            // Single-head case; the same already-linking guard as in the two-head branch runs
            // before anything else.
            if (!isZero(Utils.getLinkandoDiscord().contains(jogador) ? 1 : 0) || isNonZero(Utils.getLinkandoEmail().contains(jogador) ? 1 : 0)) {
                jogador.closeInventory();
                jogador.sendMessage((String) ConfigManager.getDados().get(stringTable[43]));
                return;
            }
            String nomeDiscord = stringTable[44];
            // Chooses by the clicked item's title rather than the flags: "§eVincular Discord"
            // contains "Discord" and selects the Discord flow, while "§eVincular E-mail" does not
            // and selects e-mail.
            if (isNonZero(itemStack.getItemMeta().getDisplayName().contains(nomeDiscord) ? 1 : 0)) {
                opcao = stringTable[45];
            } else {
                opcao = stringTable[46];
            }
            if (isNonZero(opcao.equalsIgnoreCase(stringTable[47]) ? 1 : 0)) {
                jogador.closeInventory();
                Iterator linhas = ((List) ConfigManager.getDados().get(stringTable[48])).iterator();
                while (linhas.hasNext()) {
                    jogador.sendMessage(((String) linhas.next()).replace(stringTable[49], stringTable[50]));
                }
                Utils.getLinkandoDiscord().add(jogador);
                return;
            }
            // Any option other than "discord" falls through to the e-mail flow.
            jogador.closeInventory();
            Iterator linhas = ((List) ConfigManager.getDados().get(stringTable[51])).iterator();
            while (linhas.hasNext()) {
                jogador.sendMessage(((String) linhas.next()).replace(stringTable[52], stringTable[53]));
            }
            Utils.getLinkandoEmail().add(jogador);
        }
    }

    /**
     * Cancelling every click whose view's top inventory is this one keeps items from being taken
     * or moved; only a non-air item clicked by the owning player is passed on, using the raw slot,
     * which for the top inventory equals the slot the item was placed in.
     */
    @EventHandler
    private void onClick(InventoryClickEvent inventoryClickEvent) {
        if (isNonZero(getInventory().equals(inventoryClickEvent.getInventory()) ? 1 : 0)) {
            inventoryClickEvent.setCancelled(true);
            // getPlayer() is compared by reference, so only the same Player object the menu was
            // built for is served.
            if (isNotNull(inventoryClickEvent.getCurrentItem()) && isNotSame(inventoryClickEvent.getCurrentItem().getType(), Material.AIR) && isNonZero(inventoryClickEvent.getWhoClicked() instanceof Player ? 1 : 0) && isSame(getPlayer(), inventoryClickEvent.getWhoClicked())) {
                onClick((Player) inventoryClickEvent.getWhoClicked(), inventoryClickEvent.getCurrentItem(), inventoryClickEvent.getRawSlot());
            }
        }
    }

    /**
     * Closing by the owner unregisters all of this object's handlers; the click paths call
     * closeInventory before sending messages, which ends the menu this way.
     */
    @EventHandler
    private void onClose(InventoryCloseEvent inventoryCloseEvent) {
        if (isNonZero(getInventory().equals(inventoryCloseEvent.getInventory()) ? 1 : 0) && isSame(inventoryCloseEvent.getPlayer(), getPlayer())) {
            HandlerList.unregisterAll(this);
        }
    }

    /**
     * Also unregisters on the owner quitting, so the handlers do not stay registered after that
     * player leaves.
     */
    @EventHandler
    private void onQuit(PlayerQuitEvent playerQuitEvent) {
        if (isSame(playerQuitEvent.getPlayer(), getPlayer())) {
            HandlerList.unregisterAll(this);
        }
    }

    private static boolean intEquals(int a, int b) {
        boolean equals = a == b;
        return equals;
    }

    private boolean isNotSame(Object a, Object b) {
        boolean isNotEquals = a != b;
        return isNotEquals;
    }

    private boolean isNotNull(Object a) {
        boolean notNull = a != null;
        return notNull;
    }

    /**
     * Reference identity, not equals(); used for Player and Material comparisons.
     */
    private boolean isSame(Object a, Object b) {
        boolean equals = a == b;
        return equals;
    }

    /**
     * Boolean tests throughout are turned into 0 or 1 and checked with this and isZero.
     */
    private static boolean isNonZero(int a) {
        boolean isNonZero = a != 0;
        return isNonZero;
    }

    private static boolean isZero(int a) {
        boolean isZero = a == 0;
        return isZero;
    }

    static {
        // intTable must be filled first because initStringTable sizes its array from intTable[54].
        initIntTable();
        initStringTable();
    }

    private static void initIntTable() {
        intTable = new int[55];
        intTable[0] = 0;
        intTable[1] = 4;
        intTable[2] = 1;
        intTable[3] = 2;
        intTable[4] = 12;
        intTable[5] = 3;
        intTable[6] = 5;
        intTable[7] = 6;
        intTable[8] = 7;
        intTable[9] = 8;
        intTable[10] = 14;
        intTable[11] = 9;
        intTable[12] = 10;
        intTable[13] = 11;
        intTable[14] = 13;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
        intTable[23] = 23;
        intTable[24] = 24;
        intTable[25] = 25;
        intTable[26] = 26;
        intTable[27] = 27;
        intTable[28] = 28;
        intTable[29] = 29;
        intTable[30] = 31;
        intTable[31] = 30;
        intTable[32] = 32;
        intTable[33] = 33;
        intTable[34] = 34;
        intTable[35] = 35;
        intTable[36] = 36;
        intTable[37] = 37;
        intTable[38] = 38;
        intTable[39] = 39;
        intTable[40] = 40;
        intTable[41] = 41;
        intTable[42] = 42;
        intTable[43] = 43;
        intTable[44] = 44;
        intTable[45] = 45;
        intTable[46] = 46;
        intTable[47] = 47;
        intTable[48] = 48;
        intTable[49] = 49;
        intTable[50] = 50;
        intTable[51] = 51;
        intTable[52] = 52;
        intTable[53] = 53;
        intTable[54] = 54;
    }

    // Decodes the menu's titles, lore lines and config keys
    private static void initStringTable() {
        // intTable[54] is 54, giving indices 0 to 53; each index in that range is assigned below.
        stringTable = new String[intTable[54]];
        stringTable[0] = "§8Vincular uma conta";
        stringTable[2] = "Discord.ativado";
        stringTable[3] = "Email.ativado";
        stringTable[5] = "§9Discord";
        // Head texture ids; the same two values are reused at indices 22 and 23 so the single-head
        // layout shows the same heads as the two-head one.
        stringTable[1] = "7873c12bffb5251a0b88d5ae75c7247cb39a75ff1a81cbe4c8a39b311ddeda";
        stringTable[6] = "§7Vincule sua conta do Discord";
        stringTable[7] = "§7e aprove cada login";
        stringTable[8] = "§7numa mensagem do bot.";
        stringTable[9] = "§eClique para vincular!";
        stringTable[11] = "§bE-mail";
        stringTable[12] = "d1e4b4c1b4b3b5d6a3f3e0d83a1d1f3ba3c7ec7f0b4e05a0a5b9b6f4f1f04d5";
        stringTable[13] = "§7Vincule seu endereço de e-mail";
        stringTable[4] = "§7e confirme cada login";
        stringTable[14] = "§7com um código enviado a ele.";
        stringTable[10] = "§eClique para vincular!";
        stringTable[15] = "Discord.ativado";
        stringTable[16] = "Email.ativado";
        stringTable[17] = "§eVincular ";
        stringTable[18] = "Discord.ativado";
        stringTable[19] = "Discord";
        stringTable[20] = "E-mail";
        stringTable[21] = "Discord.ativado";
        stringTable[22] = "7873c12bffb5251a0b88d5ae75c7247cb39a75ff1a81cbe4c8a39b311ddeda";
        stringTable[23] = "d1e4b4c1b4b3b5d6a3f3e0d83a1d1f3ba3c7ec7f0b4e05a0a5b9b6f4f1f04d5";
        stringTable[24] = "§7Vincule sua conta e confirme";
        stringTable[25] = "Discord.ativado";
        stringTable[26] = "§7cada login pelo Discord.";
        stringTable[27] = "§7cada login por um código no e-mail.";
        stringTable[28] = decodeXor("", "");
        stringTable[29] = "§eClique para vincular!";
        stringTable[30] = "Discord.ativado";
        stringTable[31] = "§cVoltar";
        stringTable[32] = "Email.ativado";
        stringTable[33] = "Mensagens.vincular.ja-vinculando";
        stringTable[34] = "Mensagens.vincular.discord";
        // Each "&" / "§" pair feeds a replace() on message lines to turn config color codes into
        // chat color codes.
        stringTable[35] = "&";
        stringTable[36] = "§";
        stringTable[37] = "Mensagens.vincular.ja-vinculando";
        stringTable[38] = "Mensagens.vincular.email";
        stringTable[39] = "&";
        stringTable[40] = "§";
        stringTable[41] = "Discord.ativado";
        stringTable[42] = "Email.ativado";
        stringTable[43] = "Mensagens.vincular.ja-vinculando";
        // Matched case-sensitively against the clicked item's display name; indices 45 and 47 are
        // equal, so a match always resolves to the Discord flow.
        stringTable[44] = "Discord";
        stringTable[45] = "discord";
        stringTable[46] = "email";
        stringTable[47] = "discord";
        stringTable[48] = "Mensagens.vincular.discord";
        stringTable[49] = "&";
        stringTable[50] = "§";
        stringTable[51] = "Mensagens.vincular.email";
        stringTable[52] = "&";
        stringTable[53] = "§";
    }

    // Base64-decodes the input and XORs each char with the repeating key
    private static String decodeXor(String encoded, String key) {
        String input = encoded;
        byte[] encodedBytes = input.getBytes(StandardCharsets.UTF_8);
        String decoded = new String(Base64.getDecoder().decode(encodedBytes), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        int keyIndex = intTable[0];
        // The key index wraps by modulo; with key "ab" and decoded text "xyz" the output chars are
        // 'x'^'a', 'y'^'b', 'z'^'a'.
        for (int c : decoded.toCharArray()) {
            out.append((char) (c ^ key.toCharArray()[keyIndex % key.toCharArray().length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    /**
     * Derives the key bytes from a digest of the key text, Base64-decodes the input, decrypts it
     * and reads the result as UTF-8; any exception is printed and null is returned.
     */
    private static String decryptAes(String encrypted, String key) {
        try {
            String input = encrypted;
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            String input = encrypted;
            // The digest is cut to intTable[9] = 8 bytes, the key length DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
