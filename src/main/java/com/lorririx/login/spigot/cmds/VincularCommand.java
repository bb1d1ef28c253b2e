/*
 * Opens the account-linking menu for a player who runs the vincular command. The static block
 * fills the int table before the one-entry string table that holds the command name, and onCommand
 * reads through both.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.menus.SegundoLoginMenu;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VincularCommand implements CommandExecutor
{
    private static String[] decodedStrings;
    /**
     * Slot 0 holds 0 and slot 1 holds 1; they serve as the index, the array size and the
     * false/true results.
     */
    private static int[] decodedInts;
    
    static {
        // Must run first, since loadStringsVincular sizes its array from decodedInts[1].
        initDadosVincular();
        loadStringsVincular();
    }
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // The console, command blocks and any other command name get false, which makes Bukkit
        // print the usage text; no permission is checked here.
        if (!(sender instanceof Player) || !cmd.getName().equalsIgnoreCase(VincularCommand.decodedStrings[VincularCommand.decodedInts[0]])) {
            return VincularCommand.decodedInts[0] != 0;
        }
        final Player player = (Player)sender;
        // The menu is created for the player and the reference is not kept here.
        new SegundoLoginMenu(player);
        return VincularCommand.decodedInts[1] != 0;
    }
    
    private static void loadStringsVincular() {
        VincularCommand.decodedStrings = new String[VincularCommand.decodedInts[1]];
        VincularCommand.decodedStrings[VincularCommand.decodedInts[0]] = "vincular";
    }
    
    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = VincularCommand.decodedInts[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = VincularCommand.decodedInts[0];
        while (i < length) {
            final char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ((((0x49 ^ 0x6E) << " ".length() ^ (0xF ^ 0x4E)) << " ".length() & ((0xF ^ 0x6A ^ (0x90 ^ 0xA5) << " ".length()) << " ".length() ^ -" ".length())) != 0) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }
    
    /**
     * (0xA7 ^ 0xA0) is 7 and ~(0x89 ^ 0x8E) is ~7, so slot 0 ends as 7 & ~7 = 0.
     */
    private static void initDadosVincular() {
        (VincularCommand.decodedInts = new int[2])[0] = (0xA7 ^ 0xA0) & ~(0x89 ^ 0x8E);
        VincularCommand.decodedInts[1] = " ".length();
    }
}
