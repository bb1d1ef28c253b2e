/*
 * Each test starts the plugin with its own config overrides and drives it through executar,
 * registrar and plugin events, then checks the printed outcomes, the authenticated set or the
 * SQLite file.
 */
package com.lorririx.login.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.lorririx.login.bungee.utils.UtilsBungee;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Command;

import org.junit.jupiter.api.Test;

/** The rules of the Bungee side, grouped: country filter, accounts per address, auth state, chat blocking, migration. */
class BungeeRegrasTest extends ProxyTeste {

    // ----- country filter -----

    @Test
    void filtroDePaisesDesligadoDeixaEntrarSemConsultar() throws Exception {
        // With the filter off, the login passes and no request reaches the look-up.
        try (PaisFalso pais = new PaisFalso("US")) {
            iniciar();
            assertEquals(List.of("[Zeca] entrou (203.0.113.9)"), executar("login Zeca 203.0.113.9"));
            assertTrue(pais.pedidos.isEmpty());
        }
    }

    @Test
    void paisPermitidoEntra() throws Exception {
        try (PaisFalso pais = new PaisFalso("BR")) {
            // Only the switch is set, so BR being let in comes from the default allowed list.
            iniciar("filtro-paises.ativado", true);
            assertEquals(List.of("[Zeca] entrou (203.0.113.9)"), executar("login Zeca 203.0.113.9"));
            // getCountry returns what the look-up answered, whatever address is asked.
            assertEquals("BR", UtilsBungee.getCountry("198.51.100.1"));
        }
    }

    // ----- accounts per address -----

    @Test
    void contaJaRegistradaNoIpEntra() throws Exception {
        // An account already registered on a full address still logs in; the limit blocks only new
        // names there.
        iniciar("max-contas-por-ip", 2);
        registrar("Ana", "10.0.0.7");
        registrar("Bia", "10.0.0.7");
        assertEquals(List.of("[Ana] entrou (10.0.0.7)"), executar("login Ana 10.0.0.7"));
    }

    @Test
    void abaixoDoLimiteOuOutroIpEntra() throws Exception {
        iniciar("max-contas-por-ip", 2);
        registrar("Ana", "10.0.0.7");
        registrar("Bia", "10.0.0.8");
        registrar("Duda", "10.0.0.8");
        assertEquals(List.of("[Caio] entrou (10.0.0.7)"), executar("login Caio 10.0.0.7"));
    }

    @Test
    void limiteMenosUmDesativa() throws Exception {
        // A negative limit turns the check off, so a third account on one address enters.
        iniciar("max-contas-por-ip", -1);
        registrar("Ana", "10.0.0.7");
        registrar("Bia", "10.0.0.7");
        assertEquals(List.of("[Caio] entrou (10.0.0.7)"), executar("login Caio 10.0.0.7"));
    }

    // ----- auth state -----

    @Test
    void desautenticadoRemove() throws Exception {
        iniciar();
        // Desautenticado undoes Autenticado, and commands are blocked again.
        executar("mensagem Steve Autenticado");
        executar("mensagem Steve Desautenticado");
        assertFalse(BungeeMain.getIsAuthenticated().contains(uuid("Steve")));
        assertEquals(List.of("[Steve] cancelado: /lobby"), executar("Steve: /lobby"));
    }

    @Test
    void preLoginELoginLimpam() throws Exception {
        // A pre-login and a login of the same player each clear an earlier authentication.
        iniciar();
        executar("mensagem Steve Autenticado");
        executar("prelogin Steve 10.0.0.5");
        assertFalse(BungeeMain.getIsAuthenticated().contains(uuid("Steve")));
        executar("mensagem Steve Autenticado");
        executar("login Steve 10.0.0.5");
        assertFalse(BungeeMain.getIsAuthenticated().contains(uuid("Steve")));
    }

