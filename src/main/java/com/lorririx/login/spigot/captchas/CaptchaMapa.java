/*
 * Builds a map-image captcha for one player. The constructor picks a random lowercase alphabetic
 * answer whose length comes from the config, paints captcha.png from the plugin data folder onto a
 * white 128x128 image, adds random colored noise lines, and then draws each answer character
 * tilted by a random angle in a random color. send() later delivers the configured chat lines and
 * hands the finished image to the plugin's map handler, while getAnswer() returns the expected
 * text. All constants live in the static INTEGERS and STRINGS tables, which the static block fills
 * before any instance is built.
 */
package com.lorririx.login.spigot.captchas;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CaptchaMapa implements Captcha {

    /**
     * Table of config keys, the file name, the font name and messages, always indexed through
     * INTEGERS; initStrings sets all eight slots.
     */
    private static String[] STRINGS;
    /**
     * Numeric constants used throughout; for example, index 0 holds the 128-pixel image side and
     * index 2 holds zero.
     */
    private static int[] INTEGERS;

    private final Player jogador;

    private BufferedImage image;
    private String answer;

    public CaptchaMapa(Player jogador) {
        this.jogador = jogador;
        // Square 128x128 image; the type argument 1 is BufferedImage.TYPE_INT_RGB.
        this.image = new BufferedImage(INTEGERS[0], INTEGERS[0], INTEGERS[1]);

        // The config value must be an Integer for the cast to succeed; a value of 5 yields five
        // lowercase letters.
        answer = RandomStringUtils.randomAlphabetic((int) ConfigManager.getDados().get(STRINGS[INTEGERS[2]])).toLowerCase();
        // Splitting on the empty string yields one element per character, so "abc" becomes {"a",
        // "b", "c"}.
        String[] caracteres = answer.split(STRINGS[INTEGERS[1]]);

        Canvas canvas = new Canvas();
        canvas.setSize(INTEGERS[0], INTEGERS[0]);
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        canvas.paint(graphics);

        graphics.setColor(Color.WHITE);
        // Fills the whole 128x128 area white, so any part the background file does not cover is
        // not left at the RGB image's default black.
        graphics.fillRect(INTEGERS[2], INTEGERS[2], INTEGERS[0], INTEGERS[0]);

        try {
            File file = new File(Main.getInstance().getDataFolder(), STRINGS[INTEGERS[3]]);
            BufferedImage buffer = ImageIO.read(file);
            AffineTransform transform = new AffineTransform();
            // An identity transform draws the background at the origin without scaling.
            graphics.drawImage(buffer, transform, null);
        } catch (Exception e) {
            // If the file is missing or unreadable, a console message is logged and the
            // constructor stops here: answer is already set, but the image has only the white
            // fill, with no noise or text.
            Bukkit.getConsoleSender().sendMessage(STRINGS[INTEGERS[4]]);
            return;
        }

        // Random noise lines
        int linhas = ThreadLocalRandom.current().nextInt(INTEGERS[5], INTEGERS[6]);
        // The post-decrement runs the body exactly linhas times; nextInt(10, 25) gives 10 to 24
        // lines.
        while(linhas-- != INTEGERS[2]) {
            graphics.setColor(getRandomColor());
            graphics.drawLine(getRandomCoordinate(), getRandomCoordinate(), getRandomCoordinate(), getRandomCoordinate());
        }
        // Style 0 is plain, at size 34.
        Font font = new Font(STRINGS[INTEGERS[7]], INTEGERS[2], INTEGERS[8]);
        graphics.setFont(font);

        // Each character is drawn with a random tilt to either side
        for (int index = INTEGERS[2]; index != caracteres.length; index++) {
            // Saves the current transform so each character's rotation is undone before the next
            // character is drawn.
            AffineTransform affineTransform = graphics.getTransform();
            // The angle is 0 to 44 degrees; dir below makes it negative, a tilt to the other side,
            // when right is false.
            int rotacao = ThreadLocalRandom.current().nextInt(INTEGERS[2], INTEGERS[9]);
            double rad = Math.toRadians(rotacao);
            boolean right = ThreadLocalRandom.current().nextBoolean();
            int dir = right ? INTEGERS[1] : INTEGERS[10];
            // Rotates about a point 10 pixels right of the character's x and near its baseline;
            // for index 0 the pivot is (30, 64).
            graphics.rotate(rad * dir, INTEGERS[5]+ INTEGERS[11] * (index + INTEGERS[1]), 64);
            graphics.setColor(getRandomColor());
            // Characters are spaced 20 pixels apart starting at x = 20, on baseline y = 70, so
            // index 3 is drawn at x = 80.
            graphics.drawString(caracteres[index], INTEGERS[11] * (index + INTEGERS[1]), INTEGERS[12]);
            graphics.setTransform(affineTransform);
        }
        // Releases the graphics context; the image keeps everything drawn so far.
        graphics.dispose();
    }

    public int getRandomCoordinate() {
        // Returns 0 to 127, so every noise-line endpoint falls inside the image.
        return ThreadLocalRandom.current().nextInt(INTEGERS[2], INTEGERS[0]);
    }

    public Color getRandomColor() {
        // Each channel is 0 to 254, because the bound passed to nextInt is exclusive.
        int color1 = ThreadLocalRandom.current().nextInt(INTEGERS[13]);
        int color2 = ThreadLocalRandom.current().nextInt(INTEGERS[13]);
        int color3 = ThreadLocalRandom.current().nextInt(INTEGERS[13]);
        return new Color(color1, color2, color3);
    }

    @Override
    public void send() {
        // Reads a list of lines from the config, replaces each & with the § color prefix, and
        // sends every line to the player before the map.
        for(String mensagem : (List<String>) ConfigManager.getDados().get(STRINGS[INTEGERS[14]])) jogador.sendMessage(mensagem.replace(STRINGS[INTEGERS[15]], STRINGS[INTEGERS[16]]));
        // Sends the image as the constructor left it, including the plain white image left when
        // the background could not be read.
        Main.getMapHandler().sendMap(jogador, image);
    }

    @Override
    public CaptchaType getType() {
        return CaptchaType.MAPA;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    /**
     * Must run after initInts, because every index here comes from INTEGERS; the array size
     * INTEGERS[17] is 8.
     */
    private static void initStrings() {
        STRINGS = new String[INTEGERS[17]];
        STRINGS[INTEGERS[2]] = "Captcha.tamanho-resposta";
        STRINGS[INTEGERS[1]] = "";
        STRINGS[INTEGERS[3]] = "captcha.png";
        STRINGS[INTEGERS[4]] = "§c[Security] Não foi possível ler a imagem captcha.png do captcha de mapa.";
        STRINGS[INTEGERS[7]] = "Arial";
        STRINGS[INTEGERS[14]] = "Mensagens.captcha.mapa";
        STRINGS[INTEGERS[15]] = "&";
        STRINGS[INTEGERS[16]] = "§";
    }

    private static String decryptCipher(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = INTEGERS[2];
        for (char c : encoded.toCharArray()) {
            stringBuilder.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return stringBuilder.toString();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), INTEGERS[17]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    private static void initInts() {
        // Must be filled before initStrings and before any instance is constructed, and the static
        // block below guarantees that order.
        INTEGERS = new int[18];
        INTEGERS[0] = 128;
        INTEGERS[1] = 1;
        INTEGERS[2] = 0;
        INTEGERS[3] = 2;
        INTEGERS[4] = 3;
        INTEGERS[5] = 10;
        INTEGERS[6] = 25;
        INTEGERS[7] = 4;
        INTEGERS[8] = 34;
        INTEGERS[9] = 45;
        INTEGERS[10] = -1;
        INTEGERS[11] = 20;
        INTEGERS[12] = 70;
        INTEGERS[13] = 255;
        INTEGERS[14] = 5;
        INTEGERS[15] = 6;
        INTEGERS[16] = 7;
        INTEGERS[17] = 8;
    }

    static {
        // The order matters: initStrings reads INTEGERS, so running it first would throw a
        // NullPointerException.
        initInts();
        initStrings();
    }
}
