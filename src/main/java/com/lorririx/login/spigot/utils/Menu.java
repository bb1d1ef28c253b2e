/*
 * Base for chest-style inventory menus that subclasses finish by supplying onClick. Each
 * constructor builds a Bukkit inventory of whole nine-slot rows capped at 54 slots, turns '&'
 * markers in the title into '§', and registers the menu as an event listener for the plugin
 * instance. The player constructor also remembers its player. The typed constructor also records
 * the menu in a static map keyed by type. The title replacement reads the static index and string
 * tables, so those are built when the class loads, before any constructor can run.
 */
package com.lorririx.login.spigot.utils;

import com.lorririx.login.spigot.Main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class Menu implements Listener {
    /**
     * Filled only by the typed constructor, and shared by every menu instance.
     */
    private static Map<String, Menu> menus;
    private Inventory inventory;
    private Player player;
    private static String[] lookupStrings;
    private static int[] intConstants;

    static {
        // Must come first, because initStringTable sizes and indexes its array with these values.
        initIntConstants();
        initStringTable();
        Menu.menus = new HashMap<String, Menu>();
    }

    public Menu(final String name, final int inventorySize) {
        // Size example: 3 rows gives 27 slots, while 7 rows would be 63 and is clamped to 54. A
        // title of "&aShop" becomes "§aShop". Unlike the player constructor, zero rows is not
        // replaced here.
        this.inventory = Bukkit.createInventory(null, Math.min(9 * inventorySize, 54), name.replace(Menu.lookupStrings[Menu.intConstants[0]], Menu.lookupStrings[Menu.intConstants[1]]));
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    public Menu(final Player player, final String name, final int inventorySize) {
        int size = inventorySize;
        // Zero rows is swapped for intConstants[2], which is 1, giving a single row of 9 slots.
        if (isZero(inventorySize)) {
            size = Menu.intConstants[2];
        }
        this.player = player;
        this.inventory = Bukkit.createInventory(null, Math.min(9 * size, 54), name.replace(Menu.lookupStrings[Menu.intConstants[3]], Menu.lookupStrings[Menu.intConstants[4]]));
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    public Menu(final String type, final String name, final int inventorySize) {
        this.inventory = Bukkit.createInventory(null, Math.min(9 * inventorySize, 54), name.replace(Menu.lookupStrings[Menu.intConstants[5]], Menu.lookupStrings[Menu.intConstants[6]]));
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
        // Runs after inventory creation and listener registration, so if either throws, no map
        // entry is made. put replaces any earlier menu stored under the same type.
        Menu.menus.put(type, this);
    }

    public void registerFor(final Player player) {
    }

    public abstract void onClick(final Player player, final ItemStack item);

    public static Map<String, Menu> getMenus() {
        // Returns the map field itself, so a caller's changes are seen by every later lookup.
        return Menu.menus;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public Player getPlayer() {
        // Null for menus built with either of the other two constructors.
        return this.player;
    }

    private static void initStringTable() {
        // intConstants[7] is 6, so the table has slots 0 to 5, and each is set below.
        Menu.lookupStrings = new String[Menu.intConstants[7]];
        Menu.lookupStrings[Menu.intConstants[0]] = "&";
        Menu.lookupStrings[Menu.intConstants[1]] = "§";
        Menu.lookupStrings[Menu.intConstants[3]] = "&";
        Menu.lookupStrings[Menu.intConstants[4]] = "§";
        Menu.lookupStrings[Menu.intConstants[5]] = "&";
        Menu.lookupStrings[Menu.intConstants[6]] = "§";
    }

    private static String decryptHashedKey(final String encrypted, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Menu.intConstants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = Menu.intConstants[0];
        for (final char c : decoded.toCharArray()) {
            final char result = (char)(c ^ keyChars[keyIndex % keyChars.length]);
            stringBuilder.append(result);
            ++keyIndex;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), Menu.intConstants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Menu.intConstants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        // Index table for the class. Slots 0 and 1 hold 0 and 1, the string positions the first
        // constructor reads for '&' and '§'. Slot 2 holds the default row count of 1.
        Menu.intConstants = new int[9];
        Menu.intConstants[0] = 0;
        Menu.intConstants[1] = 1;
        Menu.intConstants[2] = 1;
        Menu.intConstants[3] = 2;
        Menu.intConstants[4] = 3;
        Menu.intConstants[5] = 4;
        Menu.intConstants[6] = 5;
        Menu.intConstants[7] = 6;
        Menu.intConstants[8] = 8;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
