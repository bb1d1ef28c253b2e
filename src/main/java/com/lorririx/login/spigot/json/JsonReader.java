/*
 * Downloads the body of a URL as text and parses it into a JSONObject; main uses this to query the
 * public ip-api.com geolocation service and print the whole reply and its countryCode field.
 * Constants live in two static tables filled once at class load, ints first because initStrings
 * sizes and indexes strings with values from ints. readJsonFromUrl opens the stream, readAll
 * drains it one character at a time, and the stream is closed whatever the outcome.
 */
package com.lorririx.login.spigot.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JsonReader {

    /**
     * Holds the charset name at index 0, the request URL at 1 and the JSON field key at 2, sized 3
     * by ints[4].
     */
    private static String[] strings;
    /**
     * Small constant table: ints[0] = -1 is the end-of-stream marker, the others serve as indexes,
     * sizes or lengths.
     */
    private static int[] ints;

    static {
        // Must run before initStrings, which reads ints[1] to ints[4]; in the other order class
        // initialization fails with a NullPointerException.
        initInts();
        initStrings();
    }

    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        // Reader.read returns -1 (ints[0]) at end of stream and otherwise one char, so an empty
        // response yields an empty string.
        while (notEquals(cp = rd.read(), ints[0])) {
            sb.append((char) cp);
        }
        return String.valueOf(sb);
    }

    public static JSONObject readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            // Bytes are decoded as UTF-8, strings[ints[1]] being strings[0].
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName(strings[ints[1]])));
            String jsonText = readAll(rd);
            return new JSONObject(jsonText);
        } finally {
            // Runs even when parsing throws, so the connection stream is always closed.
            is.close();
        }
    }

    public static void main(String[] args) throws IOException, JSONException {
        JSONObject json = readJsonFromUrl(strings[ints[2]]);
        System.out.println(json.toString());
        System.out.println(json.get(strings[ints[3]]));
    }

    private static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[1]] = "UTF-8";
        strings[ints[2]] = "http://ip-api.com/json/";
        strings[ints[3]] = "countryCode";
    }

    /**
     * Base64-decodes, then XORs each char with the key, cycling through it: with a 3-char key the
     * fifth char (index 4) uses key char 4 % 3 = 1. An empty key makes the modulo throw
     * ArithmeticException.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[1];
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The digest is cut to ints[5] = 8 bytes, the key length DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initInts() {
        ints = new int[6];
        ints[0] = -1;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 2;
        ints[4] = 3;
        ints[5] = 8;
    }

    /**
     * Plain comparison helpers; notEquals is what stops readAll's loop.
     */
    private static boolean isLessThan(int current, int limit) {
        return current < limit;
    }

    private static boolean notEquals(int current, int excluded) {
        return current != excluded;
    }

}
