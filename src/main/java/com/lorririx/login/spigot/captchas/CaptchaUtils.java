/*
 * Chooses which captcha a player gets from the integer config value Captcha.tipo: 0 returns null,
 * meaning no captcha, 1 gives a CaptchaCabecas, 2 gives a CaptchaMapa, and any other number falls
 * back to CaptchaCabecas.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.utils.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.entity.Player;

public class CaptchaUtils {

    private static String[] STRINGS;
    private static int[] INTEGERS;

    public static Captcha getCaptcha(Player jogador) {
        // The config value must be an Integer for this cast; callers have to handle the null
        // returned for type 0.
        int type = (int) ConfigManager.getDados().get(STRINGS[INTEGERS[0]]);
        if(type == INTEGERS[0]) return null;
        if(type == INTEGERS[1]) return new CaptchaCabecas(jogador);
        if(type == INTEGERS[2]) return new CaptchaMapa(jogador);
        return new CaptchaCabecas(jogador);
    }

    private static void initStrings() {
        // Only one key is needed, so the array gets INTEGERS[1], which is one slot.
        STRINGS = new String[INTEGERS[1]];
        STRINGS[INTEGERS[0]] = "Captcha.tipo";
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initInts() {
        INTEGERS = new int[3];
        INTEGERS[0] = 0;
        INTEGERS[1] = 1;
        // 1 << 1 is 2, the type code that selects the map captcha.
        INTEGERS[2] = 1 << 1;
    }

    static {
        // initInts must come first, because initStrings sizes and indexes STRINGS through
        // INTEGERS.
        initInts();
        initStrings();
    }
}
