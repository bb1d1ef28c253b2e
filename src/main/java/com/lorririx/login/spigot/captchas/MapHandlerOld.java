/*
 * Keeps a pool of map items for showing a captcha image and hands one to a player. loadMaps reads
 * the stored map ids from the YAML file in the data folder. It creates extra maps in the first
 * world until the pool reaches the configured count, saves the ids back and wraps each id in a MAP
 * item marked free. sendMap claims a free item, adding one map when none are free, replaces its
 * renderers with one that draws the image, and puts the item in the player's hand. resetMap marks
 * the item free again.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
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
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class MapHandlerOld implements MapHandler {
    private File file;
    private FileConfiguration fileConfiguration;
    // map item -> whether it is currently in use
    private Map<ItemStack, Boolean> mapUsing;

    public MapHandlerOld() {
        loadMaps();
    }

    @Override
    public void loadMaps() {
        // Building a new map drops every earlier claim, so a reload marks all maps free.
        this.mapUsing = new HashMap<>();
        this.file = new File(Main.getInstance().getDataFolder(), decodedString(0));
        // saveResource copies the bundled default only when the file is missing, so ids already
        // stored survive restarts.
        if(!this.file.exists()) Main.getInstance().saveResource(decodedString(1), false);
        this.fileConfiguration = YamlConfiguration.loadConfiguration(this.file);
        final List<Integer> ids = this.fileConfiguration.getIntegerList(decodedString(2));
        File captchaFile = new File(Main.getInstance().getDataFolder(), decodedString(3));
        if(!captchaFile.exists()) Main.getInstance().saveResource(decodedString(4), false);
        // The value is cast to Integer and unboxed, so a missing setting throws a
        // NullPointerException and a non-integer one throws a ClassCastException.
        final int mapNumber = ((int) ConfigManager.getDados().get(decodedString(5)));
        final int size = ids.size();
        // For example, a configured count of 5 with 3 stored ids creates 2 maps and saves all 5
        // ids. When the stored ids already meet or exceed the count, nothing is created and every
        // stored id is still loaded.
        if(mapNumber > size) {
            final CommandSender sender = Bukkit.getConsoleSender();
            sender.sendMessage(decodedString(6));
            final World world = Bukkit.getWorlds().get(0);
            for (int i = 0; i < mapNumber - size; i++) {
                final MapView mapView = Bukkit.createMap(world);
                ids.add(Utils.getMapId(mapView));
            }
            this.fileConfiguration.set(decodedString(7), ids);
            // The world is saved so the maps just created persist alongside the ids written to the
            // file next.
            world.save();
            try {
                this.fileConfiguration.save(this.file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Each id becomes a MAP item whose durability holds the map id. These items are the keys
        // that sendMap and resetMap look up later.
        ids.forEach(mapId -> {
            final ItemStack mapitem = new ItemStack(Material.MAP);
            mapitem.setDurability(mapId.shortValue());
            mapUsing.put(mapitem, false);
        });
    }

    @Override
    public void sendMap(final Player player, final BufferedImage image) {
        if (!this.mapUsing.containsValue(false)) { // todos os mapas em uso: cria mais um
            final ItemStack novo = new ItemStack(Material.MAP);
            novo.setDurability((short) Utils.getMapId(Bukkit.createMap(Bukkit.getWorlds().get(0))));
            this.mapUsing.put(novo, false);
        }
        // HashMap iteration order is unspecified, so which free map is picked is arbitrary. The
        // check above ensures findFirst always has a free entry to return.
        final ItemStack itemStack = this.mapUsing.entrySet().stream().filter(itemStackBooleanEntry -> !itemStackBooleanEntry.getValue()).findFirst().get().getKey();
        // Marking the item used before rendering keeps sendMap from handing the same map to
        // another player until resetMap frees it.
        this.mapUsing.put(itemStack, true);
        Class<?> compatibleClass = null;
        MapView mapView = null;
        // Look up the MapView by id reflectively: int overload first, short overload as fallback
        try {
            compatibleClass = Class.forName(decodedString(8));
            final Method compatibleMethod = compatibleClass.getMethod(decodedString(9), int.class);
            // invoke ignores the target argument for a static method. The short durability is
            // widened to int to match the int overload.
            mapView = (MapView) compatibleMethod.invoke(compatibleClass, itemStack.getDurability());
        } catch (Exception exception) {
            try {
                // Reached when the int overload is missing or fails; it retries with the short
                // overload under the same name.
                final Method compatibleMethod = compatibleClass.getMethod(decodedString(10), short.class);
                mapView = (MapView) compatibleMethod.invoke(compatibleClass, itemStack.getDurability());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        // Removing the existing renderers leaves only the captcha renderer, so the map shows the
        // image instead of terrain.
        mapView.getRenderers().forEach(mapView::removeRenderer);
        mapView.addRenderer(new MapRenderer() {
            // A new renderer is made for each sendMap call. The flag makes render draw the image
            // only on its first call and leave the canvas as it is afterwards.
            boolean rendered = false;

            @Override
            public void render(MapView mapView, MapCanvas canvas, Player player) {
                if (this.rendered) return;
                canvas.drawImage(0, 0, image);
                this.rendered = true;
            }
        });
        // Replaces whatever the player was holding in hand.
        player.getInventory().setItemInHand(itemStack);
    }

    @Override
    public void resetMap(ItemStack item) {
        // Only an item equal to a stored key frees that entry; an unequal item is added as a new
        // free entry.
        this.mapUsing.put(item, false);
    }

    /**
     * Maps fixed indexes to the literal file names, config keys, message and reflection names used
     * above. Any other index returns null.
     */
    private static String decodedString(int index) {
        switch (index) {
            case 0:
                return "mapas.yml";
            case 1:
                return "mapas.yml";
            case 2:
                return "mapas";
            case 3:
                return "captcha.png";
            case 4:
                return "captcha.png";
            case 5:
                return "Captcha.mapas";
            case 6:
                return "§eCriando os mapas do captcha...";
            case 7:
                return "mapas";
            case 8:
                return "org.bukkit.Bukkit";
            case 9:
                return "getMap";
            case 10:
                return "getMap";
            default:
                return null;
        }
    }

    private static class StringDecoder {
        private static String decryptDes(String encrypted, String key) {
            try {
                MessageDigest sha = MessageDigest.getInstance("");
                byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));
                // A DES key is 8 bytes, so only the first eight bytes of the digest are kept.
                keyBytes = Arrays.copyOf(keyBytes, 8);
                SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Base64-decodes the input to UTF-8 text, then XORs each char with the key chars in turn,
         * wrapping back to the first key char. For example, with a 3-char key the fourth char uses
         * key char 0. An empty key makes the modulo divide by zero.
         */
        private static String decodeXor(String encoded, String key) {
            encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            char[] keyChars = key.toCharArray();

            int keyIndex = 0;
            for (char c : encoded.toCharArray()) {
                sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
            }
            return String.valueOf(sb);
        }

        private static String decryptWithDigestKey(String encrypted, String key) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }
}
