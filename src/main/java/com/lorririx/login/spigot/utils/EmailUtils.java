/*
 * Sends account emails over SMTP for a login flow: it checks address syntax, and sends a link
 * code, a password-recovery code, a login-confirmation code and a notice that an address was
 * linked. Each send method reads the sender, host and port from ConfigManager.getDados(), using
 * keys kept in a shared string table, and writes the SMTP settings into the JVM-wide system
 * properties. It then builds a Session whose anonymous Authenticator supplies the configured
 * password, composes the body from the player's name and, for three of the methods, the code held
 * in Utils.getCodigos(), and sends it synchronously. The static initializer must fill intConstants
 * before encodedStrings, because every table lookup goes through intConstants. When sending fails,
 * each method shows the player the configured error message, and the first three also clear that
 * player's pending entries in Utils.
 */
package com.lorririx.login.spigot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.bukkit.entity.Player;

/**
 * All members are static; the two lookup tables are assigned only inside the init methods run by
 * the static initializer and are only read afterwards.
 */
public class EmailUtils {

    /**
     * Config keys, JavaMail property names and message fragments, always reached through
     * intConstants. Slots come in blocks of fifteen per send method (0–14, 15–29, 30–44), and the
     * last block runs from 45 to 60.
     */
    private static String[] encodedStrings;
    /**
     * Index table with 62 entries where entry i equals i, except that entries 0 and 1 are swapped
     * (intConstants[0] is 1, intConstants[1] is 0); entry 61 gives the length of encodedStrings.
     */
    private static int[] intConstants;

    static {
        // This order is required: initStrings sizes and fills encodedStrings through intConstants,
        // so running it first would dereference a null array.
        initIntConstants();
        initStrings();

    }

    /**
     * Returns true only when JavaMail can parse the text as an InternetAddress and validate()
     * accepts its syntax; it makes no network lookup. valid starts at intConstants[0], which is 1.
     */
    public static boolean isValidEmailAddress(String email) {
        int valid = intConstants[0];
        try {
            InternetAddress emailAddr = new InternetAddress(email);
            emailAddr.validate();
        } catch (AddressException ex) {
            // On a parse or validation failure valid becomes intConstants[1], which is 0, so the
            // low-bit test returns false.
            valid = intConstants[1];
            return (valid & 1) != 0;
        }
        "".length();
        // The guard works out to -(27 ^ 30) = -5, which is negative, so control reaches the last
        // return, where valid is still 1 and the result is true.
        if (-(0x51 ^ 0x4a ^ (0x87 ^ 0x88) << " ".length()) >= 0) {
            return ((0x34 ^ 0x75 ^ (0x4b ^ 0x7a) << " ".length())
                    & ((0x6d ^ 0x7c) << (" ".length() << " ".length()) ^ (0x52 ^ 0x35) ^ -" ".length()) & 1) != 0;
        }
        return (valid & 1) != 0;
    }

