/*
 * Handles Discord reactions for a second login step: a human user's standard-emoji reaction is
 * matched to the Minecraft player awaiting that user's Discord ID in Utils.getPreSegundoLogin().
 * If that player is online and not yet authenticated, ✅ approves and ❌ denies; both delete the
 * message, send a private embed to the user and drop the pending entry. Approval authenticates the
 * player on the server thread at the next tick, while denial kicks the player with a configured
 * message 10 ticks later. The static tables are filled at class load, ints first, since
 * initStrings reads ints.
 */
package com.lorririx.login.spigot.listeners;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.MessageBuilder;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class DiscordEventos extends ListenerAdapter {

    /**
     * Index 0 is the approve emoji, index 1 the deny emoji; the array is sized 2 from ints[2].
     */
    private static String[] strings;
    private static int[] ints;

    static {
        // initStrings indexes with ints, so this order is required.
        initInts();
        initStrings();
    }

    @Override
    public void onMessageReactionAdd(MessageReactionAddEvent event) {
        super.onMessageReactionAdd(event);

        // complete() blocks this JDA thread until the message is fetched, and it runs before the
        // bot check, so every reaction costs a request.
        Message message = event.retrieveMessage().complete();
        User user = event.getUser();
        if (isTrue(user.isBot() ? 1 : 0)) return;
        if (!event.getReactionEmote().isEmoji()) return; // emote do servidor: nem ✅ nem ❌

        // Keyed by Discord user ID; null when that user has no pending login, which ends handling.
        Player player = (Player) Utils.getPreSegundoLogin().get(user.getId());

        if (isNotNull(player)) {
            if (isTrue(player.isOnline() ? 1 : 0)) {
                // Already authenticated players are skipped, so a late reaction changes nothing.
                if (!isTrue(Utils.isAutenticated(player) ? 1 : 0)) {
                    // Compares the emoji's Unicode text; any other emoji matches neither branch
                    // and leaves the entry pending.
                    if (isTrue(event.getReactionEmote().getEmoji().equals(strings[ints[0]]) ? 1 : 0)) {
                        message.delete().queue();
                        user.openPrivateChannel().queue(channel -> channel.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedAprovouLogin(player.getName(), user)).build()).queue());
                        // The entry is removed before the task is scheduled, so a second reaction
                        // finds no pending player.
                        Utils.getPreSegundoLogin().remove(user.getId());
                        // runTask moves authentication onto the Bukkit main thread, since this
                        // handler runs on a JDA thread.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                Utils.autenticate(player, false);
                            }
                        }.runTask(Main.getInstance());
                    } else if (isTrue(event.getReactionEmote().getEmoji().equals(strings[ints[1]]) ? 1 : 0)) {
                        message.delete().queue();
                        user.openPrivateChannel().queue(channel -> channel.sendMessage(new MessageBuilder().setEmbeds(DiscordUtils.createEmbedNegouLogin(player.getName(), user)).build()).queue());
                        Utils.getPreSegundoLogin().remove(user.getId());
                        // Scheduled 10 ticks later (about half a second at 20 ticks per second) on
                        // the main thread.
                        new BukkitRunnable() {
                            // Own encoded config key for the kick message
                            private static String[] strings;
                            // Own table: 0 and 1 are the index and array size for the key, 8 the
                            // DES key length, 2 the Cipher decrypt mode.
                            private static int[] ints;

                            static {
                                initInts();
                                initStrings();
                            }

                            @Override
                            public void run() {
                                // The value under Mensagens.segundo-login.negado is cast to
                                // String, so a non-string value in the config throws
                                // ClassCastException.
                                player.kickPlayer((String) ConfigManager.getDados().get(strings[ints[0]]));
                            }

                            private static void initStrings() {
                                strings = new String[ints[1]];
                                strings[ints[0]] = "Mensagens.segundo-login.negado";
                            }

                            private static String decryptDes(String encrypted, String key) {
                                try {
                                    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[2]), "DES");
                                    Cipher cipher = Cipher.getInstance("DES");
                                    cipher.init(ints[3], secretKey);
                                    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            private static void initInts() {
                                ints = new int[4];
                                ints[0] = 0;
                                ints[1] = 1;
                                ints[2] = 8;
                                ints[3] = 2;
                            }
                        }.runTaskLater(Main.getInstance(), 10L);
                    }
                }
            }
        }
    }

    private static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[0]] = "✅";
        strings[ints[1]] = "❌";
    }

    /**
     * Base64-decodes, then XORs each char with the key, cycling from key index ints[0] = 0.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static void initInts() {
        ints = new int[3];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
    }

    private static boolean isLessThan(int current, int limit) {
        return current < limit;
    }

    private static boolean isNotNull(Object current) {
        return current != null;
    }

    /**
     * Any nonzero value counts as true; callers pass booleans turned into 1 or 0.
     */
    private static boolean isTrue(int condition) {
        return condition != 0;
    }
}
