/*
 * Loads five settings from the BungeeCord plugin configuration into a shared static map that other
 * code reads through getDados. A static initializer fills the integer table keyIndexes first and
 * then configKeys, and every array slot and map key is reached through keyIndexes. setupConfig
 * must run after BungeeMain's configuration is loaded and before the map is read.
 */
package com.lorririx.login.bungee.utils;

import com.lorririx.login.bungee.BungeeMain;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ConfigManagerBungee {
    /**
     * Shared by every caller. setupConfig adds to it and getDados hands out this same instance, so
     * later puts are visible to anyone holding it.
     */
    private static Map<String, Object> dados = new HashMap<>();
    private static String[] configKeys;
    private static int[] keyIndexes;

    static {
        // This order matters: initConfigKeys sizes and indexes configKeys through keyIndexes, so
        // running it first would hit a null array.
        initKeyIndexes();
        initConfigKeys();
    }

    public static void setupConfig() {
        // Each put uses one configKeys slot as the map key and the next slot as the config path.
        // Both slots hold the same text, so each value is stored under its config path.
        dados.put(configKeys[keyIndexes[0]], BungeeMain.getConfiguration().getInt(configKeys[keyIndexes[1]]));
        dados.put(configKeys[keyIndexes[2]], BungeeMain.getConfiguration().getBoolean(configKeys[keyIndexes[3]]));
        dados.put(configKeys[keyIndexes[4]], BungeeMain.getConfiguration().getStringList(configKeys[keyIndexes[5]]));
        // String.replace swaps every occurrence of the search string before the message is stored,
        // not only the first one.
        dados.put(configKeys[keyIndexes[6]], BungeeMain.getConfiguration().getString(configKeys[keyIndexes[7]]).replace(configKeys[keyIndexes[8]],configKeys[keyIndexes[9]]));
        dados.put(configKeys[keyIndexes[10]], BungeeMain.getConfiguration().getString(configKeys[keyIndexes[11]]).replace(configKeys[keyIndexes[12]], configKeys[keyIndexes[13]]));
    }

    /**
     * Returns the live map rather than a copy, and the map is empty until setupConfig runs.
     */
    public static Map<String, Object> getDados() {
        return dados;
    }

    private static void initConfigKeys() {
        // The length comes from keyIndexes[14] and must cover every slot written below.
        configKeys = new String[keyIndexes[14]];

        configKeys[keyIndexes[0]] = "max-contas-por-ip";

        configKeys[keyIndexes[1]] = "max-contas-por-ip";
        configKeys[keyIndexes[2]] = "filtro-paises.ativado";
        configKeys[keyIndexes[3]] = "filtro-paises.ativado";
        configKeys[keyIndexes[4]] = "filtro-paises.permitidos";
        configKeys[keyIndexes[5]] = "filtro-paises.permitidos";
        configKeys[keyIndexes[6]] = "mensagens.pais-bloqueado";
        configKeys[keyIndexes[7]] = "mensagens.pais-bloqueado";
        configKeys[keyIndexes[8]] = xorDecode("", "");
        configKeys[keyIndexes[9]] = decryptWithDigestKey("", "");
        configKeys[keyIndexes[10]] = "mensagens.limite-contas";
				configKeys[keyIndexes[11]] = "mensagens.limite-contas";
        configKeys[keyIndexes[12]] = xorDecode("", "");
        configKeys[keyIndexes[13]] = xorDecode("", "");
				
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key's characters in
     * turn. The modulo makes a short key repeat across longer text.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = keyIndexes[0];
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return result.toString();
    }

    /**
     * Uses the SHA-256 digest of the key as the AES key, Base64-decodes the text and decrypts it.
     * Any failure prints the stack trace and returns null instead of throwing.
     */
    private static String decryptWithDigestKey(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(keyIndexes[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), keyIndexes[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(keyIndexes[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the fifteen-entry table that the other initializer and the decoders read for array
     * sizes, slot positions, the XOR start offset and the cipher mode. Each entry is evaluated
     * once, at class load.
     */
    private static void initKeyIndexes() {
        keyIndexes = new int[15];

        keyIndexes[0] = (24 + 1 - -90 + 76 ^ (0xa2 ^ 0xab) << (" ".length() << (" ".length() << " ".length()))) & (54 + 153 - 198 + 224 ^ (0x11 ^ 0x72) << " ".length() ^ -" ".length());
        keyIndexes[1] = " ".length();
        keyIndexes[2] = " ".length() << " ".length();
        keyIndexes[3] = "   ".length();
        keyIndexes[4] = " ".length() << (" ".length() << " ".length());
        keyIndexes[5] = (0xda ^ 0x8f) << " ".length() ^ 4 + 63 - -12 + 96;
        keyIndexes[6] = "   ".length() << " ".length();
        keyIndexes[7] = "   ".length() << " ".length() ^ " ".length();
        keyIndexes[8] = " ".length() << "   ".length();
        keyIndexes[9] = "   ".length() << "   ".length() ^ (0x29 ^ 0x38);
        keyIndexes[10] = (24 + 23 - -31 + 61 ^ (0x1d ^ 0x5a) << " ".length()) << " ".length();
        keyIndexes[11] = 0x67 ^ 0x6c;
        keyIndexes[12] = "   ".length() << (" ".length() << " ".length());
        keyIndexes[13] = 0x2e ^ 0x23;
        keyIndexes[14] = ((0x88 ^ 0xbb) << " ".length() ^ (0xd5 ^ 0xb4)) << " ".length();

    }
}
