/*
 * Looks up the country code for an IP address by querying the ip-api.com JSON service. A static
 * initializer fills the index table and then the string table that those indexes point into, and
 * getCountry builds its request URL from those strings.
 */
package com.lorririx.login.bungee.utils;

import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.json.JsonReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UtilsBungee {
    private static String[] lookupStrings;
    private static int[] indexes;

    static {
        initIndexes();
        initLookupStrings();
    }

    public static String getCountry(String ip) {
        try {
            // The address is appended to the base URL as given.
            String urlFull = lookupStrings[indexes[0]] + ip;
            JSONObject json = JsonReader.readJsonFromUrl(urlFull);
            // Reads the countryCode field of the JSON response.
            return json.getString(lookupStrings[indexes[1]]);
        } catch (IOException | JSONException e) {
            // Network and parse failures return null instead of throwing, so callers must handle a
            // missing result.
            return null;
        }
    }

    private static void initLookupStrings() {
        // The array is sized from indexes[2], so initIndexes must run first.
        lookupStrings = new String[indexes[2]];
        lookupStrings[indexes[0]] = "http://ip-api.com/json/";
        lookupStrings[indexes[1]] = "countryCode";
        
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = indexes[0];
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return result.toString();
    }

    private static void initIndexes() {
        indexes = new int[3];
        indexes[0] = (0x1f ^ 6) & ~(0x1d ^ 4);
        indexes[1] = " ".length();
        indexes[2] = " ".length() << " ".length();
    }
}
