package com.lorririx.login.bungee;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.bungee.ProxyStandIn;

/** Base of the Bungee tests: starts the stand-in proxy with the plugin from the classpath in a fresh folder. */
abstract class ProxyTeste {

    /**
     * JUnit gives every test a fresh empty folder.
     */
    @TempDir
    File pasta;
    ProxyStandIn proxy;

    /** Starts the proxy; with changes (path, value, ...) it first writes plugins/Security/config.yml from bungee_config.yml with them. */
    void iniciar(Object... ajustes) throws Exception {
        // Without changes no config file is written, and the plugin creates its own.
        if (ajustes.length > 0) {
            ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
            Configuration config;
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("bungee_config.yml")) {
                config = yaml.load(in);
            }
            // Arguments are path, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < ajustes.length; i += 2) config.set((String) ajustes[i], ajustes[i + 1]);
            File arquivo = new File(pasta, "plugins/Security/config.yml");
            arquivo.getParentFile().mkdirs();
            yaml.save(config, arquivo);
        }
        proxy = new ProxyStandIn(pasta);
        proxy.carregarDoClasspath();
    }

    @AfterEach
    void pararProxy() {
        // proxy is null when iniciar failed before creating it.
        if (proxy != null) proxy.parar();
    }

    List<String> executar(String linha) {
        return proxy.executar(linha);
    }

    static UUID uuid(String nome) {
        // Name-based UUID of "OfflinePlayer:" + name, the form used for offline-mode players.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + nome).getBytes(StandardCharsets.UTF_8));
    }

    /** A row of security_login, as the Spigot side writes it on a first join. */
    static void registrar(String nome, String ip) {
        // Needs a started plugin, because the storage comes from BungeeMain.
        BungeeMain.getStorage().execute("INSERT INTO security_login (uuid, ip, dados) VALUES (?, ?, ?)", false,
                uuid(nome).toString(), ip, "{\"nick\":\"" + nome + "\"}");
    }
}
