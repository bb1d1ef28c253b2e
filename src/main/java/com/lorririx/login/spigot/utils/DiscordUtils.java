/*
 * Builds the Discord embed messages that a login plugin sends when an account is linked, when a
 * verification code is issued, when a login needs approval, when a login is approved or denied,
 * and when a password is recovered. It also holds the guild that the plugin's Discord side shares.
 * Each builder reads its title, text fragments, date pattern and config key from the static
 * strings table, through indexes kept in the constants table. Both tables must therefore be filled
 * before any builder runs, and the static initializer does this when the class loads. Colours come
 * from the plugin configuration through ConfigManager, and each embed is stamped with the current
 * time. The decryption and XOR helpers are private and nothing in this class calls them.
 */
package com.lorririx.login.spigot.utils;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Guild;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.User;

public class DiscordUtils {
    /**
     * A single static slot shared across the whole process, so a later setGuild replaces the
     * earlier value.
     */
    private static Guild guild;
    /**
     * Message text, config keys and date patterns, filled by initStrings. Every lookup goes
     * through an index from constants and never through a literal index.
     */
    private static String[] strings;
    /**
     * Entries 0 to 31 pick slots in strings, and entry 32 gives the size of strings. Entry 0 also
     * serves as the loop start in decodeXor and as the inline flag for embed fields.
     */
    private static int[] constants;

