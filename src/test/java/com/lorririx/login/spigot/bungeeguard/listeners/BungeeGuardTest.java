/*
 * Drives BungeeGuard's token check in bungee mode through a test server that is fed scripted
 * commands and whose printed lines are asserted on. Each test writes spigot.yml with the
 * bungeecord flag it needs, turns the feature on with one allowed token, starts the server with
 * the named plugins and joins a player whose handshake carries forwarded data. The join text comes
 * from join and token, and the expected kick lines come from expulso, so refusal checks follow the
 * configured messages rather than fixed text. The tests differ in whether Paper, ProtocolLib or
 * the BungeeGuard plugin is present, and in what that changes at startup.
 */
package com.lorririx.login.spigot.bungeeguard.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.ServidorDeTeste;
import com.lorririx.login.spigot.bungeeguard.TokenStore;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * BungeeGuard in bungee mode, end to end on the stand-in server. Tests tagged "paper" run on a Paper server (Paper's
 * classes on the class path: plugin/pom.xml's "paper" surefire run); the others on a Spigot one, without them.
 */
class BungeeGuardTest {
    /**
     * The single token servidor allows; any other value must be refused.
     */
    private static final String TOKEN = "token-do-proxy";
    /**
     * Forwarded UUID in dashed form: join strips the dashes as the handshake carries it, and the
     * player's UUID is compared against this form.
     */
    private static final String UUID_JOGADOR = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
    /**
     * A profile property that must reach the player untouched, unlike the token property, which is
     * removed.
     */
    private static final String PELE = "{\"name\":\"textures\",\"value\":\"pele\"}";

    @TempDir
    File pasta;

    /** Security in bungee mode allowing TOKEN, on a server with spigot.yml's bungeecord as given and these stand-in plugins. */
    private ServidorDeTeste servidor(boolean bungeecord, String... plugins) throws Exception {
        // Written before the server starts so the bungeecord setting is read at startup; true
        // means the server expects proxied handshakes.
        Files.writeString(new File(pasta, "spigot.yml").toPath(), "settings:\n  bungeecord: " + bungeecord + "\n");
        return new ServidorDeTeste(pasta, plugins).config("BungeeGuard.ativado", true).config("BungeeGuard.tokens", List.of(TOKEN));
    }

    /** Steve (10.0.0.5) through the proxy at 127.0.0.1, ip-forward on: the handshake's host, ip, uuid and these properties. */
    private static String join(String... propriedades) {
        // The escaped backslash puts the two characters backslash and zero between fields, not a
        // NUL, so the command stays plain text; with no properties the list is "[]".
        return "join Steve 127.0.0.1 localhost\\010.0.0.5\\0" + UUID_JOGADOR.replace("-", "") + "\\0[" + String.join(",", propriedades) + "]";
    }

    private static String token(String valor) {
        // Builds the property the check looks for, named bungeeguard-token, carrying the given
        // value.
        return "{\"name\":\"bungeeguard-token\",\"value\":\"" + valor + "\"}";
    }

    private static String expulso(String chave) {
        // The message is read from the loaded configuration at call time, so this must run after
        // the server has started.
        return "[Steve] expulso: " + ConfigManager.getDados().get("BungeeGuard." + chave);
    }

    /** An allowed token gets in with the forwarded address, UUID and profile (without the token); an unknown one is refused. */
    private static void aceitaERecusa(ServidorDeTeste s) {
        // On acceptance the output lists the forwarded address, the UUID and only the skin
        // property, which shows the token property was stripped from the profile.
        assertTrue(s.executar(join(PELE, token(TOKEN))).contains("[Servidor] Dados encaminhados de Steve: 10.0.0.5, " + UUID_JOGADOR + ", [" + PELE + "]"));
        Player steve = s.getServidor().getPlayerExact("Steve");
        assertEquals(UUID.fromString(UUID_JOGADOR), steve.getUniqueId());
        assertEquals("10.0.0.5", steve.getAddress().getAddress().getHostAddress());
        // Steve leaves so the refused join below starts with no player of that name online.
        s.executar("quit Steve");
        assertTrue(s.executar(join(PELE, token("outro-token"))).contains(expulso("mensagem-token-invalido")));
        // A refused handshake must leave no player behind.
        assertNull(s.getServidor().getPlayerExact("Steve"));
    }

    @Test
    @Tag("paper")
    void paperAceitaTokenConhecidoERecusaDesconhecido() throws Exception {
        // Paper's classes are present here, so no extra plugin is needed for the check.
        try (ServidorDeTeste s = servidor(true, "StormManager").ligar()) {
            aceitaERecusa(s);
        }
    }

    @Test
    void semPaperOProtocolLibAceitaTokenConhecidoERecusaDesconhecido() throws Exception {
        // On Spigot, having ProtocolLib present is what lets the check run.
        try (ServidorDeTeste s = servidor(true, "StormManager", "ProtocolLib").ligar()) {
            aceitaERecusa(s);
        }
    }

    @Test
    void semPaperNemProtocolLibDesligaOServidor() throws Exception {
        // The test thread is captured so the waker thread can watch its stack.
        Thread teste = Thread.currentThread();
        Thread despertador = new Thread(() -> { // Main waits 15 s before it stops the server: interrupt the wait
            while (!Thread.interrupted()) {
                // Waits until the test thread is actually inside Thread.sleep; an interrupt sent
                // earlier would hit whatever startup step was running instead of the wait. Until
                // then the loop spins without pausing.
                if (Arrays.stream(teste.getStackTrace()).anyMatch(f -> f.getClassName().equals("java.lang.Thread") && f.getMethodName().equals("sleep"))) {
                    teste.interrupt();
                    return;
                }
            }
        });
        despertador.start();
        try (ServidorDeTeste s = servidor(true, "StormManager").ligar()) {
            // With neither Paper nor ProtocolLib the plugin shuts the server down rather than run
            // without the check.
            assertTrue(s.linhas().contains("[Servidor] Desligando o servidor."));
            assertTrue(s.getServidor().isDesligando());
        } finally {
            // Stops the waker if the sleep never happened; otherwise it would spin forever.
            despertador.interrupt();
        }
    }

    @Test
    void comOPluginBungeeGuardOSecuritySeDesativa() throws Exception {
        try (ServidorDeTeste s = servidor(true, "StormManager", "BungeeGuard").ligar()) {
            assertTrue(s.linhas().contains("[Console] §c[Security] O plugin BungeeGuard foi encontrado: o Security já faz a proteção do "
                    + "BungeeGuard no modo bungee. Remova o BungeeGuard. Desativando o Security..."));
            // Finding the BungeeGuard plugin disables this plugin, not the other one.
            assertFalse(s.getPlugin().isEnabled());
        }
    }

    @Test
    @Tag("paper")
    void recusas() throws Exception {
        try (ServidorDeTeste s = servidor(true, "StormManager").ligar()) {
            // Cases that carry forwarded data but not exactly one allowed token get the token
            // message, even when the allowed token appears twice; cases whose forwarded data is
            // absent or unreadable get the no-data message.
            String semToken = "mensagem-token-invalido", semDados = "mensagem-sem-dados";
            String uuid = UUID_JOGADOR.replace("-", "");
            for (String[] caso : new String[][] {
                    {join(PELE), semToken},
                    {"join Steve 127.0.0.1 localhost\\010.0.0.5\\0" + uuid, semToken}, // no properties at all
                    {join(PELE, token(TOKEN), token(TOKEN)), semToken},
                    {"join Steve 10.0.0.5", semDados}, // straight to the server, not through the proxy
                    {"join Steve 127.0.0.1 localhost\\010.0.0.5\\0nao-e-uuid\\0[" + token(TOKEN) + "]", semDados},
                    {"join Steve 127.0.0.1 localhost\\010.0.0.5\\0" + uuid + "\\0{nao json", semDados}}) {
                // The command is passed as the assertion message so a failing case names itself.
                assertTrue(s.executar(caso[0]).contains(expulso(caso[1])), caso[0]);
                assertNull(s.getServidor().getPlayerExact("Steve"), caso[0]);
            }
        }
    }

    @Test
    @Tag("paper")
    void semBungeecordNoSpigotYmlOHandshakeRecusadoEExpulso() throws Exception {
        // Paper creates the event cancelled when spigot.yml's bungeecord is off: the listener's refusal un-cancels it
        try (ServidorDeTeste s = servidor(false, "StormManager").ligar()) {
            // Even with bungeecord off, a plain join without forwarded data is kicked with the
            // no-data message.
            assertTrue(s.executar("join Steve 10.0.0.5").contains(expulso("mensagem-sem-dados")));
            // A wrong token still gets the token message, so the check runs here too.
            assertTrue(s.executar(join(PELE, token("outro-token"))).contains(expulso("mensagem-token-invalido")));
        }
    }

    @Test
    @Tag("paper")
    void reloadReleOsTokens() throws Exception {
        try (ServidorDeTeste s = servidor(true, "StormManager").ligar()) {
            // Only the config changes here; the store keeps the old tokens until it is reloaded.
            s.config("BungeeGuard.tokens", List.of("token-novo"));
            // tokenStore is a private field of Main, so reflection is how the test reaches the
            // store to reload it.
            Field tokenStore = Main.class.getDeclaredField("tokenStore");
            tokenStore.setAccessible(true);
            ((TokenStore) tokenStore.get(s.getPlugin())).reload();
            // After reload the old token is refused, so reload replaces the set rather than adding
            // to it.
            assertTrue(s.executar(join(token(TOKEN))).contains(expulso("mensagem-token-invalido")));
            // Only a token property is sent, so once it is stripped the forwarded profile is
            // empty.
            assertTrue(s.executar(join(token("token-novo"))).contains("[Servidor] Dados encaminhados de Steve: 10.0.0.5, " + UUID_JOGADOR + ", []"));
        }
    }
}