    /**
     * Emails the verification code for linking an address. The code is read from
     * Utils.getCodigos() by player, so it should be stored before this call; if it is missing,
     * string concatenation writes "null" into the body. The call blocks until the SMTP exchange
     * ends.
     */
    public static void sendEmailCodigo(Player player, String emailDestino) {
        // The "Email.remetente" value serves both as the From address and as the SMTP user name
        // passed to the Authenticator.
        String from = (String) ConfigManager.getDados().get(encodedStrings[intConstants[1]]);

        // System.getProperties() returns the live JVM-wide Properties, so these settings are
        // shared by every send method here and stay in place after the call; each call overwrites
        // the same keys.
        Properties properties = System.getProperties();

        // mail.smtp.host comes from "Email.host" and mail.smtp.port from "Email.porta". Both
        // config values must be Strings because of the casts, and must be present because
        // Properties rejects null values.
        properties.setProperty(encodedStrings[intConstants[0]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[2]]));
        "".length();
        properties.put(encodedStrings[intConstants[3]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[4]]));
        "".length();
        // Setting mail.smtp.auth to "true" makes JavaMail ask the Authenticator below for
        // credentials when it connects.
        properties.put(encodedStrings[intConstants[5]], encodedStrings[intConstants[6]]);
        "".length();
        // STARTTLS and server-identity checking are both switched on, and both reuse the single
        // "true" entry in slot 8.
        properties.put(encodedStrings[intConstants[7]], encodedStrings[intConstants[8]]);
        "".length();
        properties.put(encodedStrings[intConstants[9]],
                encodedStrings[intConstants[8]]);
        "".length();

        // A new Session is built on every call and tied to the shared properties and to this
        // call's Authenticator, which captures the local from.
        javax.mail.Session session = javax.mail.Session.getInstance(properties, new javax.mail.Authenticator() {
            // Filled by the anonymous class's static initializer, which runs once, when the class
            // is first initialized by the new expression, before getPasswordAuthentication can be
            // called.
            private static String[] strings;
            private static int[] constants;

            static {
                // Constants go first because initStrings uses them for the array length and the
                // slot.
                initConstants();
                initStrings();
            }

            // JavaMail calls this when it needs to authenticate. The password is read from config
            // on each call, so a changed "Email.senha" applies to the next connection.
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from,
                        (String) ConfigManager.getDados().get(strings[constants[0]]));
            }

            // constants[1] is 1 and constants[0] is 0, so this builds a one-element array that
            // holds the password key.
            private static void initStrings() {
                int n = constants[1];
                strings = new String[n];
                n = constants[0];
                strings[n] = "Email.senha";
            }

            private static String decryptDes(String data, String keyStr) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("");
                    byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
                    keyBytes = digest.digest(keyBytes);
                    keyBytes = Arrays.copyOf(keyBytes, constants[2]);
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(constants[3], keySpec);
                    byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
                    byte[] decrypted = cipher.doFinal(decodedBytes);
                    return new String(decrypted, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // For constants[0], x = 'C' << 1 << 1 = 268, and x & ~x is always 0. The other entries
            // work out to 1, 8 (1 << 3) and 2.
            private static void initConstants() {
                constants = new int[4];
                constants[0] = ('C' << " ".length()) << " ".length()
                        & (('C' << " ".length()) << " ".length() ^ -1);
                constants[1] = " ".length();
                constants[2] = " ".length() << "   ".length();
                constants[3] = " ".length() << " ".length();
            }
        });

        // AddressException is a subclass of MessagingException, so a malformed sender or recipient
        // lands in the same catch as a transport failure.
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(emailDestino));

            // The subject and body fragments come from slots 11–13 of the first block, and the
            // body is greeting + player name + instruction + code.
            message.setSubject(encodedStrings[intConstants[11]]);

            message.setText(
                    encodedStrings[intConstants[12]] + player.getName()
                            + encodedStrings[intConstants[13]]
                            + Utils.getCodigos().get(player)
            );

            // Transport.send connects using the message's Session, authenticates, and blocks the
            // calling thread until the server accepts the message or an exception is thrown.
            Transport.send(message);
        } catch (MessagingException mex) {
            // After showing the configured error, the player is removed from both the linking
            // collection and the code map, so no code stays pending for a mail that was never
            // delivered.
            player.sendMessage((String) ConfigManager.getDados().get(encodedStrings[intConstants[14]]));
            Utils.getLinkandoEmailCodigo().remove(player);
            "".length();
            Utils.getCodigos().remove(player);
            "".length();
            return;
        }
        "".length();
        if ((((0x52 ^ 0x1d) << " ".length() ^ 69 + 68 - 10 + 16) << " ".length()
                & (((0x7a ^ 0x7d) << "   ".length() ^ (0xad ^ 0x84)) << " ".length() ^ -" ".length())) != 0) {
            return;
        }
    }

    /**
     * Emails a password-recovery code in the same way as sendEmailCodigo, using slots 15–29. On
     * failure only the stored code is removed; the linking collection is left alone.
     */
    public static void sendEmailCodigoRecuperarSenha(Player player, String emailDestino) {
        String from = (String) ConfigManager.getDados().get(encodedStrings[intConstants[15]]);

        Properties properties = System.getProperties();

        properties.setProperty(encodedStrings[intConstants[16]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[17]]));
        "".length();
        properties.put(encodedStrings[intConstants[18]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[19]]));
        "".length();
        properties.put(encodedStrings[intConstants[20]], encodedStrings[intConstants[21]]);
        "".length();
        properties.put(encodedStrings[intConstants[22]], encodedStrings[intConstants[23]]);
        "".length();
        properties.put(encodedStrings[intConstants[24]],
                encodedStrings[intConstants[23]]);
        "".length();

        // Same authenticator pattern as in sendEmailCodigo: the password comes from "Email.senha"
        // and the user from the captured sender.
        javax.mail.Session session = javax.mail.Session.getInstance(properties, new javax.mail.Authenticator() {
            private static String[] strings;
            private static int[] constants;

            static {
                initConstants();
                initStrings();
            }

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from,
                        (String) ConfigManager.getDados().get(strings[constants[0]]));
            }

            private static void initStrings() {
                int n = constants[1];
                strings = new String[n];
                n = constants[0];
                strings[n] = "Email.senha";
            }

            private static String decryptWithDigestKey(String data, String keyStr) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("");
                    byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
                    keyBytes = digest.digest(keyBytes);

                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");

                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(constants[2], keySpec);

                    byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
                    byte[] decrypted = cipher.doFinal(decodedBytes);
                    return new String(decrypted, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static void initConstants() {
                constants = new int[3];
                // Both XOR pairs give 9, so constants[0] is 9 & ~9 = 0; constants[2] is 2.
                constants[0] = (0xB8 ^ 0xB1)
                        & ~(0x87 ^ 0x8E);
                constants[1] = " ".length();
                constants[2] = " ".length() << " ".length();
            }
        });

        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(emailDestino));

            // The body tells the player to use the /recuperarsenha command followed by the code
            // from Utils.getCodigos().
            message.setSubject(encodedStrings[intConstants[26]]);

            message.setText(
                    encodedStrings[intConstants[27]] + player.getName()
                            + encodedStrings[intConstants[28]]
                            + Utils.getCodigos().get(player)
            );

            Transport.send(message);
        } catch (MessagingException mex) {
            // If delivery fails, the code is dropped so that the recovery command has no code to
            // match against.
            player.sendMessage((String) ConfigManager.getDados().get(encodedStrings[intConstants[29]]));
            Utils.getCodigos().remove(player);
            return;
        }
        "".length();
        if (null != null) {
            return;
        }
    }

    /**
     * Emails a login-confirmation code, using slots 30–44. The send itself works like the other
     * methods; the difference is how the catch block unwinds the login state.
     */
    public static void sendEmailAutenticar(Player player, String emailDestino) {
        String from = (String) ConfigManager.getDados().get(encodedStrings[intConstants[30]]);

        Properties properties = System.getProperties();

        properties.setProperty(encodedStrings[intConstants[31]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[32]]));
        "".length();
        properties.put(encodedStrings[intConstants[33]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[34]]));
        "".length();
        properties.put(encodedStrings[intConstants[35]], encodedStrings[intConstants[36]]);
        "".length();
        properties.put(encodedStrings[intConstants[37]], encodedStrings[intConstants[38]]);
        "".length();
        properties.put(encodedStrings[intConstants[39]],
                encodedStrings[intConstants[38]]);
        "".length();

        // The password key again resolves to "Email.senha" through constants[0] = 0 and a one-slot
        // array.
        javax.mail.Session session = javax.mail.Session.getInstance(properties, new javax.mail.Authenticator() {
            private static String[] strings;
            private static int[] constants;

            static {
                initConstants();
                initStrings();
            }

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from,
                        (String) ConfigManager.getDados().get(strings[constants[0]]));
            }

            private static void initStrings() {
                int n = constants[1];
                strings = new String[n];
                n = constants[0];
                strings[n] = "Email.senha";
            }

            private static String xorDecode(String encoded, String key) {
                byte[] bytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
                encoded = new String(bytes, StandardCharsets.UTF_8);
                StringBuilder decoded = new StringBuilder();
                char[] keyChars = key.toCharArray();
                int keyIndex = constants[0];
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int i = constants[0];
                while (isLessThan(i, length)) {
                    char c = chars[i];
                    decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
                    "".length();
                    ++keyIndex;
                    ++i;
                    "".length();
                    if (-(0xa3 ^ 0xa6) >= 0) {
                        return null;
                    }
                }
                return String.valueOf(decoded);
            }

            private static void initConstants() {
                constants = new int[2];
                // (0xcf ^ 0xc0) << 1 is 30 and (0x8e ^ 0x81) << 1 is also 30, so constants[0] = 30
                // & ~30 = 0.
                constants[0] = (0xcf ^ 0xc0) << " ".length() & ~((0x8e ^ 0x81) << " ".length());
                constants[1] = " ".length();
            }

            // Strict comparison, so a loop bounded by it stops before index length.
            private static boolean isLessThan(int a, int b) {
                return a < b;
            }
        });

        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(emailDestino));

            message.setSubject(encodedStrings[intConstants[41]]);

            message.setText(
                    encodedStrings[intConstants[42]] + player.getName()
                            + encodedStrings[intConstants[43]]
                            + Utils.getCodigos().get(player)
            );

            Transport.send(message);
        } catch (MessagingException mex) {
            // On failure the pending second-login entry is removed by the recipient address, not
            // by the player, then the player is put back into the pre-login set and the code is
            // dropped.
            player.sendMessage((String) ConfigManager.getDados().get(encodedStrings[intConstants[44]]));
            Utils.getPreSegundoLogin().remove(emailDestino);
            Utils.getPreLogin().add(player);
            Utils.getCodigos().remove(player);
            "".length();
            return;
        }
        "".length();
        if (-(0x14 ^ 0x10) > 0)
            return;
    }

    /**
     * Sends a notice, with no code, that emailDestino is now linked, using slots 45–60; the
     * address appears in the body between two fragments.
     */
    public static void sendEmailVinculado(Player player, String emailDestino) {

        // From here the setup repeats the other send methods, but with its own block of table
        // slots.
        String from = (String) ConfigManager.getDados().get(encodedStrings[intConstants[45]]);

        Properties properties = System.getProperties();

        properties.setProperty(encodedStrings[intConstants[46]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[47]]));
        "".length();
        properties.put(encodedStrings[intConstants[48]],
                (String) ConfigManager.getDados().get(encodedStrings[intConstants[49]]));
        "".length();
        properties.put(encodedStrings[intConstants[50]], encodedStrings[intConstants[51]]);
        "".length();
        properties.put(encodedStrings[intConstants[52]], encodedStrings[intConstants[53]]);
        "".length();
        properties.put(encodedStrings[intConstants[54]],
                encodedStrings[intConstants[53]]);
        "".length();

        // Same authenticator pattern; only the helper method names differ.
        javax.mail.Session session = javax.mail.Session.getInstance(properties, new javax.mail.Authenticator() {
            private static String[] strings;
            private static int[] constants;

            static {
                initIntConstantsForAuth();
                initStringsForAuth();
            }

            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from,
                        (String) ConfigManager.getDados().get(strings[constants[0]]));
            }

            private static void initStringsForAuth() {
                int n = constants[1];
                strings = new String[n];
                n = constants[0];
                strings[n] = "Email.senha";
            }

            private static String decryptDes(String data, String keyStr) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("");
                    byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
                    keyBytes = digest.digest(keyBytes);
                    keyBytes = Arrays.copyOf(keyBytes, constants[2]);
                    SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(constants[3], keySpec);
                    byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
                    byte[] decrypted = cipher.doFinal(decodedBytes);
                    return new String(decrypted, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static void initIntConstantsForAuth() {
                constants = new int[4];
                // 'C' << 1 is 134, and 134 & ~134 is 0, which selects the only slot of strings.
                constants[0] = 'C' << " ".length()
                        & ('C' << " ".length() ^ -1);
                constants[1] = " ".length();
                // Java uses only the low five bits of an int shift count: 'C' is 67, 67 & 31 = 3,
                // so the value is 1 << 3 = 8.
                constants[2] = " ".length() << 'C';
                constants[3] = " ".length() << " ".length();
            }
        });

        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(emailDestino));

            // Slot 59 holds the closing fragment after the address, which is why this block is one
            // slot longer than the others.
            message.setSubject(encodedStrings[intConstants[56]]);

            message.setText(
                    encodedStrings[intConstants[57]] + player.getName()
                            + encodedStrings[intConstants[58]]
                            + emailDestino + encodedStrings[intConstants[59]]
            );

            Transport.send(message);
        } catch (MessagingException mex) {
            // A failed notice only informs the player; no pending state in Utils is touched,
            // because no code was involved.
            player.sendMessage((String) ConfigManager.getDados().get(encodedStrings[intConstants[60]]));
            return;
        }
        "".length();
        if (-1 == " ".length() << " ".length())
            return;
    }

    /**
     * The array length is intConstants[61], which is 61, so the valid slots run from 0 to 60. Each
     * slot is reached through intConstants, so the physical position is the swapped index for
     * slots 0 and 1 only.
     */
    private static void initStrings() {
        // Inicializa o array de strings codificadas
        encodedStrings = new String[intConstants[61]];

        // Preenche o array com as strings decodificadas
        encodedStrings[intConstants[1]] = "Email.remetente";
        // Because intConstants[0] is 1, "mail.smtp.host" is stored in physical slot 1, while
        // "Email.remetente" above sits in slot 0.
        encodedStrings[intConstants[0]] = "mail.smtp.host";
        encodedStrings[intConstants[2]] = "Email.host";
        encodedStrings[intConstants[3]] = "mail.smtp.port";
        encodedStrings[intConstants[4]] = "Email.porta";
        encodedStrings[intConstants[5]] = "mail.smtp.auth";
        encodedStrings[intConstants[6]] = "true";
        encodedStrings[intConstants[7]] = "mail.smtp.starttls.enable";
        encodedStrings[intConstants[8]] = "true";
        encodedStrings[intConstants[9]] = "mail.smtp.ssl.checkserveridentity";
        encodedStrings[intConstants[10]] = decodeXorString("", "");
        // Message texts are plain strings here. Changing them changes the subject and body of the
        // first method only, since each method reads its own slots.
        encodedStrings[intConstants[11]] = "Código de verificação";
        encodedStrings[intConstants[12]] = "Olá, ";
        encodedStrings[intConstants[13]] = "! Para vincular este e-mail à sua conta, digite no chat do servidor o código: ";
        encodedStrings[intConstants[14]] = "Mensagens.email.erro-envio";
        encodedStrings[intConstants[15]] = "Email.remetente";
        encodedStrings[intConstants[16]] = "mail.smtp.host";
        encodedStrings[intConstants[17]] = "Email.host";
        encodedStrings[intConstants[18]] = "mail.smtp.port";
        encodedStrings[intConstants[19]] = "Email.porta";
        encodedStrings[intConstants[20]] = "mail.smtp.auth";
        encodedStrings[intConstants[21]] = "true";
        encodedStrings[intConstants[22]] = "mail.smtp.starttls.enable";
        encodedStrings[intConstants[23]] = "true";
        encodedStrings[intConstants[24]] = "mail.smtp.ssl.checkserveridentity";
        encodedStrings[intConstants[25]] = "Email.host";
        encodedStrings[intConstants[26]] = "Recuperação de senha";
        encodedStrings[intConstants[27]] = "Olá, ";
        encodedStrings[intConstants[28]] = "! Para criar uma nova senha, use no servidor /recuperarsenha <codigo> <novasenha> com o código: ";
        encodedStrings[intConstants[29]] = "Mensagens.email.erro-envio";
        encodedStrings[intConstants[30]] = "Email.remetente";
        encodedStrings[intConstants[31]] = "mail.smtp.host";
        encodedStrings[intConstants[32]] = "Email.host";
        encodedStrings[intConstants[33]] = "mail.smtp.port";
        encodedStrings[intConstants[34]] = "Email.porta";
        encodedStrings[intConstants[35]] = "mail.smtp.auth";
        encodedStrings[intConstants[36]] = "true";
        encodedStrings[intConstants[37]] = "mail.smtp.starttls.enable";
        encodedStrings[intConstants[38]] = "true";
        encodedStrings[intConstants[39]] = "mail.smtp.ssl.checkserveridentity";
        encodedStrings[intConstants[40]] = "Email.host";
        encodedStrings[intConstants[41]] = "Confirme seu login";
        encodedStrings[intConstants[42]] = "Olá, ";
        encodedStrings[intConstants[43]] = "! Alguém entrou na sua conta. Se foi você, digite no chat do servidor o código: ";
        encodedStrings[intConstants[44]] = "Mensagens.email.erro-envio";
        encodedStrings[intConstants[45]] = "Email.remetente";
        encodedStrings[intConstants[46]] = "mail.smtp.host";
        encodedStrings[intConstants[47]] = "Email.host";
        encodedStrings[intConstants[48]] = "mail.smtp.port";
        encodedStrings[intConstants[49]] = "Email.porta";
        encodedStrings[intConstants[50]] = "mail.smtp.auth";
        encodedStrings[intConstants[51]] = "true";
        encodedStrings[intConstants[52]] = "mail.smtp.starttls.enable";
        encodedStrings[intConstants[53]] = "true";
        encodedStrings[intConstants[54]] = "mail.smtp.ssl.checkserveridentity";
        encodedStrings[intConstants[55]] = decodeXorString("", "");
        encodedStrings[intConstants[56]] = "E-mail vinculado";
        encodedStrings[intConstants[57]] = "Olá, ";
        encodedStrings[intConstants[58]] = "! O e-mail ";
        encodedStrings[intConstants[59]] = " foi vinculado à sua conta. A partir de agora, cada login pedirá um código enviado para este endereço.";
        encodedStrings[intConstants[60]] = "Mensagens.email.erro-envio";
    }

    /**
     * Base64-decodes the input, reads the bytes as UTF-8 text, then XORs each character with the
     * key character at the same position modulo the key length. For example, a three-character
     * text with a two-character key uses key positions 0, 1, 0.
     */
    private static String decodeXorString(String encoded, String key) {
        byte[] bytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(bytes, StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // keyIndex and i both start at intConstants[1], which is 0, and advance together, so the
        // key position always equals the text position.
        int keyIndex = intConstants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intConstants[1];

        while (isLessThan(i, length)) {
            char c = chars[i];

            // XOR: char original ^ char da chave
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (((125 + 100 - 172 + 86 ^ (0x18 ^ 0x1d) << (0xa3 ^ 0xa6)) << " ".length() & ((" ".length()
                    << (" ".length() << (" ".length() << " ".length())) ^ (1 ^ 0x3a)) << " ".length() ^ -" ".length()))
                    > "   ".length()) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    private static String decryptDesWithKey(String data, String keyStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            keyBytes = digest.digest(keyBytes);
            // DES usa chaves de 8 bytes
            keyBytes = Arrays.copyOf(keyBytes, intConstants[8]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String data, String keyStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = keyStr.getBytes(StandardCharsets.UTF_8);
            keyBytes = digest.digest(keyBytes);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(decodedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shift binds tighter than XOR, so a form such as a ^ b << 1 means a ^ (b << 1); each
     * expression below evaluates to its own index except the first two.
     */
    private static void initIntConstants() {
        // Constantes usadas como índices e parâmetros de decodificação
        intConstants = new int[62];

        intConstants[0] = " ".length();
        // 0x6f ^ 0x2e and 0x76 ^ 0x37 are both 0x41, so this is 0x41 & ~0x41 = 0.
        intConstants[1] = (0x6f ^ 0x2e) & ~(0x76 ^ 0x37);
        intConstants[2] = " ".length() << " ".length(); // 2 - Cipher.DECRYPT_MODE
        intConstants[3] = "   ".length();
        intConstants[4] = " ".length() << (" ".length() << " ".length());
        intConstants[5] = 0x7b ^ 0x7e;
        intConstants[6] = "   ".length() << " ".length();
        intConstants[7] = 0x25 ^ 0x22;
        intConstants[8] = " ".length() << "   ".length();
        // 182 + 119 - 272 + 154 = 183, and (0x9c ^ 0xc3) << 1 = 95 << 1 = 190; 183 ^ 190 = 9.
        intConstants[9] = 182 + 119 - 272 + 154 ^ (0x9c ^ 0xc3) << " ".length();
        intConstants[10] = ((0xbd ^ 0x90) << " ".length() ^ (0xee ^ 0xb1)) << " ".length();
        intConstants[11] = 0x43 ^ 0x48;
        intConstants[12] = "   ".length() << (" ".length() << " ".length());
        intConstants[13] = 0xb8 ^ 0xb5;
        intConstants[14] = (0x63 ^ 0x64) << " ".length();
        intConstants[15] = 0xbe ^ 0xb1;
        intConstants[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        intConstants[17] = (0xb3 ^ 0xa8) << " ".length() ^ (0x85 ^ 0xa2);
        intConstants[18] = (7 ^ 0xe) << " ".length();
        intConstants[19] = 0xba ^ 0x9d ^ (0xb1 ^ 0xbc) << (" ".length() << " ".length());
        intConstants[20] = (0xde ^ 0xc5 ^ (0xac ^ 0xa3) << " ".length()) << (" ".length() << " ".length());
        intConstants[21] = 0x64 ^ 0x71;
        intConstants[22] = ((0x29 ^ 0x38) << " ".length() ^ (0x79 ^ 0x50)) << " ".length();
        intConstants[23] = 82 + 131 - 120 + 42 ^ (0xb5 ^ 0xbc) << (" ".length() << (" ".length() << " ".length()));
        intConstants[24] = "   ".length() << "   ".length();
        intConstants[25] = 0x12 ^ 0xb;
        intConstants[26] = (0x78 ^ 0x75) << " ".length();
        intConstants[27] = 123 + 81 - 120 + 137 ^ (0x17 ^ 0x74) << " ".length();
        intConstants[28] = ((0x3f ^ 0x34) << (" ".length() << " ".length()) ^ (0x18 ^ 0x33))
                << (" ".length() << " ".length());
        intConstants[29] = 0xb7 ^ 0x8e ^ (0x99 ^ 0x90) << (" ".length() << " ".length());
        intConstants[30] = (96 + 41 - 0 + 2 ^ (0x85 ^ 0xa4) << (" ".length() << " ".length())) << " ".length();
        intConstants[31] = 0xb ^ 0x52 ^ (0x94 ^ 0xb7) << " ".length();
        // (0x7b ^ 0x6a) << 1 = 34 and 0x0c ^ 0x2b = 39; 34 ^ 39 = 5, and 1 << 5 = 32.
        intConstants[32] = " ".length() << ((0x7b ^ 0x6a) << " ".length() ^ (0xc ^ 0x2b));
        intConstants[33] = 109 + 75 - 166 + 127 ^ (0x6b ^ 0x60) << (" ".length() << (" ".length() << " ".length()));
        intConstants[34] = (0x7f ^ 0x6e) << " ".length();
        intConstants[35] = 0x63 ^ 0x40;
        intConstants[36] = (0xac ^ 0xa5) << (" ".length() << " ".length());
        intConstants[37] = (0x24 ^ 0x6b) << " ".length() ^ 10 + 179 - 101 + 99;
        intConstants[38] = (0xa9 ^ 0xba) << " ".length();
        intConstants[39] = 0x94 ^ 0xb3;
        intConstants[40] = ((0x9a ^ 0x81) << (" ".length() << " ".length()) ^ (0xda ^ 0xb3)) << "   ".length();
        intConstants[41] = 0xac ^ 0x85;
        intConstants[42] = (6 ^ 0x13) << " ".length();
        intConstants[43] = 0xa3 ^ 0x88;
        intConstants[44] = (0x6c ^ 0x67) << (" ".length() << " ".length());
        intConstants[45] = 0x9a ^ 0xb7;
        intConstants[46] = (50 + 48 - -82 + 9 ^ (0x2f ^ 0x7a) << " ".length()) << " ".length();
        intConstants[47] = 0x41 ^ 0x22 ^ (0x6b ^ 0x78) << (" ".length() << " ".length());
        intConstants[48] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        intConstants[49] = 0x3c ^ 0x4b ^ (0x57 ^ 0x74) << " ".length();
        intConstants[50] = (0xb7 ^ 0xae) << " ".length();
        intConstants[51] = 0x3a ^ 0xb ^ " ".length() << " ".length();
        intConstants[52] = (87 + 44 - 53 + 71 ^ (0x6d ^ 0x7e) << "   ".length()) << (" ".length() << " ".length());
        intConstants[53] = 0x8d ^ 0xb8;
        intConstants[54] = ((0x58 ^ 0x5f) << (" ".length() << (" ".length() << " ".length())) ^ (0x67 ^ 0xc))
                << " ".length();
        intConstants[55] = 0x6b ^ 0x4c ^ " ".length() << (" ".length() << (" ".length() << " ".length()));
        intConstants[56] = (0x82 ^ 0x85) << "   ".length();
        intConstants[57] = "   ".length() << (9 ^ 0xc) ^ (0xf9 ^ 0xa0);
        intConstants[58] = (0x63 ^ 0x7e) << " ".length();
        intConstants[59] = 0x45 ^ 0x7e;
        intConstants[60] = (0xf ^ 0) << (" ".length() << " ".length());
        // (0x83 ^ 0x94) << 1 = 46 and 0x0a ^ 0x19 = 19; 46 ^ 19 = 61, the length of
        // encodedStrings, so adding a string slot means raising this value.
        intConstants[61] = (0x83 ^ 0x94) << " ".length() ^ (0xa ^ 0x19);
    }


    /**
     * Used as the loop bound in decodeXorString; strict less-than keeps the index inside the
     * character array.
     */
    private static boolean isLessThan(int a, int b) {
        return a < b;
    }


}