    public static MessageEmbed createEmbedLink(final String link, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        eb.setTitle(DiscordUtils.strings[DiscordUtils.constants[0]]);
        final boolean b = "".length() != 0;
        // The colour comes from the config value at the key stored in strings. If that value is
        // not a String, the cast throws ClassCastException. If it is not a form that Color.decode
        // accepts, such as "#2ECC71", it throws NumberFormatException.
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[1]])));
        final boolean i = "".length() != 0;
        // Wrapping the user id in "<@" and ">" makes Discord render a mention. For example, id 123
        // gives "Olá <@123>! Sua conta ...", which pings that user.
        eb.setDescription(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[2]]).append(user.getId()).append(DiscordUtils.strings[DiscordUtils.constants[3]]).toString());
        final boolean j = "".length() != 0;
        // A new SimpleDateFormat is created on every call because that class holds mutable state
        // and cannot be shared safely between threads. The time is formatted in the JVM's default
        // time zone.
        eb.setFooter(new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[4]]).format(new Date(System.currentTimeMillis())), (String) null);
        final boolean k = "".length() != 0;
        return eb.build();
    }

    public static MessageEmbed createEmbedCodigo(final String codigo, final String link, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        eb.setTitle(DiscordUtils.strings[DiscordUtils.constants[5]]);
        final boolean b = "".length() != 0;
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[6]])));
        final boolean i = "".length() != 0;
        // The link argument sits between the two bold markers. For example, "ABC123" ends the text
        // with "o código: **ABC123**", so the player copies exactly that value into the server
        // chat.
        eb.setDescription(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[7]]).append(user.getId()).append(DiscordUtils.strings[DiscordUtils.constants[8]]).append(link).append(DiscordUtils.strings[DiscordUtils.constants[9]]).toString());
        final boolean j = "".length() != 0;
        eb.setFooter(new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[10]]).format(new Date(System.currentTimeMillis())), (String) null);
        final boolean k = "".length() != 0;
        return eb.build();
    }

    public static MessageEmbed createEmbedAprovarLogin(final String nick, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        eb.setTitle(DiscordUtils.strings[DiscordUtils.constants[11]]);
        final boolean b = "".length() != 0;
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[12]])));
        final boolean i = "".length() != 0;
        eb.setDescription(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[13]]).append(user.getId()).append(DiscordUtils.strings[DiscordUtils.constants[14]]).toString());
        final boolean j = "".length() != 0;
        // The inline flag is derived from constants[0], so both fields share one layout. Changing
        // constants[0] would also move every string lookup that uses index 0.
        eb.addField(DiscordUtils.strings[DiscordUtils.constants[15]], nick, DiscordUtils.constants[0] != 0);
        final boolean k = "".length() != 0;
        // The Data field shows the moment the prompt was built, not when the login attempt
        // started.
        eb.addField(DiscordUtils.strings[DiscordUtils.constants[16]], new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[17]]).format(new Date(System.currentTimeMillis())), DiscordUtils.constants[0] != 0);
        final boolean l = "".length() != 0;
        return eb.build();
    }

    public static MessageEmbed createEmbedAprovouLogin(final String nick, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        // These outcome embeds have no description, so the title alone carries the nick. For
        // example, nick "Steve" gives "Login de Steve aprovado.".
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[18]])));
        final boolean b = "".length() != 0;
        eb.setTitle(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[19]]).append(nick).append(DiscordUtils.strings[DiscordUtils.constants[20]]).toString());
        final boolean i = "".length() != 0;
        eb.setFooter(new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[21]]).format(new Date(System.currentTimeMillis())), (String) null);
        final boolean j = "".length() != 0;
        return eb.build();
    }

    public static MessageEmbed createEmbedNegouLogin(final String nick, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[22]])));
        final boolean b = "".length() != 0;
        // This mirrors the approval embed with the denied suffix. For example, "Steve" gives
        // "Login de Steve negado.".
        eb.setTitle(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[23]]).append(nick).append(DiscordUtils.strings[DiscordUtils.constants[24]]).toString());
        final boolean i = "".length() != 0;
        eb.setFooter(new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[25]]).format(new Date(System.currentTimeMillis())), (String) null);
        final boolean j = "".length() != 0;
        return eb.build();
    }

    public static MessageEmbed createEmbedRecuperarSenha(final String nick, final String link, final User user) {
        final EmbedBuilder eb = new EmbedBuilder();
        eb.setTitle(DiscordUtils.strings[DiscordUtils.constants[26]]);
        final boolean b = "".length() != 0;
        eb.setColor(Color.decode((String) ConfigManager.getDados().get(DiscordUtils.strings[DiscordUtils.constants[27]])));
        final boolean i = "".length() != 0;
        // The link argument is shown in bold as the recovery code and is followed by the command
        // syntax the player must type on the server.
        eb.setDescription(new StringBuilder().append(DiscordUtils.strings[DiscordUtils.constants[28]]).append(user.getId()).append(DiscordUtils.strings[DiscordUtils.constants[29]]).append(link).append(DiscordUtils.strings[DiscordUtils.constants[30]]).toString());
        final boolean j = "".length() != 0;
        eb.setFooter(new SimpleDateFormat(DiscordUtils.strings[DiscordUtils.constants[31]]).format(new Date(System.currentTimeMillis())), (String) null);
        final boolean k = "".length() != 0;
        return eb.build();
    }

    /**
     * Returns null until setGuild has been called.
     */
    public static Guild getGuild() {
        return DiscordUtils.guild;
    }

    public static void setGuild(final Guild guild) {
        DiscordUtils.guild = guild;
    }

    private static void initStrings() {
        // The size must be larger than every index used below. Otherwise the class fails with
        // ArrayIndexOutOfBoundsException during static initialization and cannot be used
        // afterwards.
        final int length = DiscordUtils.constants[32];
        (DiscordUtils.strings = new String[length])[DiscordUtils.constants[0]] = "Conta vinculada";
        DiscordUtils.strings[DiscordUtils.constants[1]] = "Discord.cores.vinculado";
        DiscordUtils.strings[DiscordUtils.constants[2]] = "Olá <@";
        DiscordUtils.strings[DiscordUtils.constants[3]] = ">! Sua conta do Discord foi vinculada à sua conta do servidor. A partir de agora, cada login pedirá sua aprovação aqui.";
        // Each builder has its own slot holding the same date pattern, so changing the timestamp
        // format means editing all five slots.
        DiscordUtils.strings[DiscordUtils.constants[4]] = "dd/MM/yyyy HH:mm:ss";
        DiscordUtils.strings[DiscordUtils.constants[5]] = "Código de verificação";
        DiscordUtils.strings[DiscordUtils.constants[6]] = "Discord.cores.codigo";
        DiscordUtils.strings[DiscordUtils.constants[7]] = "Olá <@";
        DiscordUtils.strings[DiscordUtils.constants[8]] = ">! Para vincular sua conta do Discord, digite no chat do servidor o código: **";
        DiscordUtils.strings[DiscordUtils.constants[9]] = "**";
        DiscordUtils.strings[DiscordUtils.constants[10]] = "dd/MM/yyyy HH:mm:ss";
        DiscordUtils.strings[DiscordUtils.constants[11]] = "Aprovar login";
        DiscordUtils.strings[DiscordUtils.constants[12]] = "Discord.cores.aprovar-login";
        DiscordUtils.strings[DiscordUtils.constants[13]] = "<@";
        DiscordUtils.strings[DiscordUtils.constants[14]] = ">, alguém está entrando na sua conta do servidor. Reaja com ✅ para aprovar ou com ❌ para negar.";
        DiscordUtils.strings[DiscordUtils.constants[15]] = "Nick";
        DiscordUtils.strings[DiscordUtils.constants[16]] = "Data";
        DiscordUtils.strings[DiscordUtils.constants[17]] = "dd/MM/yyyy HH:mm:ss";
        DiscordUtils.strings[DiscordUtils.constants[18]] = "Discord.cores.login-aprovado";
        DiscordUtils.strings[DiscordUtils.constants[19]] = "Login de ";
        DiscordUtils.strings[DiscordUtils.constants[20]] = " aprovado.";
        DiscordUtils.strings[DiscordUtils.constants[21]] = "dd/MM/yyyy HH:mm:ss";
        DiscordUtils.strings[DiscordUtils.constants[22]] = "Discord.cores.login-negado";
        DiscordUtils.strings[DiscordUtils.constants[23]] = "Login de ";
        DiscordUtils.strings[DiscordUtils.constants[24]] = " negado.";
        DiscordUtils.strings[DiscordUtils.constants[25]] = "dd/MM/yyyy HH:mm:ss";
        DiscordUtils.strings[DiscordUtils.constants[26]] = "Recuperar senha";
        DiscordUtils.strings[DiscordUtils.constants[27]] = "Discord.cores.recuperar-senha";
        DiscordUtils.strings[DiscordUtils.constants[28]] = "<@";
        DiscordUtils.strings[DiscordUtils.constants[29]] = ">, seu código para recuperar a senha é **";
        DiscordUtils.strings[DiscordUtils.constants[30]] = "**. Use no servidor /recuperarsenha <codigo> <novasenha>.";
        DiscordUtils.strings[DiscordUtils.constants[31]] = "dd/MM/yyyy HH:mm:ss";
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            // The key bytes are the digest of the UTF-8 key, cut or zero-padded by Arrays.copyOf
            // to constants[8] bytes to form the DES key. The cipher mode comes from constants[2].
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), DiscordUtils.constants[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(DiscordUtils.constants[2], secretKey);
            // The input is expected as Base64 text, and the decrypted bytes are read back as
            // UTF-8.
            final byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDigestKey(final String encrypted, final String key) {
        try {
            // This follows the same flow as decryptDes, except the whole digest is used as the key
            // without being cut, so the digest length must suit the chosen cipher.
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(DiscordUtils.constants[2], secretKey);
            final byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs each char with the repeating key
    private static String decodeXor(final String encoded, final String key) {
        // Invalid Base64 throws IllegalArgumentException here, and unlike the decrypt helpers this
        // method does not catch it.
        final byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        // The XOR works on UTF-16 chars of the decoded text rather than on the raw bytes, so a
        // multi-byte UTF-8 character counts as a single position.
        final String decodedData = new String(decodedBytes, StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        final int keySize = keyChars.length;
        int keyIndex = DiscordUtils.constants[0];
        final char[] charArray = decodedData.toCharArray();
        final int length = charArray.length;
        int i = DiscordUtils.constants[0];
        while (isLessThan(i, length)) {
            final char c = charArray[i];
            // The modulo wraps the key index. For example, with key "ab" the third char (i = 2)
            // uses keyChars[2 % 2], which is 'a'. An empty key makes the modulo divide by zero and
            // throw ArithmeticException once any data is present, while empty data returns ""
            // without reading the key.
            result.append((char) (c ^ keyChars[keyIndex % keySize]));
            final boolean b = "".length() != 0;
            ++keyIndex;
            ++i;
            final int n2 = -"   ".length();
            if (n2 > 0) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    // Index table used for all lookups into the strings array
    private static void initConstants() {
        // The array has 33 slots: 32 string indexes plus the size of strings.
        DiscordUtils.constants = new int[33];
        // Each entry is computed by an expression, so editing one changes which text, config key
        // or date pattern a builder reads. Entry 32 must stay larger than every other entry.
        DiscordUtils.constants[0] = (0x82 ^ 0xab) & ~(0xb6 ^ 0x9f);
        DiscordUtils.constants[1] = " ".length();
        DiscordUtils.constants[2] = " ".length() << " ".length();
        DiscordUtils.constants[3] = "   ".length();
        DiscordUtils.constants[4] = " ".length() << (" ".length() << " ".length());
        DiscordUtils.constants[5] = 95 + 91 - 69 + 18 ^ (0xe8 ^ 0xa9) << " ".length();
        DiscordUtils.constants[6] = "   ".length() << " ".length();
        DiscordUtils.constants[7] = (0xa ^ 0x29) << " ".length() ^ (0x72 ^ 0x33);
        DiscordUtils.constants[8] = " ".length() << "   ".length();
        DiscordUtils.constants[9] = (0x8a ^ 0xb7) << " ".length() ^ (0xc3 ^ 0xb0);
        DiscordUtils.constants[10] = ((0x5b ^ 0x12) << " ".length() ^ 4 + 26 - -38 + 83) << " ".length();
        DiscordUtils.constants[11] = 0x34 ^ 0x3f;
        DiscordUtils.constants[12] = "   ".length() << (" ".length() << " ".length());
        DiscordUtils.constants[13] = (0x1d ^ 0x16) << (" ".length() << (" ".length() << " ".length())) ^ 61 + 130 - 10 + 8;
        DiscordUtils.constants[14] = (4 ^ 3) << " ".length();
        DiscordUtils.constants[15] = 0xb1 ^ 0xbe;
        DiscordUtils.constants[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        DiscordUtils.constants[17] = 0x6b ^ 0x7a;
        DiscordUtils.constants[18] = (0xb7 ^ 0xbe) << " ".length();
        DiscordUtils.constants[19] = 0x86 ^ 0x95;
        DiscordUtils.constants[20] = (0x1b ^ 0x1e) << (" ".length() << " ".length());
        DiscordUtils.constants[21] = 0x6b ^ 0x7e;
        DiscordUtils.constants[22] = (0x4b ^ 0x40) << " ".length();
        DiscordUtils.constants[23] = (1 ^ 0xa) << (" ".length() << " ".length()) ^ (0x7a ^ 0x41);
        DiscordUtils.constants[24] = "   ".length() << "   ".length();
        DiscordUtils.constants[25] = 0xa8 ^ 0xb1;
        DiscordUtils.constants[26] = (0x74 ^ 0x79) << " ".length();
        DiscordUtils.constants[27] = 0x61 ^ 0x4c ^ (0x68 ^ 0x73) << " ".length();
        DiscordUtils.constants[28] = (0xac ^ 0xab) << (" ".length() << " ".length());
        DiscordUtils.constants[29] = 0x93 ^ 0x8e;
        DiscordUtils.constants[30] = ((0x97 ^ 0x9c) << (" ".length() << " ".length()) ^ (0xc ^ 0x2f)) << " ".length();
        DiscordUtils.constants[31] = (0xab ^ 0xb2) << " ".length() ^ (0x4e ^ 0x63);
        DiscordUtils.constants[32] = " ".length() << (0xda ^ 0x95 ^ (0x50 ^ 0x75) << " ".length());
    }

    /**
     * Serves as the loop condition in decodeXor.
     */
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }

    static {
        // The order matters because initStrings reads constants both for the array size and for
        // every slot it fills.
        initConstants();
        initStrings();
    }
}
