/*
 * Handles the unregister command, which lets a sender holding the matching permission erase the
 * stored password of one online player so that player has to register again. The static
 * initializer fills an int table first and then a string table. onCommand reads every literal it
 * needs (command name, permission, config key, messages) through those two tables, so both must be
 * filled before any command runs. A successful run only clears the password field on the player's
 * PlayerData and reports back to the sender.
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

public class UnregisterCommand implements CommandExecutor
{
    /**
     * Holds the command name, permission node, config key, placeholder and chat messages in slots
     * 0 to 8; loadStringsUnregister fills it.
     */
    private static String[] decodedStrings;
    /**
     * Ten small ints used as array indexes, as the expected argument count and as the source of
     * the boolean results. Slot 0 holds 0 and slot 1 holds 1, so "decodedInts[1] != 0" is true and
     * "decodedInts[0] != 0" is false.
     */
    private static int[] decodedInts;
    
    static {
        // Order matters here: loadStringsUnregister sizes and indexes the string table through
        // decodedInts, so calling it first would hit a null array.
        initDadosUnregister();
        loadStringsUnregister();
    }
    
    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // The command name (compared ignoring case) and the permission must both match; otherwise
        // control falls to the else branch and returns false.
        if (cmd.getName().equalsIgnoreCase(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[0]]) && sender.hasPermission(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[1]])) {
            // Exactly one argument, the player name, is accepted, so "/unregister" alone or with
            // two names gets the usage message.
            if (args.length != UnregisterCommand.decodedInts[1]) {
                // Reads the usage template stored under "Mensagens.uso" in the config data, casts
                // it to String and swaps its "%uso%" placeholder for "/unregister <jogador>".
                sender.sendMessage(((String) ConfigManager.getDados().get(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[2]])).replace(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[3]], UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[4]]));
                // Returning true tells Bukkit the command was handled, so Bukkit does not also
                // print the plugin.yml usage line.
                return UnregisterCommand.decodedInts[1] != 0;
            }
            // getPlayerExact looks only at online players and needs the full name, so an offline
            // or partly typed name yields null.
            final Player target = Bukkit.getPlayerExact(args[UnregisterCommand.decodedInts[0]]);
            if (target == null) {
                sender.sendMessage(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[5]]);
                return UnregisterCommand.decodedInts[1] != 0;
            }
            // Looks up the data by the online player's own name rather than by the raw argument.
            final PlayerData playerData = PlayerData.get(target.getName());
            // A null password means nothing is registered, so there is nothing to erase and the
            // sender is told so.
            if (playerData.getSenha() == null) {
                sender.sendMessage(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[6]]);
                return UnregisterCommand.decodedInts[1] != 0;
            }
            // Setting the password to null is the whole unregister step; the player is not kicked
            // or otherwise touched here.
            playerData.setSenha(null);
            // Builds the confirmation from the prefix in slot 7, the player name and the suffix in
            // slot 8.
            sender.sendMessage(UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[7]] + target.getName() + UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[8]]);
            return UnregisterCommand.decodedInts[1] != 0;
        }
        else {
            // False makes Bukkit show the command's usage text. This also happens when the sender
            // lacks the permission, since no separate denial message is sent.
            return UnregisterCommand.decodedInts[0] != 0;
        }
    }
    
    /**
     * Allocates nine slots (decodedInts[9] is 9) and puts each literal at the index onCommand
     * reads it from, so moving a slot here means changing the matching read as well.
     */
    private static void loadStringsUnregister() {
        UnregisterCommand.decodedStrings = new String[UnregisterCommand.decodedInts[9]];
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[0]] = "unregister";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[1]] = "security.unregister";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[2]] = "Mensagens.uso";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[3]] = "%uso%";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[4]] = "/unregister <jogador>";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[5]] = "§cJogador não encontrado ou offline.";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[6]] = "§cEsse jogador não tem senha registrada.";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[7]] = "§aA senha de ";
        UnregisterCommand.decodedStrings[UnregisterCommand.decodedInts[8]] = " foi apagada: o jogador deve se registrar de novo.";
    }
    
    // Base64-decodes the text, then XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = UnregisterCommand.decodedInts[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = UnregisterCommand.decodedInts[0];
        while (i < length) {
            final char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (" ".length() << " ".length() <= 0) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }
    
    // Decrypts Base64 text with DES, keyed by the truncated digest of the key
    private static String desDecode(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), UnregisterCommand.decodedInts[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(UnregisterCommand.decodedInts[2], secretKey);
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
            cipher.init(UnregisterCommand.decodedInts[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Fills slots 0 through 9 so that each slot i ends up equal to i. For slot 7, (0x5A ^ 0x5D) <<
     * 1 is 7 << 1 = 14, and 14 ^ (0x7C ^ 0x75) = 14 ^ 9 = 7. Slot 0 works out to (6 ^ 27) & ~29 =
     * 29 & ~29 = 0.
     */
    private static void initDadosUnregister() {
        (UnregisterCommand.decodedInts = new int[10])[0] = ("   ".length() << " ".length() ^ (0xA1 ^ 0xBA)) & (0x40 ^ 0x21 ^ (0x66 ^ 0x79) << (" ".length() << " ".length()) ^ -" ".length());
        UnregisterCommand.decodedInts[1] = " ".length();
        UnregisterCommand.decodedInts[2] = " ".length() << " ".length();
        UnregisterCommand.decodedInts[3] = "   ".length();
        UnregisterCommand.decodedInts[4] = " ".length() << (" ".length() << " ".length());
        UnregisterCommand.decodedInts[5] = (0xB7 ^ 0xB2);
        UnregisterCommand.decodedInts[6] = "   ".length() << " ".length();
        UnregisterCommand.decodedInts[7] = (0x5A ^ 0x5D) << " ".length() ^ (0x7C ^ 0x75);
        UnregisterCommand.decodedInts[8] = " ".length() << "   ".length();
        UnregisterCommand.decodedInts[9] = (0x1C ^ 0x15);
    }
}
