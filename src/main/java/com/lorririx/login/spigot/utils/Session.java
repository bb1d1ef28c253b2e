/*
 * Tracks a login session as a start timestamp in milliseconds, a duration count with its TimeUnit,
 * and the address the session was opened from. The constructor turns a unit name into a TimeUnit
 * by matching it, ignoring case, against the four names the static initializer sets up, so that
 * table must be filled before any instance exists. isActive then accepts a session only from the
 * same address, and only while the elapsed time stays within the duration.
 */
package com.lorririx.login.spigot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Session
{
    /**
     * Start of the session in milliseconds since the epoch, compared against
     * System.currentTimeMillis in isActive.
     */
    private long time;
    private TimeUnit type;
    private int sessionTime;
    private String ip;
    /**
     * Unit names at indexes 0 to 3 stand for seconds, minutes, hours and days, and the
     * constructor's chain of comparisons depends on this order.
     */
    private static String[] unitNames;
    
    static {
        initUnitNames();
    }
    
    public Session(final long time, final int sessionTime, final String unit, final String ip) {
        this.time = time;
        this.sessionTime = sessionTime;
        this.ip = ip;
        // Matching ignores case, so "MINUTOS" selects MINUTES. Any other text, including an empty
        // one, falls through to MILLISECONDS, and a null unit throws NullPointerException at the
        // first equalsIgnoreCase call.
        this.type = (unit.equalsIgnoreCase(Session.unitNames[0]) ? TimeUnit.SECONDS : (unit.equalsIgnoreCase(Session.unitNames[1]) ? TimeUnit.MINUTES : (unit.equalsIgnoreCase(Session.unitNames[2]) ? TimeUnit.HOURS : (unit.equalsIgnoreCase(Session.unitNames[3]) ? TimeUnit.DAYS : TimeUnit.MILLISECONDS))));
    }
    
    public boolean isActive(final String currentIp) {
        // A session without a stored address, or used from another address, is never active
        if (this.ip == null || !this.ip.equals(currentIp)) {
            return false;
        }
        // The bound is inclusive: with sessionTime 30 and MINUTES the limit is 1,800,000 ms, so a
        // session started exactly that long ago is still active and one a millisecond older is
        // not. A null type set through setType makes this line throw.
        return System.currentTimeMillis() - this.time <= this.type.toMillis(this.sessionTime);
    }
    
    public long getTime() {
        return this.time;
    }
    
    public void setTime(final long time) {
        this.time = time;
    }
    
    public TimeUnit getType() {
        return this.type;
    }
    
    public void setType(final TimeUnit type) {
        this.type = type;
    }
    
    public int getSessionTime() {
        return this.sessionTime;
    }
    
    public void setSessionTime(final int sessionTime) {
        this.sessionTime = sessionTime;
    }
    
    public String getIp() {
        return this.ip;
    }
    
    public void setIp(final String ip) {
        this.ip = ip;
    }
    
    /**
     * Called from the static block, so the table is ready before the first constructor reads it.
     */
    private static void initUnitNames() {
        Session.unitNames = new String[4];
        Session.unitNames[0] = "segundos";
        Session.unitNames[1] = "minutos";
        Session.unitNames[2] = "horas";
        Session.unitNames[3] = "dias";
    }
    
    private static String decryptXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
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
}
