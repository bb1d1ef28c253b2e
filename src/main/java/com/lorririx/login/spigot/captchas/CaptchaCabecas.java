/*
 * Sends a player a captcha prompt: a chat line, then a clickable button whose text comes from
 * ConfigManager data, which shows a hint on hover and runs /captcha on click, and then creates a
 * CaptchaCabecasMenu for that player. The message texts sit in a static string table whose length
 * and slots are picked through a static int table. Both tables are filled once, at class load, in
 * a fixed order. getAnswer returns null rather than an expected answer.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.utils.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class CaptchaCabecas implements Captcha {

    private final Player jogador;
    /**
     * Shared by all instances; slots 0 to 3 hold the chat line, the config key, the hover text and
     * the command.
     */
    private static String[] encodedStrings;
    /**
     * Index table: entries 0 to 4 are slot numbers and the string table's length, and entry 5 is
     * 8, the DES key length in bytes.
     */
    private static int[] intConstants;

    static {
        initIntConstants();
        initEncodedStrings();
    }

    public CaptchaCabecas(Player jogador) {
        this.jogador = jogador;
    }

    @Override
    public void send() {
        jogador.sendMessage(encodedStrings[intConstants[0]]);
        // The button label is the value stored under the "Mensagens.captcha.cabecas" key, cast to
        // String; fromLegacyText turns its § colour codes into components.
        TextComponent botao = new TextComponent(TextComponent.fromLegacyText((String) ConfigManager.getDados().get(encodedStrings[intConstants[1]])));
        botao.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(encodedStrings[intConstants[2]]).create()));
        // A click makes the client run "/captcha" as if the player had typed it.
        botao.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, encodedStrings[intConstants[3]]));
        jogador.spigot().sendMessage(botao);
        // The menu is created only after the chat prompt has been sent; its reference is not kept.
        new CaptchaCabecasMenu(jogador);
    }

    @Override
    public CaptchaType getType() {
        return CaptchaType.CABECAS;
    }

    @Override
    public String getAnswer() {
        // Callers comparing a reply against this value must handle null.
        return null;
    }

    // Método para inicializar as strings codificadas
    private static void initEncodedStrings() {
        // The length is intConstants[4] = 4, giving slots 0 to 3.
        encodedStrings = new String[intConstants[4]];

        encodedStrings[intConstants[0]] = xorDecode("", "");
        encodedStrings[intConstants[1]] = "Mensagens.captcha.cabecas";
        encodedStrings[intConstants[2]] = "§7Clique para abrir o captcha.";
        encodedStrings[intConstants[3]] = "/captcha";
    }

    // Método para descriptografar usando DES
    private static String decryptDes(String encrypted, String key) {
        try {
            // The key text is hashed as UTF-8, then Arrays.copyOf truncates or zero-pads the
            // digest to 8 bytes, as DES requires; any exception is printed and null is returned.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Método de descriptografia XOR
    private static String xorDecode(String encoded, String key) {
        // The Base64 input is decoded to UTF-8 text first, and each character is XORed with the
        // key character at its index mod the key length, so key "ab" over three characters uses a,
        // b, a.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    // Método de descriptografia com Cipher Interface
    private static String decryptCipher(String encrypted, String key) {
        try {
            // Unlike decryptDes, the whole digest is used as the key, without truncation.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Método para inicializar constantes int
    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 8;
    }
}
