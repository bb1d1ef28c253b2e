/*
 * Starts and stops the login plugin on a Bukkit server. onEnable hands all setup to a Runnable
 * passed to License.BukkitTester.test. That Runnable checks two plugin-presence conditions and
 * loads config. In bungee mode it may install handshake token protection. It then picks MySQL or
 * SQLite storage, may connect a Discord bot through JDA, registers commands and listeners, and may
 * pick a captcha map handler by server version. Results go into static fields that other classes
 * read through static getters. onDisable saves player data and restores stashed inventories, but
 * only when setup reached its last step.
 */
package com.lorririx.login.spigot;

import com.lorririx.login.spigot.bungeeguard.TokenStore;
import com.lorririx.login.spigot.bungeeguard.listeners.ExtraProtectionListener;
import com.lorririx.login.spigot.bungeeguard.listeners.PaperHandshakeListener;
import com.lorririx.login.spigot.bungeeguard.listeners.ProtocolHandshakeListener;
import com.lorririx.login.spigot.captchas.MapHandler;
import com.lorririx.login.spigot.captchas.MapHandlerNew;
import com.lorririx.login.spigot.captchas.MapHandlerOld;
import com.lorririx.login.spigot.cmds.CaptchaCommand;
import com.lorririx.login.spigot.cmds.LoginCommand;
import com.lorririx.login.spigot.cmds.LoginStaffCommand;
import com.lorririx.login.spigot.cmds.MudarSenhaCommand;
import com.lorririx.login.spigot.cmds.RecuperarSenhaCommand;
import com.lorririx.login.spigot.cmds.RegisterCommand;
import com.lorririx.login.spigot.cmds.RegisterStaffCommand;
import com.lorririx.login.spigot.cmds.UnregisterCommand;
import com.lorririx.login.spigot.cmds.UnregisterStaffCommand;
import com.lorririx.login.spigot.cmds.VincularCommand;
import com.lorririx.login.spigot.encryption.EncryptionUtils;
import com.lorririx.login.spigot.listeners.DiscordEventos;
import com.lorririx.login.spigot.listeners.LoginEventos;
import com.lorririx.login.spigot.lobby_hook.LobbyHookManager;
import com.lorririx.login.spigot.lobby_hook.StormLobbyHook;
import com.lorririx.login.spigot.lobby_hook.StormLobbyV2Hook;
import com.lorririx.login.spigot.lobby_hook.eLobbyHook;
import com.lorririx.login.spigot.playerdata.MySQL;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.playerdata.SQLite;
import com.lorririx.login.spigot.playerdata.Sql;
import com.lorririx.login.spigot.utils.ConfigMain;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.LoggerFilterManager;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.StormLogin;
import com.stormplugins.manager.license.License;
import com.stormplugins.manager.utils.PluginsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.login.LoginException;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.JDABuilder;
import net.dv8tion.jda.api.entities.Activity;
import net.dv8tion.jda.api.utils.Compression;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object per loaded plugin; onEnable stores it in the static instance field so getInstance
 * works from anywhere.
 */