    @Test
    void mensagemDeOutroCanalOuDeJogadorIgnorada() throws Exception {
        iniciar();
        ProxiedPlayer steve = proxy.jogador("Steve");
        ByteArrayDataOutput dados = ByteStreams.newDataOutput();
        dados.writeUTF("Autenticado");
        dados.writeUTF(uuid("Steve").toString());
        // Neither a server-to-player message on another channel nor a BungeeCord message sent by
        // the player counts; only a server-to-proxy message on BungeeCord authenticates.
        proxy.getPluginManager().callEvent(new PluginMessageEvent(steve.getServer(), steve, "outro:canal", dados.toByteArray()));
        proxy.getPluginManager().callEvent(new PluginMessageEvent(steve, steve.getServer(), "BungeeCord", dados.toByteArray()));
        assertTrue(BungeeMain.getIsAuthenticated().isEmpty());
    }

    // ----- chat and commands -----

    @Test
    void antesDoLoginBloqueiaComandosDoProxyEDeTrocaDeServidor() throws Exception {
        // Before authentication, plain chat and /spawn, which the proxy does not know, reach the
        // server. Proxy commands such as /glist, /Server with any letter case, and /lobby are
        // cancelled.
        iniciar();
        registrarComandoDoProxy("glist");
        assertEquals(List.of("[Steve] enviado: ola"), executar("Steve: ola"));
        assertEquals(List.of("[Steve] enviado: /spawn"), executar("Steve: /spawn"));
        assertEquals(List.of("[Steve] cancelado: /glist"), executar("Steve: /glist"));
        assertEquals(List.of("[Steve] cancelado: /Server survival"), executar("Steve: /Server survival"));
        assertEquals(List.of("[Steve] cancelado: /lobby"), executar("Steve: /lobby"));
    }

    @Test
    void autenticadoUsaQualquerComando() throws Exception {
        // Authentication is per player: Steve may use any command while Bob is still blocked.
        iniciar();
        registrarComandoDoProxy("glist");
        executar("mensagem Steve Autenticado");
        assertEquals(List.of("[Steve] enviado: /glist"), executar("Steve: /glist"));
        assertEquals(List.of("[Steve] enviado: /lobby"), executar("Steve: /lobby"));
        assertEquals(List.of("[Bob] cancelado: /lobby"), executar("Bob: /lobby"));
    }

    // ----- migration -----

    @Test
    void migraTabelaAntiga() throws Exception {
        // The old specter_login table is made before startup. Both rows must reach security_login
        // with IP and data kept. The old table must still exist but hold no rows, since a missing
        // table would make the last query throw.
        File banco = new File(pasta, "plugins/Security/database.db");
        banco.getParentFile().mkdirs();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + banco); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE specter_login (uuid VARCHAR(36), ip VARCHAR(64), dados TEXT)");
            s.execute("INSERT INTO specter_login VALUES ('" + uuid("Velho") + "', '10.0.0.9', '{\"nick\":\"Velho\"}')");
            s.execute("INSERT INTO specter_login VALUES ('" + uuid("Antigo") + "', '10.0.0.9', '{}')");
        }
        iniciar();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + banco); Statement s = c.createStatement()) {
            ResultSet r = s.executeQuery("SELECT ip, dados FROM security_login WHERE uuid = '" + uuid("Velho") + "'");
            assertTrue(r.next());
            assertEquals("10.0.0.9", r.getString("ip"));
            assertEquals("{\"nick\":\"Velho\"}", r.getString("dados"));
            assertTrue(s.executeQuery("SELECT * FROM security_login WHERE uuid = '" + uuid("Antigo") + "'").next());
            assertFalse(s.executeQuery("SELECT * FROM specter_login").next());
        }
    }

    /**
     * Registers a command that does nothing, only so the proxy knows the name.
     */
    private void registrarComandoDoProxy(String nome) {
        proxy.getPluginManager().registerCommand(BungeeMain.getInstance(), new Command(nome) {
            @Override
            public void execute(CommandSender sender, String[] args) {
            }
        });
    }
}
