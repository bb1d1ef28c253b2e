/*
 * Guards the proxy's login flow and command traffic for players who have not yet authenticated. On
 * pre-login and login, the player's UUID is dropped from the shared authenticated set kept by
 * BungeeMain, which backend plugin messages refill later. Login is then refused when the country
 * filter rejects the player's address or the storage layer reports the per-IP account limit. Chat
 * events from players outside the set are screened so they cannot run proxy commands or switch
 * servers. Config keys, messages and indexes come from two static tables that the static
 * initializer builds before any handler runs.
 */
package com.lorririx.login.bungee.listeners;

import com.lorririx.login.bungee.BungeeMain;
import com.lorririx.login.bungee.utils.ConfigManagerBungee;
import com.lorririx.login.bungee.utils.UtilsBungee;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class BungeeEventos implements Listener {

    /**
     * Table of regex patterns, config keys and command prefixes, always read through an index from
     * numbers and filled by initStrings.
     */
    private static String[] strings;
    /**
     * Index and constant table; numbers[1] also serves as the true flag for setCancelled, and
     * numbers[8] (-1) is the value that turns the per-IP limit off.
     */
    private static int[] numbers;
    static {
        // initNumbers must run first, because initStrings sizes and indexes its array from
        // numbers.
        initNumbers();
        initStrings();
    }

    @EventHandler
    public void onPreLogin(PreLoginEvent event) {
        try {
            // Clears any authenticated state left from an earlier session so a reconnecting player
            // starts unauthenticated.
            BungeeMain.getIsAuthenticated().remove(event.getConnection().getUniqueId());
        } catch(Exception ignore) {}
    }

    @EventHandler
    public void onLogin(LoginEvent event) {
        // Any exception in this block, such as a missing config key or a null value being unboxed,
        // is swallowed and leaves the login uncancelled.
        try {
            BungeeMain.getIsAuthenticated().remove(event.getConnection().getUniqueId());
            String ip = event.getConnection().getAddress().getAddress().toString();
            ip = ip.replaceAll(strings[numbers[0]], strings[numbers[1]]);
            ip = ip.replaceAll(strings[numbers[2]], strings[numbers[3]]);

            List<String> countries = (List<String>) ConfigManagerBungee.getDados().get(strings[numbers[4]]);
            // Runs only when filtro-paises.ativado is true; then a country missing from
            // filtro-paises.permitidos refuses the login with the pais-bloqueado message and
            // returns before the account-limit check.
            if(isTrue(((Boolean) ConfigManagerBungee.getDados().get(strings[numbers[5]])) ? 1 : 0) && isFalse(countries.contains(UtilsBungee.getCountry(ip)) ? 1 : 0)) {
                event.setCancelled(numbers[1] != 0);
                BaseComponent[] baseComponents = new BaseComponent[numbers[1]];
                baseComponents[numbers[0]] = new TextComponent((String) ConfigManagerBungee.getDados().get(strings[numbers[6]]));
                event.setCancelReason(baseComponents);
                return;
            }

            // A max-contas-por-ip of -1 skips this check; otherwise storage.checkIp decides for
            // this address and UUID whether the login is refused with the limite-contas message.
            if(notEquals((Integer) ConfigManagerBungee.getDados().get(strings[numbers[7]]), numbers[8]) && isTrue(BungeeMain.getStorage().checkIp(ip, event.getConnection().getUniqueId().toString()) ? 1 : 0)) {
                event.setCancelled(numbers[1] != 0);
                BaseComponent[] baseComponents = new BaseComponent[numbers[1]];
                baseComponents[numbers[0]] = new TextComponent((String) ConfigManagerBungee.getDados().get(strings[numbers[9]]));
                event.setCancelReason(baseComponents);
            }
        } catch(Exception ignore) {}
    }

    /**
     * LOWEST priority makes this handler see the event before other listeners, so its cancel is
     * already in place when they run.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(ChatEvent event) {
        if(isNull(event.getSender())) return;
        // Authenticated players pass untouched; every other non-null sender is screened below.
        if(event.getSender() instanceof net.md_5.bungee.api.connection.ProxiedPlayer player && BungeeMain.getIsAuthenticated().contains(player.getUniqueId())) return;

        String msg = event.getMessage().toLowerCase();
        // Proxy commands are always cancelled for unauthenticated senders, while backend commands
        // are cancelled only when the lowercased text contains /server or /lobby; "/SERVER
        // survival" becomes "/server survival" and is blocked, and plain chat is never cancelled
        // here.
        if(isFalse(event.isProxyCommand() ? 1 : 0)) {
            // !isFalse(...) is the same test as isTrue(...), so either substring is enough to
            // cancel.
            if(isTrue(event.isCommand() ? 1 : 0) && (!isFalse(msg.contains(strings[numbers[10]]) ? 1 : 0) || isTrue(msg.contains(strings[numbers[11]]) ? 1 : 0))) {
                event.setCancelled(numbers[1] != 0);
            }
        } else event.setCancelled(numbers[1] != 0);
    }

    private static void initStrings() {
        strings = new String[numbers[12]];
        strings[numbers[0]] = ".*/";
        strings[numbers[1]] = "";
        strings[numbers[2]] = "%.*";
        strings[numbers[3]] = decryptXor("", "");
        strings[numbers[4]] = "filtro-paises.permitidos";
        strings[numbers[5]] = "filtro-paises.ativado";
        strings[numbers[6]] = "mensagens.pais-bloqueado";
        strings[numbers[7]] = "max-contas-por-ip";
        strings[numbers[9]] = "mensagens.limite-contas";
        strings[numbers[10]] = "/server";
        strings[numbers[11]] = "/lobby";
    }

    // Decodes Base64 and decrypts with DES, the key being the first 8 bytes of the digest of the key text
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),  StandardCharsets.UTF_8);
        } catch(Exception exception) {
            // On any failure the stack trace is printed and the method returns null.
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
            // The key index wraps by modulo, so with a two-character key the third character is
            // XORed with keyChars[0] again.
            result.append((char) ((int) ch ^ keyChars[keyIndex%keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    // Decodes Base64 and decrypts with a key made from the digest of the key text
    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),  StandardCharsets.UTF_8);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Indexes 0 to 7 hold their own index; from index 8 the values are -1, 8, 9, 10 and 11, so
     * strings[numbers[9]] is slot 8 and numbers[12] gives strings its 11 slots.
     */
    private static void initNumbers() {
        numbers = new int[13];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 1 << 1;
        numbers[3] = 1 + (1 << 1);
        numbers[4] = 1 << (1 << 1);
        numbers[5] = 5;
        numbers[6] = (1 + (1 << 1)) << 1;
        numbers[7] = 7;
        numbers[8] = -1;
        numbers[9] = 1 << (1 + (1 << 1));
        numbers[10] = 9;
        numbers[11] = 10;
        numbers[12] = 11;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * isTrue and isFalse take booleans that callers have turned into 1 or 0.
     */
    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isFalse(int value) {
        return value == 0;
    }

    private static boolean notEquals(int first, int second) {
        return first != second;
    }
}
