/*
 * Keeps a pool of map items that show images to players. loadMaps reads saved map ids from
 * mapas.yml. It creates new maps until the pool reaches the count configured under Captcha.mapas,
 * then registers each map item in mapUsing as free. sendMap takes a free map, or makes one when
 * none is free, marks it in use, gives it a renderer that draws the image and puts it in the
 * player's main hand. resetMap frees an item again. The static tables are filled in the static
 * initialiser before any instance exists.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class MapHandlerNew implements MapHandler {

    private File file;
    private FileConfiguration fileConfiguration;
    /**
     * Pool of map items, each mapped to true while handed out and false while free. Keys are
     * matched by ItemStack equality, so resetMap needs an item equal to a stored key.
     */
    private Map<ItemStack, Boolean> mapUsing;

    public MapHandlerNew() {
        loadMaps();
    }

    @Override
    public void loadMaps() {
        // A new map on every call, so reloading forgets which maps were in use and treats them all
        // as free.
        mapUsing = new HashMap<>();
        file = new File(Main.getInstance().getDataFolder(), stringTable[intTable[0]]);
        // Copies the bundled file only when it is missing. The replace flag intTable[0] != 0 is
        // false, so an existing file is never overwritten.
        if (isZero(file.exists() ? intTable[1] : intTable[0])) {
            Main.getInstance().saveResource(stringTable[intTable[1]], intTable[0] != 0);
        }
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
        List<Integer> ids = fileConfiguration.getIntegerList(stringTable[intTable[2]]);
        File captchaFile = new File(Main.getInstance().getDataFolder(), stringTable[intTable[3]]);
        if (isZero(captchaFile.exists() ? intTable[1] : intTable[0])) {
            Main.getInstance().saveResource(stringTable[intTable[4]], intTable[0] != 0);
        }
        // The configured count must be stored as an Integer; the cast unboxes it and throws for
        // any other type.
        int count = (int) ConfigManager.getDados().get(stringTable[intTable[5]]);
        int existing = ids.size();
        // Only tops up the pool, so a lower setting keeps the extra saved maps. Example: count 5
        // with 3 saved ids creates 2 maps.
        if (isGreaterThan(count, existing)) {
            Bukkit.getConsoleSender().sendMessage(stringTable[intTable[6]]);
            World world = Bukkit.getWorlds().get(intTable[0]);
            // Runs count - existing times, which is positive here because of the check above.
            for (int i = intTable[0]; notEquals(i, count - existing); i++) {
                MapView mapView = Bukkit.createMap(world);
                ids.add(mapView.getId());
            }
            fileConfiguration.set(stringTable[intTable[7]], ids);
            // The world is saved together with the id list so the new map views are stored along
            // with the ids written to mapas.yml.
            world.save();
            try {
                fileConfiguration.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ids.forEach(id -> {
            ItemStack stack = new ItemStack(Material.valueOf(stringTable[intTable[8]]));
            MapMeta meta = (MapMeta) stack.getItemMeta();
            meta.setMapId(id.shortValue());
            stack.setItemMeta(meta);
            mapUsing.put(stack, intTable[0] != 0);
        });
    }

    @Override
    public void sendMap(Player player, BufferedImage image) {
        // The extra map is created in the first world and added as free. Its id is not written to
        // mapas.yml, so it lasts only until the next loadMaps.
        if (!mapUsing.containsValue(false)) { // todos os mapas em uso: cria mais um
            ItemStack novo = new ItemStack(Material.FILLED_MAP);
            MapMeta novoMeta = (MapMeta) novo.getItemMeta();
            novoMeta.setMapId(Bukkit.createMap(Bukkit.getWorlds().get(0)).getId());
            novo.setItemMeta(novoMeta);
            mapUsing.put(novo, false);
        }
        // Keeps only free entries: free is 1 when the value is false, and the mask intTable[1] +
        // intTable[1] - intTable[1] is 1. HashMap order decides which free map comes first. get
        // cannot fail because the block above guarantees a free entry.
        ItemStack mapItem = mapUsing.entrySet().stream().filter(entry -> {
            int free;
            if (isZero(entry.getValue() ? intTable[1] : intTable[0])) {
                free = intTable[1];
            } else {
                free = intTable[0];
            }
            return (free & (intTable[1] + intTable[1] - intTable[1])) != 0;
        }).findFirst().get().getKey();
        mapUsing.put(mapItem, intTable[1] != 0);
        MapMeta mapMeta = (MapMeta) mapItem.getItemMeta();
        MapView mapView = mapMeta.getMapView();
        // Removes every current renderer, including one left by an earlier image, so only the new
        // image is drawn.
        mapView.getRenderers().forEach(mapView::removeRenderer);
        mapView.addRenderer(new MapRenderer() {
            // Shared by all viewers: the image is drawn at the canvas origin on the first render
            // call, and every later call returns at once.
            private boolean rendered = intTable[0] != 0;

            @Override
            public void render(MapView view, MapCanvas canvas, Player viewer) {
                if (isNonZero(rendered ? intTable[1] : intTable[0])) {
                    return;
                }
                canvas.drawImage(intTable[0], intTable[0], image);
                rendered = intTable[1] != 0;
            }
        });
        mapItem.setItemMeta(mapMeta);
        // Replaces whatever the player was holding in the main hand.
        player.getInventory().setItemInMainHand(mapItem);
    }

    @Override
    public void resetMap(ItemStack stack) {
        // Frees the item for the next sendMap. An item equal to no pooled key is added as a new
        // free entry.
        mapUsing.put(stack, intTable[0] != 0);
    }


    // Encrypted string constants, decoded once on class load
    private static String[] stringTable;

    /**
     * Indexed through intTable, whose entries equal their indices, so stringTable[intTable[k]] is
     * simply entry k. Entries 0 and 1, 3 and 4, and 2 and 7 hold the same text.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = "mapas.yml";
        stringTable[intTable[1]] = "mapas.yml";
        stringTable[intTable[2]] = "mapas";
        stringTable[intTable[3]] = "captcha.png";
        stringTable[intTable[4]] = "captcha.png";
        stringTable[intTable[5]] = "Captcha.mapas";
        stringTable[intTable[6]] = "§eCriando os mapas do captcha...";
        stringTable[intTable[7]] = "mapas";
        stringTable[intTable[8]] = "FILLED_MAP";
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Integer constants used as indices and flags
    private static int[] intTable;

    /**
     * Every entry equals its index, for example 31 ^ 24 = 7 and 1 << 3 = 8. The other methods use
     * these entries in place of literal indices and numbers.
     */
    private static void initIntTable() {
        intTable = new int[10];
        intTable[0] = 0;
        intTable[1] = 0 + (1 * 2 / 2);
        intTable[2] = 2;
        intTable[3] = 0 + (2 + (1 * 2 / 2));
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 31 ^ 24;
        intTable[8] = (1 << (0 + (2 + (1 * 2 / 2))));
        intTable[9] = 9;
    }


    static {
        // Must run first because initStringTable sizes and indexes its array through intTable.
        initIntTable();
        initStringTable();
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    /**
     * Called as isZero(b ? 1 : 0), which is true exactly when b is false.
     */
    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }
}
