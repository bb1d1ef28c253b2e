/*
 * Drives the login flow by typing console lines into a test server: join, /register, /login, the
 * message sent to the proxy, the session on rejoin, and quit. Each test starts through the local
 * ligar, which also gives each joining player an arrow in slot 0. Whether that arrow is hidden or
 * back in the hotbar shows the inventory being kept aside and then restored. Config changes are
 * written with config() before the start. The checks cover printed lines, walk speed, Utils'
 * static lists and the JSON saved in security_login.
 */
package com.lorririx.login.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Utils;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Join, /register, /login, the hand-off to the proxy, session and quit, typed on the stand-in server. */
class LoginTest {
    @TempDir
    File pasta;

    /**
     * This is the offline UUID of Steve. AUTENTICADO is the plugin message sent to the proxy after
     * a successful authentication, and many tests use it as the sign that a player got in.
     */
    private static final String UUID_STEVE = CraftServer.offlineUuid("Steve").toString();
    private static final String AUTENTICADO = "[Steve] mensagem de plugin BungeeCord: Autenticado | " + UUID_STEVE;

    /** Started behind the licence; every player joins holding an arrow (so the kept-aside inventory shows). */
    private static ServidorDeTeste ligar(ServidorDeTeste s) {
        // The server is started first. The listener is then registered under the plugin, so the
        // close() reset also covers it.
        s.ligar();
        s.getServidor().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void aoEntrar(PlayerLoginEvent e) {
                // The arrow is placed during PlayerLoginEvent, so it is in the inventory before
                // the plugin's join handling hides the inventory.
                e.getPlayer().getInventory().setItem(0, new ItemStack(Material.ARROW));
            }
        }, s.getPlugin());
        return s;
    }

    private static Player jogador(ServidorDeTeste s, String nome) {
        // This returns null once the player has quit or been kicked, which the kick checks below
        // rely on.
        return s.getServidor().getPlayerExact(nome);
    }

    /** NAME registers (senha123) from IP and leaves. */
    private static void registrado(ServidorDeTeste s, String nome, String ip) {
        // Quitting after registering saves the PlayerData, so the next join finds a registered
        // account with the password senha123.
        s.executar("join " + nome + " " + ip);
        s.executar(nome + ": /register senha123 senha123");
        s.executar("quit " + nome);
    }

    private static JSONObject dadosSalvos(String nome) throws Exception {
        // The row is looked up by offline UUID. r.next() is not checked, so the row must already
        // exist. The dados column holds the player's data as JSON.
        try (PreparedStatement st = Main.getStorage().getConnection().prepareStatement("SELECT dados FROM security_login WHERE uuid = ?")) {
            st.setString(1, CraftServer.offlineUuid(nome).toString());
            ResultSet r = st.executeQuery();
            r.next();
            return new JSONObject(r.getString("dados"));
        }
    }

    @Test
    void entrarEscondeOInventarioEPedeRegistro() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta))) {
            List<String> saida = s.executar("join Steve 10.0.0.5");
            assertTrue(saida.contains("[Steve] mensagem: §eBem-vindo! Registre-se com §f/register <senha> <senha>§e."), saida.toString());
            assertTrue(saida.contains("[Steve] título: §a§lREGISTRE-SE | §fUse /register <senha> <senha> (0/99999/5)"), saida.toString());
            Player steve = jogador(s, "Steve");
            // Slot 0 is empty while the arrow waits in ItemUtils' map. A walk speed of 0 and a
            // place in the preLogin list hold the player until authentication.
            assertNull(steve.getInventory().getItem(0));
            assertEquals(Material.ARROW, ItemUtils.getItems().get(steve)[0].getType());
            assertEquals(0F, steve.getWalkSpeed());
            assertTrue(Utils.getPreLogin().contains(steve));
            assertNull(PlayerData.get("Steve").getSenha()); // PlayerData loaded: not registered yet
        }
    }

    @Test
    void registrarGuardaOHashEAutentica() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta))) {
            s.executar("join Steve 10.0.0.5");
            List<String> saida = s.executar("Steve: /register senha123 senha123");
            // The whole output is compared in order: the register message and sound, the /vincular
            // hint, the authentication message, sound and title, and then the message to the
            // proxy.
            assertEquals(List.of("[Steve] mensagem: §aVocê se registrou com sucesso!", "[Steve] som: ENTITY_CAT_PURREOW",
                    "[Steve] mensagem: §eProteja sua conta: vincule seu e-mail ou Discord com §f/vincular§e.",
                    "[Steve] mensagem: §aVocê foi autenticado com sucesso!", "[Steve] som: ENTITY_PLAYER_LEVELUP",
                    "[Steve] título: §a§lAUTENTICADO | §fBom jogo! (5/60/5)", AUTENTICADO), saida); // a login command is not logged
            String hash = dadosSalvos("Steve").getString("senha");
            // Only a hash is stored, so the typed password is checked against it through the
            // plugin's encryption utils.
            assertTrue(Main.getEncryptionUtils().validadePassword("senha123", hash));
            assertTrue(Utils.isAutenticated(jogador(s, "Steve")));
            assertEquals(Material.ARROW, jogador(s, "Steve").getInventory().getItem(0).getType());
            // 0.2F is the Bukkit default walk speed, restored after the 0 set on join.
            assertEquals(0.2F, jogador(s, "Steve").getWalkSpeed());
        }
    }

    @Test
    void loginComASenhaCertaAutentica() throws Exception {
        // With sessions off, a rejoin from the same address is not authenticated automatically, so
        // /login is needed.
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Sessao.ativada", false))) {
            registrado(s, "Steve", "10.0.0.5");
            List<String> entrada = s.executar("join Steve 10.0.0.5");
            assertTrue(entrada.contains("[Steve] mensagem: §eBem-vindo de volta! Entre com §f/login <senha>§e."), entrada.toString());
            assertTrue(entrada.contains("[Steve] título: §a§lLOGIN | §fUse /login <senha> (0/99999/5)"), entrada.toString());
            List<String> saida = s.executar("Steve: /login senha123");
            assertTrue(saida.containsAll(List.of("[Steve] mensagem: §aVocê foi autenticado com sucesso!", AUTENTICADO)), saida.toString());
            assertTrue(Utils.isAutenticated(jogador(s, "Steve")));
            assertEquals(Material.ARROW, jogador(s, "Steve").getInventory().getItem(0).getType());
        }
    }

    @Test
    void autenticadoVaiAoServidorDepoisDoAtraso() throws Exception {
        // An atraso of 2.0 seconds is 40 ticks at 20 ticks a second. Nothing prints during the
        // first 39 ticks, and the Connect message to "lobby" comes on the 40th.
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Enviar-servidor.ativado", true)
                .config("Enviar-servidor.servidores", List.of("lobby")).config("Enviar-servidor.atraso", 2.0))) {
            s.executar("join Steve 10.0.0.5");
            assertTrue(s.executar("Steve: /register senha123 senha123").contains(AUTENTICADO));
            assertTrue(s.avancarTicks(39).isEmpty());
            assertEquals(List.of("[Steve] mensagem de plugin BungeeCord: Connect | lobby"), s.avancarTicks(1));
        }
    }

    @Test
    void autenticadoComLobbyRecebeAHotbar() throws Exception {
        // With a lobby plugin present, its hotbar item is given 20 ticks after authentication and
        // puts a compass in slot 0 in place of the arrow.
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta, "StormManager", "StormLobbyV2"))) {
            s.executar("join Steve 10.0.0.5");
            assertTrue(s.executar("Steve: /register senha123 senha123").contains(AUTENTICADO));
            assertTrue(s.avancarTicks(20).get(0).startsWith("[Steve] item na mão: "));
            assertEquals(Material.COMPASS, jogador(s, "Steve").getInventory().getItem(0).getType());
        }
    }

    @Test
    void sessaoAutenticaQuemVoltaDoMesmoEndereco() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta))) {
            // Sessions are on in the default config, so rejoining from the address of the last
            // login authenticates without /login.
            registrado(s, "Steve", "10.0.0.5");
            List<String> saida = s.executar("join Steve 10.0.0.5");
            assertTrue(saida.containsAll(List.of("[Steve] mensagem: §aSessão restaurada: você foi autenticado automaticamente.",
                    "[Steve] mensagem: §aVocê foi autenticado com sucesso!", AUTENTICADO)), saida.toString());
            assertTrue(Utils.isAutenticated(jogador(s, "Steve")));
            assertEquals(Material.ARROW, jogador(s, "Steve").getInventory().getItem(0).getType());
            // Unregistering clears the password, so the next join has no session and is asked to
            // register.
            s.executar("unregister Steve");
            s.executar("quit Steve");
            saida = s.executar("join Steve 10.0.0.5"); // no password: no session
            assertFalse(saida.contains(AUTENTICADO));
            assertTrue(saida.contains("[Steve] título: §a§lREGISTRE-SE | §fUse /register <senha> <senha> (0/99999/5)"), saida.toString());
        }
    }

    @Test
    void sairSalvaDevolveOInventarioETiraDasListas() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Sessao.ativada", false))) {
            registrado(s, "Steve", "10.0.0.5");
            // Rejoining from another address with a wrong /login means Steve quits
            // unauthenticated. The quit must still send "Desautenticado", give back the arrow and
            // clear every list.
            s.executar("join Steve 10.0.0.6");
            s.executar("Steve: /login errada");
            Player steve = jogador(s, "Steve");
            List<String> saida = s.executar("quit Steve");
            assertEquals(List.of("[Steve] mensagem de plugin BungeeCord: Desautenticado | " + UUID_STEVE, "[Chat] §eSteve saiu do jogo"), saida);
            assertEquals(Material.ARROW, steve.getInventory().getItem(0).getType());
            assertTrue(Utils.getPreLogin().isEmpty() && Utils.getTentativas().isEmpty() && ItemUtils.getItems().isEmpty());
            // Quitting removes the PlayerData from memory after saving it.
            assertNull(PlayerData.get(steve.getUniqueId()));

            // The time is taken before the second login, so the saved lastlogin must be at least
            // that value. The saved ip must be the address of that login, 10.0.0.6.
            long antes = System.currentTimeMillis();
            s.executar("join Steve 10.0.0.6");
            s.executar("Steve: /login senha123");
            s.executar("quit Steve");
            JSONObject salvo = dadosSalvos("Steve");
            assertTrue(salvo.getLong("lastlogin") >= antes);
            assertEquals("10.0.0.6", salvo.getString("ip"));
        }
    }

    @Test
    void tentativasErradasAteOKick() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Sessao.ativada", false))) {
            s.executar("join Alex 10.0.0.7");
            // A player with no account is told to register, and this does not count as a wrong
            // attempt.
            assertTrue(s.executar("Alex: /login senha123")
                    .contains("[Alex] mensagem: §cVocê ainda não está registrado. Use /register <senha> <senha>."));
            registrado(s, "Steve", "10.0.0.5");
            s.executar("join Steve 10.0.0.5");
            assertTrue(s.executar("Steve: /login").contains("[Steve] mensagem: §cUso correto: §f/login <senha>"));
            // The limit is 3. The first miss leaves 2, clears the old title and shows "Tentativa 1
            // de 3". The second shows 2 of 3, and the third kicks.
            assertEquals(List.of("[Steve] mensagem: §cSenha incorreta! Você tem mais 2 tentativa(s).", "[Steve] título apagado",
                    "[Steve] título: §c§lSENHA INCORRETA | §fTentativa 1 de 3 (0/99999/5)"), s.executar("Steve: /login errada"));
            assertTrue(s.executar("Steve: /login errada").contains("[Steve] título: §c§lSENHA INCORRETA | §fTentativa 2 de 3 (0/99999/5)"));
            List<String> saida = s.executar("Steve: /login errada");
            assertTrue(saida.contains("[Steve] expulso: §cVocê errou a senha 3 vezes."), saida.toString());
            assertNull(jogador(s, "Steve"));
            // Quitting clears the attempts, so after the kick the count starts again at "mais 2".
            s.executar("join Steve 10.0.0.5");
            assertTrue(s.executar("Steve: /login errada").contains("[Steve] mensagem: §cSenha incorreta! Você tem mais 2 tentativa(s)."));
            assertTrue(s.executar("Steve: /login senha123").contains(AUTENTICADO));
            assertTrue(s.executar("Steve: /login senha123").contains("[Steve] mensagem: §cVocê já está autenticado."));
        }
    }

    @Test
    void sessaoSoDoEnderecoDoUltimoLoginEDentroDoTempo() throws Exception {
        // The session lasts 2 seconds and only from the address of the last login. Steve registers
        // from .5, and a join from .6 needs /login, which makes .6 the last address. A join from
        // .5 is then refused a session, and one from .6 gets it. After a 2100 ms sleep, past the 2
        // s, .6 has to log in again.
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Sessao.tempo", 2).config("Sessao.unidade", "segundos"))) {
            registrado(s, "Steve", "10.0.0.5");
            assertFalse(s.executar("join Steve 10.0.0.6").contains(AUTENTICADO)); // another address
            assertTrue(s.executar("Steve: /login senha123").contains(AUTENTICADO));
            s.executar("quit Steve");
            assertFalse(s.executar("join Steve 10.0.0.5").contains(AUTENTICADO)); // no longer the last login's address
            s.executar("quit Steve");
            assertTrue(s.executar("join Steve 10.0.0.6").contains(AUTENTICADO));
            s.executar("quit Steve");
            Thread.sleep(2100);
            List<String> saida = s.executar("join Steve 10.0.0.6"); // later
            assertFalse(saida.contains(AUTENTICADO));
            assertTrue(saida.contains("[Steve] título: §a§lLOGIN | §fUse /login <senha> (0/99999/5)"), saida.toString());
        }
    }

    @Test
    void registroRecusaCadaErro() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Sessao.ativada", false))) {
            s.executar("join Alexandre 10.0.0.5");
            // Each wrong case prints exactly one message. "curta" has 5 characters, under 6.
            // "senhamuitolonga1" has 16, over 15. "aLEXANDRE" equals the nick apart from case.
            // /reg and /registrar reach the same command.
            String[][] casos = {
                    {"/register senha123", "§cUso correto: §f/register <senha> <senha>"},
                    {"/register senha123 senha124", "§cAs senhas não coincidem."},
                    {"/reg curta curta", "§cSua senha é muito curta: use pelo menos 6 caracteres."},
                    {"/register senhamuitolonga1 senhamuitolonga1", "§cSua senha é muito longa: use no máximo 15 caracteres."},
                    {"/registrar aLEXANDRE aLEXANDRE", "§cSua senha não pode ser igual ao seu nick."}};
            for (String[] caso : casos) {
                List<String> saida = s.executar("Alexandre: " + caso[0]);
                assertEquals(List.of("[Alexandre] mensagem: " + caso[1]), saida, caso[0]);
            }
            // None of the refused cases stored a password.
            assertNull(PlayerData.get("Alexandre").getSenha());
            // "senha15letrasxy" has exactly 15 characters, so the maximum length itself is
            // accepted.
            assertTrue(s.executar("Alexandre: /register senha15letrasxy senha15letrasxy").contains("[Alexandre] mensagem: §aVocê se registrou com sucesso!"));
            assertTrue(s.executar("Alexandre: /register senha123 senha123").contains("[Alexandre] mensagem: §cVocê já está autenticado."));
            s.executar("quit Alexandre");
            s.executar("join Alexandre 10.0.0.5");
            // With sessions off, the rejoin is not authenticated, so /register answers that the
            // account already exists.
            assertTrue(s.executar("Alexandre: /register senha123 senha123").contains("[Alexandre] mensagem: §cVocê já está registrado. Use /login <senha>."));
            assertTrue(s.executar("Alexandre: /login senha15letrasxy").contains("[Alexandre] mensagem: §aVocê foi autenticado com sucesso!"));
        }
    }

    @Test
    void semAutenticarSoPassamOsComandosDeLogin() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta))) {
            s.executar("join Steve 10.0.0.5");
            // Chat is blocked before authentication and nothing reaches "[Chat]".
            assertEquals(List.of("[Steve] mensagem: §cVocê precisa se autenticar antes de usar o chat."), s.executar("Steve: oi"));
            // /spawn is logged as issued and then blocked. /mudarsenha prints only the block
            // message, with no log line.
            assertEquals(List.of("[Log] Steve issued server command: /spawn", "[Steve] mensagem: §cVocê precisa se autenticar antes de usar comandos."),
                    s.executar("Steve: /spawn"));
            assertEquals(List.of("[Steve] mensagem: §cVocê precisa se autenticar antes de usar comandos."), s.executar("Steve: /mudarsenha senha123 outra123"));
            // The move to x 3 is undone and the player stays at the spawn point 0.5 64 0.5. The
            // same move after /reg goes through.
            assertEquals(List.of("[Steve] posição: world 0.50 64.00 0.50"), s.executar("mover Steve 3 64 0.5"));
            // The uppercase /LOGIN still reaches the login command, which answers that the player
            // must register first.
            assertEquals("[Steve] mensagem: §cVocê ainda não está registrado. Use /register <senha> <senha>.", s.executar("Steve: /LOGIN x").get(0));
            s.executar("Steve: /reg senha123 senha123");
            assertEquals(List.of("[Chat] <Steve> oi"), s.executar("Steve: oi"));
            assertEquals(List.of("[Steve] posição: world 3.00 64.00 0.50"), s.executar("mover Steve 3 64 0.5"));
        }
    }

    @Test
    void enderecoComContasDemaisEExpulso() throws Exception {
        try (ServidorDeTeste s = ligar(new ServidorDeTeste(pasta).config("Max-contas-por-ip", 1))) {
            registrado(s, "Steve", "10.0.0.5");
            assertTrue(s.executar("join Alex 10.0.0.5").contains("[Alex] expulso: §cVocê atingiu o limite de contas registradas neste IP."));
            assertNull(jogador(s, "Alex"));
            assertTrue(s.executar("join Steve 10.0.0.5").contains(AUTENTICADO)); // the account already there gets in
            assertTrue(s.executar("join Alex 10.0.0.9").contains("[Alex] título: §a§lREGISTRE-SE | §fUse /register <senha> <senha> (0/99999/5)"));
        }
    }
}
