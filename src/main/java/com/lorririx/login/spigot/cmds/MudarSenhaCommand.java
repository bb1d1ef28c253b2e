/*
 * Lets a player change their password by giving the current one and the new one. onCommand checks
 * the sender and the command name, then the argument count, then the current password against the
 * stored hash through Main.getEncryptionUtils(), then the new password's length, and finally that
 * it differs from the player name. Each failed check sends one message read from
 * ConfigManager.getDados() and stops there. On success the new hash is written through PlayerData
 * and the player is kicked with the success message. The static block must build constants before
 * strings, whose size and slots come from it.
 */
package com.lorririx.login.spigot.cmds;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ConfigManager;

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

public class MudarSenhaCommand implements CommandExecutor {
    private static String[] strings;
    /**
     * Values by index: 0, 2, 1, 3, 4, 16, 5, 6, 7, 8, 9; the strings table uses slots 0 to 8.
     */
    private static int[] constants;
    
    static {
        initConstants();
        initStrings();
    }
    
    @Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        boolean result = sender instanceof Player;
        String usageMessage,wrongPasswordMessage,tooLongMessage;
        String newPassword,tooShortMessage;
        if (!result) {
            // A false result lets Bukkit show the command's default usage; every path past the
            // name check returns true (constants[2] is 1), so the player sees only the configured
            // message.
            return constants[0] != 0;
        }
        
        result &= cmd.getName().equalsIgnoreCase(strings[constants[0]]);
        if (!result) {
            return constants[0] != 0;
        }
        
        final Player player = (Player)sender;
        
        // Exactly two arguments are required (constants[1]); the usage text is the Mensagens.uso
        // entry with its %uso% placeholder replaced by the literal syntax line.
        if (args.length != constants[1]) {
           usageMessage = (String) ConfigManager.getDados().get(strings[constants[2]]);
            usageMessage = usageMessage.replace(strings[constants[1]], strings[constants[3]]);
            player.sendMessage(usageMessage);
            return constants[2] != 0;
        }
        
        final PlayerData data = PlayerData.get(player.getName());
        // args[0] is checked against the stored hash instead of being compared as plain text.
        result = Main.getEncryptionUtils().validadePassword(args[constants[0]], data.getSenha());
        if (!result) {
            wrongPasswordMessage = (String) ConfigManager.getDados().get(strings[constants[4]]);
            player.sendMessage(wrongPasswordMessage);
            return constants[2] != 0;
        }
        
        newPassword = args[constants[2]];
        
        // Accepted lengths run from 6 to 15: 16 or more (constants[5]) is too long and 5 or fewer
        // (constants[6]) is too short, so "abc12" is refused and "abc123" passes.
        if (newPassword.length() >= constants[5]) {
            tooLongMessage = (String) ConfigManager.getDados().get(strings[constants[6]]);
            player.sendMessage(tooLongMessage);
           return constants[2] != 0;
        }
        
        if (newPassword.length() <= constants[6]) {
            tooShortMessage = (String) ConfigManager.getDados().get(strings[constants[7]]);
            player.sendMessage(tooShortMessage);
            return constants[2] != 0;
        }
        
        // Case is ignored, so for a player named Steve the password "STEVE" is refused.
        result = newPassword.equalsIgnoreCase(player.getName());
        if (result) {
            final String sameAsNameMessage = (String) ConfigManager.getDados().get(strings[constants[8]]);
            player.sendMessage(sameAsNameMessage);
            return constants[2] != 0;
        }
        
       // Only the hash is stored, and the kick right after ends the session with the success text.
       data.setSenha(Main.getEncryptionUtils().hashPassword(newPassword));
        
        final String kickMessage = (String) ConfigManager.getDados().get(strings[constants[9]]);
        player.kickPlayer(kickMessage);
        return constants[2] != 0;
    }
    
    private static void initStrings() {
        MudarSenhaCommand.strings = new String[constants[10]];
        strings[constants[0]] = "mudarsenha";
        strings[constants[2]] = "Mensagens.uso";
        strings[constants[1]] = "%uso%";
        strings[constants[3]] = "/mudarsenha <senhaatual> <novasenha>";
        strings[constants[4]] = "Mensagens.mudar-senha.senha-incorreta";
        strings[constants[6]] = "Mensagens.senha.longa";
        strings[constants[7]] = "Mensagens.senha.curta";
        strings[constants[8]] = "Mensagens.senha.igual-nick";
        strings[constants[9]] = "Mensagens.mudar-senha.sucesso";
    }
    
    // Decrypts a Base64 ciphertext using the full digest of the given key string as the key
    private static String decryptWithDigestKey(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decrypts a Base64 DES ciphertext with a key derived from the digest of the given key string
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // constants[1] is 2, which is Cipher.DECRYPT_MODE; the key is the digest cut to
            // constants[9] = 8 bytes.
            cipher.init(constants[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decodes Base64 and XORs each character with the repeating key
    private static String decryptXor(final String encoded, final String key) {
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // The key must be non-empty, since its length is the modulo divisor; with key "ab" the
        // characters are XORed with a, b, a, b in turn.
        int keyIndex = constants[0];
        for (char c : new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray()) {
            decoded.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(decoded);
    }
    
    private static void initConstants() {
        MudarSenhaCommand.constants = new int[11];
        // Both parenthesised terms equal 0x49, so 0x49 AND its complement gives 0.
        constants[0] = (0xfd ^ 0xb4) & ~(0x34 ^ 0x7d);
        constants[1] = " ".length() << " ".length();
        constants[2] = " ".length();
        constants[3] = "   ".length();
        constants[4] = " ".length() << (" ".length() << " ".length());
        constants[5] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        // << binds tighter than ^: (0xb9 ^ 0xa6) = 31, and 31 << 2 = 124; 8 ^ 0x71 = 121, and 121
        // ^ 124 = 5.
        constants[6] = 8 ^ 0x71 ^ (0xb9 ^ 0xa6) << (" ".length() << " ".length());
        constants[7] = "   ".length() << " ".length();
        constants[8] = 0x56 ^ 0x51;
        constants[9] = " ".length() << "   ".length();
        // + and - bind before <<, and << before ^: 85 << 1 = 170, 19 + 140 - 123 + 127 = 163, and
        // 170 ^ 163 = 9, the size of the strings table.
        constants[10] = (7 ^ 0x52) << " ".length() ^ 19 + 140 - 123 + 127;
    }
}