public class Main
        extends JavaPlugin {
    /**
     * Set as the first step of onEnable, before the license callback, so it is available even if
     * setup later disables the plugin.
     */
    private static Main instance;
    /**
     * Assigned only through setConfigMain. setupUtils reads it right after
     * ConfigManager.setupConfig, so it must be set by then or the mode lookup throws a
     * NullPointerException.
     */
    private static ConfigMain configMain;
    /**
     * Stays null when none of the three lobby plugins checked in setupUtils is found, so callers
     * of getLobbyHook must handle null.
     */
    private static LobbyHookManager lobbyHook;
    private static Sql storage;
    /**
     * Assigned only when Discord is enabled in config and JDABuilder.build succeeds; null
     * otherwise.
     */
    private static JDA bot;
    /**
     * Chosen in onEnable only when the captcha type in config is 2; otherwise it keeps whatever
     * setMapHandler stored, or null.
     */
    private static MapHandler mapHandler;
    private static EncryptionUtils encryptionUtils;
    /**
     * Starts false because intTable[0] is 0. This instance initializer can read intTable because
     * the static block has already run. It becomes true only as the last step of setup, and
     * onDisable checks it.
     */
    private boolean isLoaded = intTable[0] != 0;
    /**
     * Read in setupUtils from the boolean config key at stringTable index 12. It switches on the
     * handshake token protection in onEnable.
     */
    private static boolean isBungee;
    /**
     * Created only in bungee mode, and loaded before either handshake listener receives it.
     */
    private TokenStore tokenStore;
    /**
     * The value 1 means a login server with every auth command. Any other value registers only
     * vincular and mudarsenha, matching the two mode messages printed at the end of setup.
     */
    private static int mode;
    /**
     * Both sounds are resolved by server version in setupUtils and stay null until then.
     */
    private static Sound level_up_sound;
    private static Sound cat_purreow;
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }

    public void onEnable() {
        // Captured before the license call, so the final message reports milliseconds elapsed
        // since this point.
        long inicioAtivacao = System.currentTimeMillis();
        instance = this;
        License.BukkitTester.test(this, new Runnable() {
            // The anonymous class keeps its own identity tables. initIndices runs before initTexts
            // because texts is sized from indices[31].
            private static String[] texts;
            private static int[] indices;

            static {
                initIndices();
                initTexts();
            }

            @Override
            public void run() {
                // First guard: if the plugin named at texts[0] is not loaded, it prints the reason
                // and disables this plugin. The other branches then do not run, and isLoaded stays
                // false.
                if (isNull(Main.this.getServer().getPluginManager().getPlugin(texts[indices[0]]))) {
                    Bukkit.getConsoleSender().sendMessage(texts[indices[1]]);
                    Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
                    "".length();
                    if (1048 != 1048) {
                        return;
                    }
                } else if (isNull(Main.this.getServer().getPluginManager().getPlugin(texts[indices[2]]))) {
                    Bukkit.getConsoleSender().sendMessage(texts[indices[3]]);
                    Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
                    "".length();
                    if ("   ".length() <= -" ".length()) {
                        return;
                    }
                } else {
                    // Must come before everything else in this branch, since it loads the config
                    // and sets isBungee, mode and lobbyHook, which the later steps read.
                    Main.this.setupUtils();
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(new StringBuilder().append(texts[indices[4]]).append(Reflection.getVersion()).append(texts[indices[5]])));
                    if (isTrue(isBungee ? 1 : 0)) {
                        // In bungee mode it refuses to run next to the plugin named at texts[6].
                        // It returns before storage or commands are set up, so isLoaded stays
                        // false.
                        if (isPresent(Main.this.getServer().getPluginManager().getPlugin(texts[indices[6]]))) {
                            Bukkit.getConsoleSender().sendMessage(texts[indices[7]]);
                            Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
                            return;
                        }
                        Main.this.tokenStore = new TokenStore(instance);
                        "".length();
                        Main.this.tokenStore.load();
                        // Picks a handshake hook in order: Paper's PlayerHandshakeEvent if that
                        // class exists, otherwise a ProtocolLib packet adapter, otherwise none.
                        if (isTrue(Main.isPaperHandshakeEvent() ? 1 : 0)) {
                            PaperHandshakeListener paperListener = new PaperHandshakeListener(instance, Main.this.tokenStore);
                            Main.this.getServer().getPluginManager().registerEvents(paperListener, instance);
                            "".length();
                            if ("   ".length() <= -" ".length()) {
                                return;
                            }
                        } else if (isTrue(Main.this.hasProtocolLib() ? 1 : 0)) {
                            ProtocolHandshakeListener protocolListener = new ProtocolHandshakeListener(instance, Main.this.tokenStore);
                            protocolListener.registerAdapter(instance);
                            "".length();
                            if ("   ".length() <= -" ".length()) {
                                return;
                            }
                        } else {
                            // No handshake hook available: wait, then stop the server
                            try {
                                // The 15000 ms sleep blocks the thread running this callback.
                                // Interrupted or not, the server is shut down and no later setup
                                // step runs.
                                Thread.sleep(15000L);
                                "".length();
                                if (null != null) {
                                    return;
                                }
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                                Main.this.getServer().shutdown();
                                return;
                            }
                            Main.this.getServer().shutdown();
                            return;
                        }
                        // Reached only after one of the two handshake hooks was installed, since
                        // the no-hook branch always returns.
                        Main.this.getServer().getPluginManager().registerEvents(new ExtraProtectionListener(), instance);
                    }
                    // With Armazenamento.mysql true it opens MySQL using host, integer port,
                    // database, user and password from config. Otherwise it uses a SQLite file
                    // named database.db in the plugin's data folder. The store is assigned before
                    // commands and listeners are registered.
                    storage = isTrue(getConfigMain().getBoolean(texts[indices[8]]) ? 1 : 0) ? new MySQL(getConfigMain().getString(texts[indices[9]]), getConfigMain().getInt(texts[indices[10]]), getConfigMain().getString(texts[indices[11]]), getConfigMain().getString(texts[indices[12]]), getConfigMain().getString(texts[indices[13]])) : new SQLite(new File(Main.this.getDataFolder(), texts[indices[14]]));
                    "".length();
                    // The config value is cast to Boolean and unboxed, so a missing key throws a
                    // NullPointerException and a non-boolean value throws a ClassCastException.
                    if (isTrue(((Boolean) ConfigManager.getDados().get(texts[indices[15]])).booleanValue() ? 1 : 0)) {
                        // setupBot waits in awaitReady for the Discord connection, so enabling
                        // blocks until the bot is ready or fails.
                        Main.this.setupBot();
                    }
                    if (isPresent(lobbyHook)) {
                        Bukkit.getConsoleSender().sendMessage(String.valueOf(new StringBuilder().append(texts[indices[16]]).append(lobbyHook.getPlugin().toString()).append(texts[indices[17]])));
                    }
                    // When the plugin at texts[18] is present, a StormLogin object is attached to
                    // the PluginsManager entry keyed by this plugin's lower-cased name.
                    if (isPresent(Bukkit.getPluginManager().getPlugin(texts[indices[18]]))) {
                        PluginsManager.getPlugins().get(Main.this.getDescription().getName().toLowerCase()).setStormPlugin(new StormLogin());
                    }
                    Main.this.registrarComandos();
                    Main.this.registrarEventos();
                    // Runs after commands and listeners are registered, and installs the filter on
                    // this plugin's logger.
                    LoggerFilterManager.setup(Main.this.getLogger());
                    // The captcha type from config is compared with indices[2], which is 2. For
                    // example, a version string of v1_8_R3 contains v1_8, so MapHandlerOld is
                    // chosen. A string containing none of v1_8 to v1_12 gets MapHandlerNew.
                    if (sameInt((Integer) ConfigManager.getDados().get(texts[indices[19]]), indices[2])) {
                        String version = Reflection.getVersion();
                        MapHandler handler;
                        if (isFalse(version.contains(texts[indices[20]]) ? 1 : 0)
                                && isFalse(version.contains(texts[indices[21]]) ? 1 : 0)
                                && isFalse(version.contains(texts[indices[22]]) ? 1 : 0)
                                && isFalse(version.contains(texts[indices[23]]) ? 1 : 0)
                                && !isTrue(version.contains(texts[indices[24]]) ? 1 : 0)) {
                            handler = new MapHandlerNew();
                        } else {
                            handler = new MapHandlerOld();
                            "".length();
                            if (-"  ".length() > 0) {
                                return;
                            }
                        }
                        mapHandler = handler;
                        "".length();
                    }
                    // Mode 1 prints the login-server text; any other mode prints the common-server
                    // text.
                    Bukkit.getConsoleSender().sendMessage(String.valueOf(new StringBuilder().append(texts[indices[25]]).append(sameInt(mode, indices[1]) ? texts[indices[26]] : texts[indices[27]]).append(texts[indices[28]])));
                    Bukkit.getConsoleSender().sendMessage(texts[indices[29]] + (System.currentTimeMillis() - inicioAtivacao) + texts[indices[30]]);
                    // indices[1] is 1, so this sets isLoaded to true. Being the last step, any
                    // earlier return leaves it false, and onDisable then skips saving.
                    Main.this.isLoaded = indices[1] != 0;
                    "".length();
                }
            }

            private static void initTexts() {
                // Holds 31 entries, indices 0 to 30, each set once below.
                texts = new String[indices[31]];
                texts[indices[0]] = "StormManager";
                texts[indices[1]] = "§c[Security] O StormManager não foi encontrado: ele é necessário para a licença. Desativando o Security...";
                texts[indices[2]] = "Security";
                texts[indices[3]] = "§c[Security] O nome do plugin foi alterado no plugin.yml: ele deve se chamar Security. Desativando...";
                texts[indices[4]] = "§a[Security] Versão do servidor ";
                texts[indices[5]] = " detectada.";
                texts[indices[6]] = "BungeeGuard";
                texts[indices[7]] = "§c[Security] O plugin BungeeGuard foi encontrado: o Security já faz a proteção do BungeeGuard no modo bungee. Remova o BungeeGuard. Desativando o Security...";
                texts[indices[8]] = "Armazenamento.mysql";
                texts[indices[9]] = "Armazenamento.host";
                texts[indices[10]] = "Armazenamento.porta";
                texts[indices[11]] = "Armazenamento.database";
                texts[indices[12]] = "Armazenamento.usuario";
                texts[indices[13]] = "Armazenamento.senha";
                texts[indices[14]] = "database.db";
                texts[indices[15]] = "Discord.ativado";
                texts[indices[16]] = "§a[Security] Hook com o plugin de lobby ativado: ";
                texts[indices[17]] = decodeXor("", "");
                texts[indices[18]] = "StormManager";
                texts[indices[19]] = "Captcha.tipo";
                texts[indices[20]] = "v1_8";
                texts[indices[21]] = "v1_9";
                texts[indices[22]] = "v1_10";
                texts[indices[23]] = "v1_11";
                texts[indices[24]] = "v1_12";
                texts[indices[25]] = "§a[Security] Modo: ";
                texts[indices[26]] = "servidor de login";
                texts[indices[27]] = "servidor comum (só /vincular e /mudarsenha)";
                texts[indices[28]] = ".";
                texts[indices[29]] = "§a[Security] Plugin ativado em ";
                texts[indices[30]] = "ms.";
            }

            private static String decryptDefault(String encrypted, String key) {
                try {
                    SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
                    Cipher cipher = Cipher.getInstance("");
                    cipher.init(indices[2], secretKey);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static String decryptDes(String encrypted, String key) {
                try {
                    SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), indices[8]), "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(indices[2], secretKey);
                    return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            private static String decodeXor(String encoded, String key) {
                encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                char[] keyChars = key.toCharArray();
                // Each character is XORed with the key character at keyIndex modulo the key
                // length, so the key repeats. With a two-character key "ab", positions 0, 1 and 2
                // use a, b and a.
                int keyIndex = indices[0];
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int i = indices[0];
                while (lessThan(i, length)) {
                    char c = chars[i];
                    sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
                    "".length();
                    ++i;
                    "".length();
                    if (null != null) {
                        return null;
                    }
                }
                return String.valueOf(sb);
            }

            private static void initIndices() {
                // Identity table: indices[k] equals k. So texts[indices[k]] is texts[k], and a
                // value such as indices[2] used as a number means 2.
                indices = new int[32];
                indices[0] = 0;
                indices[1] = 1;
                indices[2] = 2;
                indices[3] = 3;
                indices[4] = 4;
                indices[5] = 5;
                indices[6] = 6;
                indices[7] = 7;
                indices[8] = 8;
                indices[9] = 9;
                indices[10] = 10;
                indices[11] = 11;
                indices[12] = 12;
                indices[13] = 13;
                indices[14] = 14;
                indices[15] = 15;
                indices[16] = 16;
                indices[17] = 17;
                indices[18] = 18;
                indices[19] = 19;
                indices[20] = 20;
                indices[21] = 21;
                indices[22] = 22;
                indices[23] = 23;
                indices[24] = 24;
                indices[25] = 25;
                indices[26] = 26;
                indices[27] = 27;
                indices[28] = 28;
                indices[29] = 29;
                indices[30] = 30;
                indices[31] = 31;
            }

            private static boolean sameInt(int a, int b) {
                return a == b;
            }

            private static boolean lessThan(int a, int b) {
                return a < b;
            }

            private static boolean isPresent(Object obj) {
                return obj != null;
            }

            private static boolean isNull(Object obj) {
                return obj == null;
            }

            // Takes an int rather than a boolean, so callers turn each condition into 1 or 0
            // first.
            private static boolean isTrue(int i) {
                return i != 0;
            }

            private static boolean isFalse(int i) {
                return i == 0;
            }
        });
    }

    public void onDisable() {
        // Skips all cleanup when setup did not finish, for example after a failed license guard or
        // a bungee-mode return.
        if (isZero(this.isLoaded ? 1 : 0)) {
            return;
        }
        // Saves every PlayerData returned by PlayerData.values() before inventories are restored.
        Iterator dataIterator = PlayerData.values().iterator();
        while (isNonZero(dataIterator.hasNext() ? 1 : 0)) {
            PlayerData playerData = (PlayerData) dataIterator.next();
            playerData.save();
        }
        // Gives each player back the inventory contents stored in ItemUtils. The entry is removed
        // through the iterator, which avoids a ConcurrentModificationException on the map.
        Iterator itemsIterator = ItemUtils.getItems().keySet().iterator();
        while (isNonZero(itemsIterator.hasNext() ? 1 : 0)) {
            Player player = (Player) itemsIterator.next();
            player.getInventory().setContents(ItemUtils.getItems().get(player));
            itemsIterator.remove();
            "".length();
            "".length();
            // 1 << 1 is 2, and 2 < 3 holds, so the loop always continues to the next entry.
            if (" ".length() << " ".length() < "   ".length()) continue;
            return;
        }
        // Restores armor from a separate map, in the same way as the inventory contents above.
        Iterator armorIterator = ItemUtils.getArmorContents().keySet().iterator();
        while (isNonZero(armorIterator.hasNext() ? 1 : 0)) {
            Player player = (Player) armorIterator.next();
            player.getInventory().setArmorContents(ItemUtils.getArmorContents().get(player));
            armorIterator.remove();
            "".length();
            "".length();
            // 2 differs from 1 << 2, which is 4, so this loop also always continues.
            if (" ".length() << " ".length() != " ".length() << (" ".length() << " ".length())) continue;
            return;
        }
    }

    private void registrarEventos() {
        // Registers the outgoing plugin channel named by stringTable[0]. Bukkit requires this
        // before the plugin can send messages on that channel.
        this.getServer().getMessenger().registerOutgoingPluginChannel(this, stringTable[intTable[0]]);
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new LoginEventos(), this);
    }

    private void registrarComandos() {
        // intTable[1] is 1. Only login-server mode registers the auth commands, and the staff
        // variants are added only when Login-staff.ativado is true.
        if (intsEqual(mode, intTable[1])) {
            if (isNonZero(((Boolean) ConfigManager.getDados().get(stringTable[intTable[1]])).booleanValue() ? 1 : 0)) {
                // getCommand returns null for a command missing from plugin.yml, so each name here
                // must be declared there.
                this.getCommand(stringTable[intTable[2]]).setExecutor(new LoginStaffCommand());
                this.getCommand(stringTable[intTable[3]]).setExecutor(new RegisterStaffCommand());
                this.getCommand(stringTable[intTable[4]]).setExecutor(new UnregisterStaffCommand());
            }
            this.getCommand(stringTable[intTable[5]]).setExecutor(new LoginCommand());
            this.getCommand(stringTable[intTable[6]]).setExecutor(new RegisterCommand());
            this.getCommand(stringTable[intTable[7]]).setExecutor(new CaptchaCommand());
            this.getCommand(stringTable[intTable[8]]).setExecutor(new RecuperarSenhaCommand());
            this.getCommand(stringTable[intTable[9]]).setExecutor(new UnregisterCommand());
        }
        // Registered in every mode, including common servers.
        this.getCommand(stringTable[intTable[10]]).setExecutor(new VincularCommand());
        this.getCommand(stringTable[intTable[11]]).setExecutor(new MudarSenhaCommand());
    }

    private void setupUtils() {
        ConfigManager.setupConfig();
        // Unboxes a Boolean from the config map; a missing key throws a NullPointerException.
        isBungee = (Boolean) ConfigManager.getDados().get(stringTable[intTable[12]]);
        mode = Main.getConfigMain().getInt(stringTable[intTable[13]]);
        encryptionUtils = new EncryptionUtils(intTable[5]).getInstance();
        // Lobby hook priority: StormLobbyV2 counts only when enabled, while eLobby and StormLobby
        // count when merely loaded (getPlugin is non-null). Only the first match is used.
        if (isNonZero(Bukkit.getPluginManager().isPluginEnabled(stringTable[intTable[14]]) ? 1 : 0)) {
            lobbyHook = new StormLobbyV2Hook();
            "".length();
            if ("   ".length() <= -" ".length()) {
                return;
            }
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(stringTable[intTable[15]]))) {
            lobbyHook = new eLobbyHook();
            "".length();
            if (-" ".length() != -" ".length()) {
                return;
            }
        } else if (isNotNull(Bukkit.getPluginManager().getPlugin(stringTable[intTable[16]]))) {
            lobbyHook = new StormLobbyHook();
            "".length();
            if (" ".length() << " ".length() < ((114 ^ 0x73) & ~(3 ^ 0xa))) {
                return;
            }
        } else {
            lobbyHook = null;
        }
        // Servers whose version contains v1_8 use the older sound enum names; all others use the
        // newer ones. Sound.valueOf throws IllegalArgumentException if the name is absent on the
        // running version.
        level_up_sound = Reflection.getVersion().contains(stringTable[intTable[17]]) ? Sound.valueOf(stringTable[intTable[18]]) : Sound.valueOf(stringTable[intTable[19]]);
        cat_purreow = Reflection.getVersion().contains(stringTable[intTable[20]]) ? Sound.valueOf(stringTable[intTable[21]]) : Sound.valueOf(stringTable[intTable[22]]);
    }

    private void setupBot() {
        ConsoleCommandSender sender = Bukkit.getConsoleSender();
        sender.sendMessage(stringTable[intTable[23]]);
        // The bot token comes from Discord.token in the config map; a null token makes the builder
        // fail before connecting.
        JDABuilder jdaBuilder = JDABuilder.createDefault((String) ConfigManager.getDados().get(stringTable[intTable[24]]));
        // intTable[0] is 0, so bulk-delete splitting is turned off.
        jdaBuilder.setBulkDeleteSplittingEnabled(intTable[0] != 0);
        "".length();
        jdaBuilder.setCompression(Compression.NONE);
        "".length();
        jdaBuilder.addEventListeners(new DiscordEventos());
        "".length();
        jdaBuilder.setActivity(Activity.playing((String) ConfigManager.getDados().get(stringTable[intTable[25]])));
        "".length();
        // An invalid token surfaces here as LoginException; the plugin is then disabled and the
        // method returns without setting bot.
        try {
            bot = jdaBuilder.build();
        } catch (LoginException e) {
            Bukkit.getConsoleSender().sendMessage(stringTable[intTable[26]]);
            Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
            return;
        }
        "".length();
        if (("   ".length() & ~"   ".length()) > 0) {
            return;
        }
        try {
            // awaitReady blocks until JDA has connected. The guild is then looked up by the id
            // stored under Discord.servidor-id and passed to DiscordUtils.
            DiscordUtils.setGuild(bot.awaitReady().getGuildById((String) ConfigManager.getDados().get(stringTable[intTable[27]])));
        } catch (InterruptedException e) {
            Bukkit.getConsoleSender().sendMessage(stringTable[intTable[28]]);
            Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
            return;
        }
        "".length();
        if (" ".length() << " ".length() < " ".length() << " ".length()) {
            return;
        }
        // Printed only when both the build and the guild lookup completed.
        sender.sendMessage(stringTable[intTable[29]]);
    }

    public List<String> getTokens() {
        // Reads the token list from the main config under BungeeGuard.tokens, so configMain must
        // be set before this is called.
        return configMain.getStringList(stringTable[intTable[30]]);
    }

    private static boolean isPaperHandshakeEvent() {
        // True when Paper's PlayerHandshakeEvent class can be loaded, meaning the server offers
        // the handshake event used in onEnable.
        return classExists(stringTable[intTable[31]]);
    }

    private static boolean isPaperServer() {
        return classExists(stringTable[intTable[32]]);
    }

    private boolean hasProtocolLib() {
        // intTable[1] is 1 and intTable[0] is 0, so this is true exactly when the ProtocolLib
        // plugin is loaded.
        return this.getServer().getPluginManager().getPlugin(stringTable[intTable[33]]) != null ? intTable[1] != 0 : intTable[0] != 0;
    }

    private static boolean classExists(String className) {
        try {
            // Class.forName loads and initializes the class. Only ClassNotFoundException is
            // caught, which maps absence to false.
            Class.forName(className);
            "".length();
            return intTable[1] != 0;
        } catch (ClassNotFoundException e) {
            return intTable[0] != 0;
        }
    }

    public static JDA getBot() {
        return bot;
    }

    public static Main getInstance() {
        return instance;
    }

    /**
     * Null until setConfigMain is called.
     */
    public static ConfigMain getConfigMain() {
        return configMain;
    }

    public static void setConfigMain(ConfigMain confPrincipal) {
        configMain = confPrincipal;
    }

    public static LobbyHookManager getLobbyHook() {
        return lobbyHook;
    }

    public static Sql getStorage() {
        return storage;
    }

    public static MapHandler getMapHandler() {
        return mapHandler;
    }

    public static void setMapHandler(MapHandler mapHandler) {
        Main.mapHandler = mapHandler;
    }

    public static EncryptionUtils getEncryptionUtils() {
        return encryptionUtils;
    }

    public static void setEncryptionUtils(EncryptionUtils encryptionUtils) {
        Main.encryptionUtils = encryptionUtils;
    }

    /**
     * Meaningful only after setupUtils has read the config; false before that.
     */
    public static boolean isBungee() {
        return isBungee;
    }

    /**
     * Read by registrarComandos and the final enable message; 1 selects login-server mode.
     */
    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        Main.mode = mode;
    }

    public static Sound getLevel_up_sound() {
        return level_up_sound;
    }

    public static Sound getCat_purreow() {
        return cat_purreow;
    }

    private static void initStringTable() {
        // 34 slots, 0 to 33, each filled below through intTable, which must already be built.
        stringTable = new String[intTable[34]];
        Main.stringTable[Main.intTable[0]] = "BungeeCord";
        Main.stringTable[Main.intTable[1]] = "Login-staff.ativado";
        Main.stringTable[Main.intTable[2]] = "loginstaff";
        Main.stringTable[Main.intTable[3]] = "registerstaff";
        Main.stringTable[Main.intTable[4]] = "unregisterstaff";
        Main.stringTable[Main.intTable[5]] = "login";
        Main.stringTable[Main.intTable[6]] = "register";
        Main.stringTable[Main.intTable[7]] = "captcha";
        Main.stringTable[Main.intTable[8]] = "recuperarsenha";
        Main.stringTable[Main.intTable[9]] = "unregister";
        Main.stringTable[Main.intTable[10]] = "vincular";
        Main.stringTable[Main.intTable[11]] = "mudarsenha";
        Main.stringTable[Main.intTable[12]] = "BungeeGuard.ativado";
        Main.stringTable[Main.intTable[13]] = "Modo";
        Main.stringTable[Main.intTable[14]] = "StormLobbyV2";
        Main.stringTable[Main.intTable[15]] = "eLobby";
        Main.stringTable[Main.intTable[16]] = "StormLobby";
        Main.stringTable[Main.intTable[17]] = "v1_8";
        Main.stringTable[Main.intTable[18]] = "LEVEL_UP";
        Main.stringTable[Main.intTable[19]] = "ENTITY_PLAYER_LEVELUP";
        Main.stringTable[Main.intTable[20]] = "v1_8";
        Main.stringTable[Main.intTable[21]] = "CAT_MEOW";
        Main.stringTable[Main.intTable[22]] = "ENTITY_CAT_PURREOW";
        Main.stringTable[Main.intTable[23]] = "§e[Security] Conectando o bot do Discord...";
        Main.stringTable[Main.intTable[24]] = "Discord.token";
        Main.stringTable[Main.intTable[25]] = "Discord.atividade";
        Main.stringTable[Main.intTable[26]] = "§c[Security] Não foi possível conectar o bot do Discord: token inválido. Desativando o plugin...";
        Main.stringTable[Main.intTable[27]] = "Discord.servidor-id";
        Main.stringTable[Main.intTable[28]] = "§c[Security] A conexão do bot do Discord foi interrompida. Desativando o plugin...";
        Main.stringTable[Main.intTable[29]] = "§a[Security] Bot do Discord conectado.";
        Main.stringTable[Main.intTable[30]] = "BungeeGuard.tokens";
        Main.stringTable[Main.intTable[31]] = "com.destroystokyo.paper.event.player.PlayerHandshakeEvent";
        Main.stringTable[Main.intTable[32]] = "com.destroystokyo.paper.PaperConfig";
        Main.stringTable[Main.intTable[33]] = "ProtocolLib";
    }

    private static String decryptDesBase64(String encrypted, String key) {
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

    private static String decryptDefaultCipher(String encrypted, String key) {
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

    private static String decodeXorBase64(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intTable[0];
        while (isLessThan(i, length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
            "".length();
            ++i;
            "".length();
            if ((0x6F ^ 0x64) > 0) continue;
            return null;
        }
        return String.valueOf(sb);
    }

    private static void initIntTable() {
        // Each slot ends up equal to its own index. For example, intTable[2] is 1 << 1 = 2 and
        // intTable[4] is 1 << (1 << 1) = 4. Likewise intTable[5] is 0x4D ^ 0x48 = 5, intTable[8]
        // is 1 << 3 = 8 and intTable[12] is 3 << 2 = 12.
        intTable = new int[35];
        Main.intTable[0] = 0;
        Main.intTable[1] = " ".length();
        Main.intTable[2] = " ".length() << " ".length();
        Main.intTable[3] = "   ".length();
        Main.intTable[4] = " ".length() << (" ".length() << " ".length());
        Main.intTable[5] = 0x4D ^ 0x48;
        Main.intTable[6] = "   ".length() << " ".length();
        Main.intTable[7] = 7;
        Main.intTable[8] = " ".length() << "   ".length();
        Main.intTable[9] = 9;
        Main.intTable[10] = 10;
        Main.intTable[11] = 11;
        Main.intTable[12] = "   ".length() << (" ".length() << " ".length());
        Main.intTable[13] = 13;
        Main.intTable[14] = 14;
        Main.intTable[15] = 15;
        Main.intTable[16] = 16;
        Main.intTable[17] = 17;
        Main.intTable[18] = 18;
        Main.intTable[19] = 19;
        Main.intTable[20] = 20;
        Main.intTable[21] = 21;
        Main.intTable[22] = 22;
        Main.intTable[23] = 23;
        Main.intTable[24] = 24;
        Main.intTable[25] = 25;
        Main.intTable[26] = 26;
        Main.intTable[27] = 27;
        Main.intTable[28] = 28;
        Main.intTable[29] = 29;
        Main.intTable[30] = 30;
        Main.intTable[31] = 31;
        Main.intTable[32] = 32;
        Main.intTable[33] = 33;
        Main.intTable[34] = 34;
    }

    private static boolean intsEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Like the other small helpers below, it takes an int, so boolean conditions are passed as 1
     * or 0.
     */
    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }
}
