/*
 * Resolves five classes by name through Reflection.getNMSClassException and keeps each as a public
 * static Class handle for other code in the package. All loading happens once, in the static
 * initializer. The index table is filled first, then the name table, then the names are looked up
 * in a fixed order. A handle that could not be resolved stays null, so callers should check it
 * before use.
 */
package com.lorririx.login.spigot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class NMS
{
    /**
     * Guards the loading branch. It ends up true after the static block whether or not every
     * lookup succeeded.
     */
    private static boolean init;
    public static Class<?> Packet;
    public static Class<?> PacketPlayOutTitle;
    public static Class<?> IChatBaseComponent;
    public static Class<?> IChatBaseComponent$ChatSerializer;
    public static Class<?> PacketPlayOutTitle$EnumTitleAction;
    private static String[] lookupStrings;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringTable();
        // intConstants[0] is 0, so init starts false and the loading branch is entered; init is
        // then set true from intConstants[1], which is 1.
        NMS.init = (NMS.intConstants[0] != 0);
        if (isZero(NMS.init ? 1 : 0)) {
            NMS.init = (NMS.intConstants[1] != 0);
            // All lookups share one try and run in declaration order, so the first failure skips
            // the rest. For example, if PacketPlayOutTitle cannot be found, it and the three
            // handles after it remain null, while Packet keeps its value.
            try {
                NMS.Packet = Reflection.getNMSClassException(NMS.lookupStrings[NMS.intConstants[0]]);
                NMS.PacketPlayOutTitle = Reflection.getNMSClassException(NMS.lookupStrings[NMS.intConstants[1]]);
                NMS.IChatBaseComponent = Reflection.getNMSClassException(NMS.lookupStrings[NMS.intConstants[2]]);
                NMS.IChatBaseComponent$ChatSerializer = Reflection.getNMSClassException(NMS.lookupStrings[NMS.intConstants[3]]);
                NMS.PacketPlayOutTitle$EnumTitleAction = Reflection.getNMSClassException(NMS.lookupStrings[NMS.intConstants[4]]);
            }
            catch (final Exception e) {
                // classes that cannot be resolved stay unset
            }
        }
    }

    private static void initStringTable() {
        // intConstants[5] is 5, one slot per class name; the static block reads each name back by
        // the same index.
        NMS.lookupStrings = new String[NMS.intConstants[5]];
        NMS.lookupStrings[NMS.intConstants[0]] = "Packet";
        NMS.lookupStrings[NMS.intConstants[1]] = "PacketPlayOutTitle";
        NMS.lookupStrings[NMS.intConstants[2]] = "IChatBaseComponent";
        NMS.lookupStrings[NMS.intConstants[3]] = "IChatBaseComponent$ChatSerializer";
        NMS.lookupStrings[NMS.intConstants[4]] = "PacketPlayOutTitle$EnumTitleAction";
    }

    private static String decodeXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder stringBuilder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = NMS.intConstants[0];
        for (final char c : decoded.toCharArray()) {
            final char result = (char)(c ^ keyChars[keyIndex % keyChars.length]);
            stringBuilder.append(result);
            ++keyIndex;
        }
        return String.valueOf(stringBuilder);
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), NMS.intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NMS.intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptHashedKey(final String encrypted, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(NMS.intConstants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        // Values come from string lengths and shifts: [1] = 1, [2] = 1 << 1 = 2, [3] = 3, [4] = 1
        // << (1 << 1) = 4, [5] = 5 and [6] = 1 << 3 = 8.
        NMS.intConstants = new int[7];
        NMS.intConstants[0] = 0;
        NMS.intConstants[1] = " ".length();
        NMS.intConstants[2] = " ".length() << " ".length();
        NMS.intConstants[3] = "   ".length();
        NMS.intConstants[4] = " ".length() << (" ".length() << " ".length());
        NMS.intConstants[5] = 5;
        NMS.intConstants[6] = " ".length() << "   ".length();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
