/*
 * Bungee-side entry point: on enable it copies the bundled default config into the plugin folder
 * if it is absent, loads it, picks MySQL or SQLite storage from the armazenamento section and
 * registers the two proxy listeners. The instance, the loaded configuration, the storage and a
 * concurrent set of authenticated player UUIDs live in static fields that the other proxy classes
 * read through static getters. onDisable closes the storage connection when one exists.
 */
package com.lorririx.login.bungee;

import com.lorririx.login.bungee.listeners.BungeeEventos;
import com.lorririx.login.bungee.listeners.PluginMessageEvent;
import com.lorririx.login.bungee.playerdata.MySQLBungee;
import com.lorririx.login.bungee.playerdata.SQLiteBungee;
import com.lorririx.login.bungee.utils.ConfigManagerBungee;
import com.lorririx.login.spigot.playerdata.Sql;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeMain extends Plugin {

    private static BungeeMain instance;
    private static Configuration configuration;
    private static Sql storage;
    private static Set<UUID> isAuthenticated;

    @Override
    public void onEnable() {
        instance = this;
        // Created before the config is loaded, so getIsAuthenticated returns a usable set even
        // when enabling stops early; the concurrent key set lets it change without outside
        // locking.
        isAuthenticated = ConcurrentHashMap.newKeySet();

        try {
            carregarConfig();
        } catch (IOException e) {
            getLogger().severe("Não foi possível carregar a config.yml: " + e.getMessage());
            // Enabling stops here on a config error, so storage stays null and no listener is
            // registered; onDisable copes with that through its null check.
            return;
        }
        ConfigManagerBungee.setupConfig();

        // When armazenamento.mysql is true, MySQL is used with the host, port, database, user and
        // password from the config; otherwise SQLite is used, in the file named by
        // armazenamento.arquivo inside the plugin folder.
        if (configuration.getBoolean("armazenamento.mysql")) {
            storage = new MySQLBungee(configuration.getString("armazenamento.host"), configuration.getInt("armazenamento.porta"),
                    configuration.getString("armazenamento.database"), configuration.getString("armazenamento.usuario"),
                    configuration.getString("armazenamento.senha"));
        } else {
            storage = new SQLiteBungee(new File(getDataFolder(), configuration.getString("armazenamento.arquivo")));
        }

        getProxy().getPluginManager().registerListener(this, new BungeeEventos());
        getProxy().getPluginManager().registerListener(this, new PluginMessageEvent());
    }

    @Override
    public void onDisable() {
        try {
            // Both null checks cover an enable that failed before storage was made; an
            // SQLException on close is ignored.
            if (storage != null && storage.getConnection() != null) storage.getConnection().close();
        } catch (SQLException ignored) {}
    }

    // Salva a config do jar (bungee_config.yml) como config.yml na pasta do plugin, na primeira vez, e a carrega
    private void carregarConfig() throws IOException {
        File arquivo = new File(getDataFolder(), "config.yml");
        // The copy happens only when config.yml does not exist, so an edited file is never
        // overwritten by the bundled default.
        if (!arquivo.exists()) {
            getDataFolder().mkdirs();
            try (InputStream in = getResourceAsStream("bungee_config.yml")) {
                Files.copy(in, arquivo.toPath());
            }
        }
        configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(arquivo);
    }

    public static BungeeMain getInstance() {
        return instance;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static Sql getStorage() {
        return storage;
    }

    public static Set<UUID> getIsAuthenticated() {
        return isAuthenticated;
    }
}
