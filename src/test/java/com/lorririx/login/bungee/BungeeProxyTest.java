/*
 * Starts the proxy plugin and checks startup output and files, the country and per-address
 * refusals, and command blocking before and after the Autenticado plugin message.
 */
package com.lorririx.login.bungee;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.bungee.playerdata.SQLiteBungee;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** What the Bungee side does, run on the stand-in proxy. */
class BungeeProxyTest extends ProxyTeste {

    /**
     * The written config must match the bundled bungee_config.yml byte for byte. Startup must log
     * the SQLite connection, choose SQLiteBungee and create database.db. A command is then
     * cancelled until the Autenticado message adds Steve's UUID.
     */
    @Test
    void iniciaComConfigSqliteEListeners() throws Exception {
        iniciar();
        File config = new File(pasta, "plugins/Security/config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("bungee_config.yml")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(config.toPath()));
        }
        assertTrue(proxy.getSaida().contains("[Security] Conectado ao SQLite."));
        assertInstanceOf(SQLiteBungee.class, BungeeMain.getStorage());
        assertTrue(new File(pasta, "plugins/Security/database.db").isFile());
        assertEquals(List.of("[Steve] cancelado: /server lobby"), executar("Steve: /server lobby")); // BungeeEventos
        executar("mensagem Steve Autenticado");                                                     // PluginMessageEvent
        assertTrue(BungeeMain.getIsAuthenticated().contains(uuid("Steve")));
    }

    @Test
    void recusaPorPais() throws Exception {
        // The look-up answers US while only BR and PT are allowed, so the login is refused.
        try (PaisFalso pais = new PaisFalso("US")) {
            iniciar("filtro-paises.ativado", true, "filtro-paises.permitidos", List.of("BR", "PT"));
            assertEquals(List.of("[Zeca] recusado: Seu país não tem permissão para entrar neste servidor."), executar("login Zeca 203.0.113.9"));
            // Exactly one look-up is made, to the ip-api JSON URL ending in the joining address.
            assertEquals(List.of("http://ip-api.com/json/203.0.113.9"), pais.pedidos);
        }
    }

    @Test
    void recusaPorContas() throws Exception {
        iniciar("max-contas-por-ip", 2);
        registrar("Ana", "10.0.0.7");
        registrar("Bia", "10.0.0.7");
        assertEquals(List.of("[Caio] recusado: Você atingiu o limite de contas registradas neste IP."), executar("login Caio 10.0.0.7"));
    }

    /**
     * The same /server command is cancelled before the Autenticado message and sent after it.
     */
    @Test
    void comandoBloqueadoAteAutenticar() throws Exception {
        iniciar();
        executar("login Steve 10.0.0.5");
        assertEquals(List.of("[Steve] cancelado: /server lobby"), executar("Steve: /server lobby"));
        executar("mensagem Steve Autenticado");
        assertEquals(List.of("[Steve] enviado: /server lobby"), executar("Steve: /server lobby"));
    }
}
