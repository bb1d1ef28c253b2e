/*
 * Handles the captcha command for players: console senders and other command names get false, and
 * a player's captcha is sent again only when the map from Utils.getNoCaptcha() holds an entry for
 * them of type CABECAS. The static block builds the constants table before the strings table,
 * which takes its size and slot from it.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.captchas.Captcha;
import com.lorririx.login.spigot.captchas.CaptchaType;
import com.lorririx.login.spigot.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CaptchaCommand implements CommandExecutor {
    private static String[] strings;
    /**
     * Holds 0, 1, 8 and 2; index 0 serves both as the false result and as the command-name slot,
     * index 1 as true.
     */
    private static int[] constants;
    
    static {
        initConstants();
        // Must run after initConstants, because it reads constants to size and fill its array.
        initStrings();
    }
    
    @Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        boolean result;
        if (!(sender instanceof Player)) {
            return constants[0] != 0;
        }
        Player player = (Player)sender;
        
        result = cmd.getName().equalsIgnoreCase(strings[constants[0]]);
        if (!result) {
            return constants[0] != 0;
        }
        
        result = Utils.getNoCaptcha().containsKey(player);
        if (!result) {
            return constants[0] != 0;
        }
        
        // Any other captcha type returns false without sending, as a missing entry does.
        if ((((Captcha)Utils.getNoCaptcha().get(player)).getType() == CaptchaType.CABECAS)) {
            ((Captcha)Utils.getNoCaptcha().get(player)).send();
            return constants[1] != 0;
        }
        
        return constants[0] != 0;
    }
    
    private static void initStrings() {
        CaptchaCommand.strings = new String[constants[1]];
        strings[constants[0]] = "captcha";
    }
    
    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given key string
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[3] is 2, which is Cipher.DECRYPT_MODE, and the digest is cut to
            // constants[2] = 8 bytes, the DES key length.
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static void initConstants() {
        CaptchaCommand.constants = new int[4];
        // Both shifted terms equal 3 << 5 = 96, so 96 AND its complement leaves 0.
        constants[0] = "   ".length() << (0x73 ^ 0x76) & ~("   ".length() << (0x44 ^ 0x41));
        constants[1] = " ".length();
        constants[2] = " ".length() << "   ".length();
        constants[3] = " ".length() << " ".length();
    }
}
