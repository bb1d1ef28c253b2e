/*
 * Receives messages that backend servers send on the BungeeCord channel and keeps BungeeMain's
 * shared authenticated-UUID set current, which the chat filter in BungeeEventos reads. Each
 * payload is a UTF subchannel name followed by a UTF UUID string: "Autenticado" adds that UUID and
 * "Desautenticado" removes it. The static initializer builds the index table before the string
 * table, because initStrings depends on it.
 */
package com.lorririx.login.bungee.listeners;

import com.google.common.io.ByteArrayDataInput;
import com.google.common.io.ByteStreams;
import com.lorririx.login.bungee.BungeeMain;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PluginMessageEvent implements Listener {

    private static String[] strings;
    private static int[] numbers;
    static {
        initNumbers();
        initStrings();
    }

    @EventHandler
    public void onPluginMessage(net.md_5.bungee.api.event.PluginMessageEvent event) {
        // Messages on any other channel are ignored.
        if(event.getTag().equals(strings[numbers[0]]) ? false : true) {
            return;
        }

        // Only a backend Server may change authentication state, so messages arriving from a
        // player connection are dropped.
        if(!(event.getSender() instanceof Server)) {
            return;
        }

        ByteArrayDataInput in = ByteStreams.newDataInput(event.getData());
        // Any other subchannel leaves the set unchanged; a malformed UUID string makes
        // UUID.fromString throw, and nothing in this handler catches it.
        String subChannel = in.readUTF();
        if(subChannel.equals(strings[numbers[1]]) ? true : false) {
            String uuidString = in.readUTF();
            UUID uuid = UUID.fromString(uuidString);
            BungeeMain.getIsAuthenticated().add(uuid);
        } else if(subChannel.equals(strings[numbers[2]]) ? true : false) {
            String uuidString = in.readUTF();
            UUID uuid = UUID.fromString(uuidString);
            BungeeMain.getIsAuthenticated().remove(uuid);
        }
    }

    private static void initStrings() {
        strings = new String[numbers[3]];
        strings[numbers[0]] = "BungeeCord";
        strings[numbers[1]] = "Autenticado";
        strings[numbers[2]] = "Desautenticado";
    }

    // Decodes Base64 and decrypts with a key made from the digest of the key text
    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // numbers[2] is 2, the Cipher.DECRYPT_MODE value; on any failure the stack trace is
            // printed and null is returned.
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),  StandardCharsets.UTF_8);
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    // Decodes Base64 and XORs each character with the repeating key
    private static String decryptXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = numbers[0];

        for(char ch : decoded.toCharArray()) {
            // keyIndex starts at 0 and wraps by modulo, so a three-character key reuses
            // keyChars[0] on the fourth character.
            result.append((char) ((int) ch ^ keyChars[keyIndex%keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static void initNumbers() {
        // Each value equals its index; numbers[3] (3) gives strings its three slots.
        numbers = new int[4];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 1 << 1;
        numbers[3] = (1 + (1 << 1));
    }
}
