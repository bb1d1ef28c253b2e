/*
 * Handles the unregisterstaff command, which lets a sender with its own permission node wipe the
 * separate staff password of one online player so that player must create a new one. It follows
 * the same flow as the ordinary unregister command but reads and clears the staffer password field
 * on PlayerData instead of the normal one. A static initializer builds an int index table and then
 * a string table. Every name, key and message used by onCommand is fetched through those tables,
 * so their slot numbers must stay in step with the reads.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnregisterStaffCommand implements CommandExecutor
{
    /**
     * Holds nine literals at slots 0 to 8: command name, permission, config key, placeholder,
     * usage text and the reply messages.
     */
    private static String[] decodedStrings;
    /**
     * Index table holding 0 through 9. Slot 1 (value 1) doubles as the required argument count and
     * as the true result, while slot 0 (value 0) is both the first index and the false result.
     */
    private static int[] decodedInts;
    
    static {
        // Must come first, because loadStringsUnregisterStaff reads decodedInts[9] for the array
        // size and every other slot for the positions.
        initDadosUnregisterStaff();
        loadStringsUnregisterStaff();
    }
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Failing either the case-insensitive name check or the "security.unregisterstaff"
        // permission goes straight to returning false, with no message of its own.
        if (cmd.getName().equalsIgnoreCase(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[0]]) && sender.hasPermission(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[1]])) {
            // Anything other than a single player-name argument gets the usage reply.
            if (args.length != UnregisterStaffCommand.decodedInts[1]) {
                // Takes the shared "Mensagens.uso" template from the config data and puts
                // "/unregisterstaff <jogador>" in place of "%uso%", so the same template serves
                // several commands.
                sender.sendMessage(((String) ConfigManager.getDados().get(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[2]])).replace(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[3]], UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[4]]));
                return UnregisterStaffCommand.decodedInts[1] != 0;
            }
            // Only currently online players match, and the name must be complete; a partial name
            // or an offline player gives null.
            final Player target = Bukkit.getPlayerExact(args[UnregisterStaffCommand.decodedInts[0]]);
            if (target == null) {
                sender.sendMessage(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[5]]);
                return UnregisterStaffCommand.decodedInts[1] != 0;
            }
            // The online player's canonical name is used as the lookup key, not the argument as
            // typed.
            final PlayerData playerData = PlayerData.get(target.getName());
            // Only the staff password is checked; a player whose normal password is set but staff
            // password is not still gets the "no staff password" reply.
            if (playerData.getSenha_staffer() == null) {
                sender.sendMessage(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[6]]);
                return UnregisterStaffCommand.decodedInts[1] != 0;
            }
            // Clears just the staff password and leaves the normal password unchanged.
            playerData.setSenha_staffer(null);
            // The reply is the slot 7 prefix, the player's name, then the slot 8 suffix.
            sender.sendMessage(UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[7]] + target.getName() + UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[8]]);
            return UnregisterStaffCommand.decodedInts[1] != 0;
        }
        else {
            // Returning false asks Bukkit to print the command's usage from the plugin
            // description.
            return UnregisterStaffCommand.decodedInts[0] != 0;
        }
    }
    
    /**
     * Creates a nine-slot array (decodedInts[9] equals 9) and writes each literal at the index
     * onCommand later reads, so the two must be changed together.
     */
    private static void loadStringsUnregisterStaff() {
        UnregisterStaffCommand.decodedStrings = new String[UnregisterStaffCommand.decodedInts[9]];
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[0]] = "unregisterstaff";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[1]] = "security.unregisterstaff";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[2]] = "Mensagens.uso";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[3]] = "%uso%";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[4]] = "/unregisterstaff <jogador>";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[5]] = "§cJogador não encontrado ou offline.";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[6]] = "§cEsse jogador não tem senha staff registrada.";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[7]] = "§aA senha staff de ";
        UnregisterStaffCommand.decodedStrings[UnregisterStaffCommand.decodedInts[8]] = " foi apagada: o jogador deve criar outra.";
    }
    
    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = UnregisterStaffCommand.decodedInts[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = UnregisterStaffCommand.decodedInts[0];
        while (i < length) {
            final char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (-" ".length() == (" ".length() << (" ".length() << " ".length()) & ~(" ".length() << (" ".length() << " ".length())))) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }
    
    // Decrypts Base64 text with DES, keyed by the truncated digest of the key
    private static String desDecode(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), UnregisterStaffCommand.decodedInts[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(UnregisterStaffCommand.decodedInts[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decrypts Base64 text, keyed by the digest of the key
    private static String cipherDecode(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(UnregisterStaffCommand.decodedInts[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Each slot i receives the value i. For example, slot 9 is (0x27 ^ 0x20) << 1 ^ (0x85 ^ 0x82)
     * = (7 << 1) ^ 7 = 14 ^ 7 = 9, and slot 0 is (1 << 6) & ~(1 << 6) = 64 & ~64 = 0.
     */
    private static void initDadosUnregisterStaff() {
        (UnregisterStaffCommand.decodedInts = new int[10])[0] = " ".length() << ("   ".length() << " ".length()) & ~(" ".length() << ("   ".length() << " ".length()));
        UnregisterStaffCommand.decodedInts[1] = " ".length();
        UnregisterStaffCommand.decodedInts[2] = " ".length() << " ".length();
        UnregisterStaffCommand.decodedInts[3] = "   ".length();
        UnregisterStaffCommand.decodedInts[4] = " ".length() << (" ".length() << " ".length());
        UnregisterStaffCommand.decodedInts[5] = (0x14 ^ 0x11);
        UnregisterStaffCommand.decodedInts[6] = "   ".length() << " ".length();
        UnregisterStaffCommand.decodedInts[7] = (0xA ^ 0xD);
        UnregisterStaffCommand.decodedInts[8] = " ".length() << "   ".length();
        UnregisterStaffCommand.decodedInts[9] = (0x27 ^ 0x20) << " ".length() ^ (0x85 ^ 0x82);
    }
}
