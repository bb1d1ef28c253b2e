/*
 * Holds title display settings and forwards clear, reset and send calls to one TitleInterface
 * implementation, chosen at construction from the server's version string. The implementation
 * receives this object and reads timings, tick mode and colors through the package-private
 * getters, so setters called later affect subsequent sends. The defaults are tick mode on, a white
 * title and subtitle, and times of 5 in, 5 out and 60 stay.
 */
package com.lorririx.login.spigot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class TitleUtils
{
    /**
     * Set by useTicks and read by the implementations through isTicks; starts as true.
     */
    private boolean ticks;
    private int fadeInTime;
    private int fadeOutTime;
    private int stayTime;
    private ChatColor color;
    private ChatColor subcolor;
    /**
     * Fixed once in the constructor; the public send, clear and reset methods all go through it.
     */
    private final TitleInterface titleInterface;
    /**
     * Version fragments whose presence in the server package suffix selects the legacy
     * implementation.
     */
    private static String[] legacyMarkers;
    
    static {
        initLegacyMarkers();
    }
    
    public TitleUtils() {
        this.ticks = true;
        this.color = ChatColor.WHITE;
        this.subcolor = ChatColor.WHITE;
        // Runs after the defaults above and passes all three times, so no time field keeps its
        // zero default.
        this.setTimes(Integer.valueOf(5), Integer.valueOf(5), Integer.valueOf(60));
        // Last part of the server implementation's package name
        final String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // Takes the text after the last dot, so a package ending in v1_8_R3 gives v1_8_R3. A name
        // with no dot is kept whole because lastIndexOf returns -1.
        final String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        TitleInterface impl;
        // Any of the five markers in the suffix picks TitleUtilsLegacy: v1_8_R3 contains v1_8, so
        // it is legacy. A suffix such as v1_16_R3, or one with no version at all, matches none and
        // gets TitleUtilsNew.
        if (!version.contains(TitleUtils.legacyMarkers[0]) && !version.contains(TitleUtils.legacyMarkers[1]) && !version.contains(TitleUtils.legacyMarkers[2]) && !version.contains(TitleUtils.legacyMarkers[3]) && !version.contains(TitleUtils.legacyMarkers[4])) {
            impl = new TitleUtilsNew(this);
        }
        else {
            impl = new TitleUtilsLegacy(this);
        }
        this.titleInterface = impl;
    }
    
    public void useTicks(final boolean ticks) {
        this.ticks = ticks;
    }
    
    /**
     * Each null argument keeps the current value, so setTimes(null, 10, null) after the defaults
     * changes only fade-out to 10 and leaves fade-in at 5 and stay at 60. Values are stored
     * without any range check.
     */
    public void setTimes(final Integer fadeIn, final Integer fadeOut, final Integer stay) {
        int fadeInTime;
        if (fadeIn == null) {
            fadeInTime = this.fadeInTime;
        }
        else {
            fadeInTime = (int)fadeIn;
        }
        this.fadeInTime = fadeInTime;
        int fadeOutTime;
        if (fadeOut == null) {
            fadeOutTime = this.fadeOutTime;
        }
        else {
            fadeOutTime = (int)fadeOut;
        }
        this.fadeOutTime = fadeOutTime;
        int stayTime;
        if (stay == null) {
            stayTime = this.stayTime;
        }
        else {
            stayTime = (int)stay;
        }
        this.stayTime = stayTime;
    }
    
    // lidos pelas implementações a cada envio, para valerem os ajustes feitos depois de criado
    boolean isTicks() { return this.ticks; }
    int getFadeInTime() { return this.fadeInTime; }
    int getFadeOutTime() { return this.fadeOutTime; }
    int getStayTime() { return this.stayTime; }
    ChatColor getColor() { return this.color; }
    ChatColor getSubcolor() { return this.subcolor; }
    
    /**
     * The char is resolved once here with ChatColor.getByChar and stored exactly as that lookup
     * returns it.
     */
    public void setTitleColor(final char code) {
        this.color = ChatColor.getByChar(code);
    }
    
    /**
     * Same lookup as setTitleColor, stored for the subtitle.
     */
    public void setSubtitleColor(final char code) {
        this.subcolor = ChatColor.getByChar(code);
    }
    
    public void clearTitle(final Player player) {
        this.titleInterface.clearTitle(player);
    }
    
    public void resetTitle(final Player player) {
        this.titleInterface.resetTitle(player);
    }
    
    /**
     * Delegates to the implementation chosen in the constructor, which gets timings and colors
     * only through the getters above.
     */
    public void send(final Player player, final String title, final String subtitle) {
        this.titleInterface.send(player, title, subtitle);
    }
    
    /**
     * Called from the static block, so the markers exist before the first constructor compares
     * against them.
     */
    private static void initLegacyMarkers() {
        TitleUtils.legacyMarkers = new String[5];
        TitleUtils.legacyMarkers[0] = "v1_8";
        TitleUtils.legacyMarkers[1] = "v1_9";
        TitleUtils.legacyMarkers[2] = "v1_10";
        TitleUtils.legacyMarkers[3] = "v1_11";
        TitleUtils.legacyMarkers[4] = "v1_12";
    }
    
    private static String decryptDes(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptWithDigestKey(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptXor(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = decoded.toCharArray();
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }
}
