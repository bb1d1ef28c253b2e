/*
 * Plays both captcha kinds on a test server through typed commands: type 1 sends a clickable chat
 * line and a menu of player heads, and type 2 hands over a drawn map whose text must be typed in
 * chat. servidor starts the plugin with one map made ahead of time. The tests read the expected
 * answer from Utils' captcha map, and slot finds a head's position from the printed inventory
 * lines. A right answer moves the player on to the /register step, while a wrong one keeps them in
 * the captcha. The last tests check which map handler each server version gets and how map ids are
 * saved, reused and added.
 */
package com.lorririx.login.spigot.captchas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.ServidorDeTeste;
import com.lorririx.login.spigot.utils.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R3.CraftMapView;
import org.bukkit.craftbukkit.v1_20_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftMetaSkull;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The heads captcha (/captcha, menu) and the map captcha (answer in chat), typed on the stand-in server. */
class CaptchaTest {
    @TempDir
    File pasta;

    /**
     * The chat line's click runs /captcha, the same command that reopens the menu.
     */
    private static final String CLICAVEL = "[Steve] mensagem: §f§e§lCLIQUE AQUI §7para resolver o captcha. (clique: RUN_COMMAND /captcha)";
    private static final String MENU = "[Steve] inventário aberto: §8Captcha";
    private static final String CORRETO = "[Steve] mensagem: §aCaptcha resolvido!";
    private static final String INCORRETO = "[Steve] mensagem: §cResposta incorreta. Tente novamente.";
    private static final String REGISTRE_SE = "[Steve] mensagem: §eBem-vindo! Registre-se com §f/register <senha> <senha>§e.";
    private static final String AUTENTICADO = "[Steve] mensagem: §aVocê foi autenticado com sucesso!";

    private ServidorDeTeste servidor(int tipo) {
        // Captcha.mapas sets how many maps are made at first start: 1 saves ids [0], and 2 saves
        // [0, 1].
        return new ServidorDeTeste(pasta).config("Captcha.tipo", tipo).config("Captcha.mapas", 1).ligar();
    }

    /** The slot of the head printed with this name in the menu just opened. */
    private static int slot(List<String> saida, String nome) {
        // Takes the menu line ending with the head item and its quoted name, splits it on spaces
        // and colons, and parses the second field as the slot; if no head has that name it throws
        // with the whole output.
        return saida.stream().filter(l -> l.endsWith(": PLAYER_HEAD \"" + nome + "\"")).mapToInt(l -> Integer.parseInt(l.trim().split("[ :]")[1]))
                .findFirst().orElseThrow(() -> new AssertionError(saida.toString()));
    }

    private static Player jogador(ServidorDeTeste s, String nome) {
        return s.getServidor().getPlayerExact(nome);
    }

    /** What the map held by this player shows: the answer, read off the captcha as the player reads the map. */
    private static String resposta(ServidorDeTeste s, String nome) {
        // The answer comes from the plugin's per-player captcha map rather than from the pixels;
        // if the player has no entry there, get returns null and the call throws.
        return Utils.getNoCaptcha().get(jogador(s, nome)).getAnswer();
    }

    private static List<Integer> mapasSalvos(ServidorDeTeste s) {
        // Reads the id list saved in mapas.yml inside the plugin's data folder.
        return YamlConfiguration.loadConfiguration(new File(s.getPlugin().getDataFolder(), "mapas.yml")).getIntegerList("mapas");
    }

    @Test
    void cabecaCertaPassaEVaiAoRegistro() throws Exception {
        try (ServidorDeTeste s = servidor(1)) {
            List<String> saida = s.executar("join Steve");
            assertTrue(saida.contains(CLICAVEL) && saida.contains(MENU), saida.toString());
            saida = s.executar("Steve: /captcha");
            assertTrue(saida.contains(MENU), saida.toString());
            // The right head is found by its green label, not by a fixed slot.
            int certa = slot(saida, "§aClique nesta cabeça");
            CraftMetaSkull cabeca = (CraftMetaSkull) ((CraftPlayer) jogador(s, "Steve")).getInventarioAberto().getItem(certa).getItemMeta();
            // The head's texture property is Base64 JSON; once decoded it must name the fixed skin
            // that marks the right head.
            String textura = new String(Base64.getDecoder().decode(cabeca.getProfile().getProperties().get("textures").iterator().next().getValue()),
                    StandardCharsets.UTF_8);
            assertEquals("{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/"
                    + "a92e31ffb59c90ab08fc9dc1fe26802035a3a47c42fee63423bcdb4262ecb9b6\"}}}", textura);
            // Clicking the right slot passes the captcha, and the registration prompt follows in
            // the same step.
            saida = s.executar("click Steve " + certa);
            assertTrue(saida.contains(CORRETO) && saida.contains(REGISTRE_SE), saida.toString());
            assertTrue(s.executar("Steve: /register senha123 senha123").contains(AUTENTICADO));
        }
    }

    @Test
    void mapaComARespostaPassaEVaiAoRegistro() throws Exception {
        try (ServidorDeTeste s = servidor(2)) {
            List<String> saida = s.executar("join Steve");
            assertTrue(saida.containsAll(List.of("[Steve] mensagem: §eDigite no chat o texto que aparece no mapa.",
                    "[Steve] item na mão: FILLED_MAP", "[Steve] mapa 0 desenhado")), saida.toString());
            // Map 0 is the one given to this first player, as the drawn line above shows.
            BufferedImage mapa = ((CraftMapView) s.getServidor().getMap(0)).getCanvas().getImage();
            // Walks all 128×128 pixels, with index i read as x = i % 128 and y = i / 128; more
            // than two distinct colours is taken as proof that something was drawn.
            assertTrue(IntStream.range(0, 128 * 128).map(i -> mapa.getRGB(i % 128, i / 128)).distinct().count() > 2, "o mapa está em branco");
            String resposta = resposta(s, "Steve");
            assertEquals(5, resposta.length());
            // Typed in upper case, so acceptance shows the answer is compared without regard to
            // case.
            s.executar("Steve: " + resposta.toUpperCase());
            // The verdict shows up only after one tick, not in the output of the chat line itself.
            saida = s.avancarTicks(1);
            assertTrue(saida.contains(CORRETO) && saida.contains(REGISTRE_SE), saida.toString());
            // Passing removes the map from the first hotbar slot.
            assertEquals(null, jogador(s, "Steve").getInventory().getItem(0));
            assertTrue(s.executar("Steve: /register senha123 senha123").contains(AUTENTICADO));
        }
    }

    @Test
    void respostasErradasNaoPassam() throws Exception {
        try (ServidorDeTeste s = servidor(1)) {
            List<String> saida = s.executar("join Steve");
            int certa = slot(saida, "§aClique nesta cabeça");
            // Clicking the wrong head prints the error and closes the menu.
            saida = s.executar("click Steve " + slot(saida, "§cNão clique nesta cabeça"));
            assertTrue(saida.contains(INCORRETO) && saida.contains("[Steve] inventário fechado: §8Captcha"), saida.toString());
            assertFalse(saida.contains(CORRETO) || saida.contains(REGISTRE_SE), saida.toString());
            // A click on the right slot now prints nothing.
            assertTrue(s.executar("click Steve " + certa).isEmpty()); // the menu is closed: only /captcha opens a new one
            // The player is still pending: a wrong answer keeps them in the captcha map.
            assertTrue(Utils.getNoCaptcha().containsKey(jogador(s, "Steve")));
        }
        try (ServidorDeTeste s = servidor(2)) {
            s.executar("join Steve");
            // The right answer with one extra letter must fail.
            List<String> saida = s.executar("Steve: " + resposta(s, "Steve") + "x");
            saida.addAll(s.avancarTicks(1));
            // A wrong answer yields exactly one line and no new prompt.
            assertEquals(List.of(INCORRETO), saida);
            assertTrue(Utils.getNoCaptcha().containsKey(jogador(s, "Steve")));
            // The player keeps the map in hand for another try.
            assertEquals("FILLED_MAP", jogador(s, "Steve").getInventory().getItemInMainHand().getType().name());
        }
    }

    @Test
    void captchaPendenteReenviaEmVezDosComandosDeLogin() throws Exception {
        try (ServidorDeTeste s = servidor(1)) {
            s.executar("join Steve");
            // Each login command is answered by resending the captcha link and menu, and none of
            // them runs.
            for (String comando : List.of("/login senha123", "/register senha123 senha123", "/recuperarsenha")) {
                List<String> saida = s.executar("Steve: " + comando);
                assertTrue(saida.contains(CLICAVEL) && saida.contains(MENU), comando + " " + saida);
                assertFalse(saida.stream().anyMatch(l -> l.contains("autenticado") || l.contains("Uso correto")), comando + " " + saida);
            }
            // While the captcha is pending, the player is not yet in the pre-login set.
            assertFalse(Utils.getPreLogin().contains(jogador(s, "Steve")));
        }
    }

    @Test
    void handlerDoMapaPelaVersao() throws Exception {
        try (ServidorDeTeste s = servidor(2)) {
            assertTrue(s.linhas().contains("[Console] §a[Security] Versão do servidor v1_20_R3 detectada."));
            assertInstanceOf(MapHandlerNew.class, Main.getMapHandler());
            s.executar("join Steve"); // also loads ItemUtils on a 1.20 server (it keeps the version it loads with)
        }
        File pasta18 = new File(pasta, "1.8");
        // A second server in a subfolder, built as a 1.8 server, with two maps made at start.
        try (ServidorDeTeste s = new ServidorDeTeste(new org.bukkit.craftbukkit.v1_8_R3.CraftServer(pasta18, "StormManager"))
                .config("Captcha.tipo", 2).config("Captcha.mapas", 2).ligar()) {
            assertTrue(s.linhas().contains("[Console] §a[Security] Versão do servidor v1_8_R3 detectada."), s.linhas().toString());
            assertInstanceOf(MapHandlerOld.class, Main.getMapHandler());
            assertEquals(List.of(0, 1), mapasSalvos(s));
            List<String> saida = s.executar("join Steve");
            // On 1.8 the player holds a plain MAP, drawn on either of the two saved ids.
            assertTrue(saida.contains("[Steve] item na mão: MAP") && saida.stream().anyMatch(l -> l.matches("\\[Steve\\] mapa [01] desenhado")), saida.toString());
            s.executar("join Alex");
            assertTrue(s.executar("join Bob").contains("[Bob] mapa 2 desenhado")); // both maps in use: one more
            // The chat answer still passes with the old handler.
            s.executar("Steve: " + resposta(s, "Steve"));
            assertTrue(s.avancarTicks(1).contains(CORRETO));
        }
    }

    @Test
    void mapasCriadosUmaVezEReusados() throws Exception {
        try (ServidorDeTeste s = servidor(2)) {
            // The first start with the map captcha creates the maps and logs that it does.
            assertTrue(s.linhas().contains("[Console] §eCriando os mapas do captcha..."), s.linhas().toString());
            assertEquals(List.of(0), mapasSalvos(s));
            s.executar("join Steve");
            s.executar("quit Steve"); // leaves without answering: the map is freed
            assertTrue(s.executar("join Alex").contains("[Alex] mapa 0 desenhado"));
            assertTrue(s.executar("join Carla").contains("[Carla] mapa 1 desenhado")); // the only map is in use: one more
            // Alex solves the captcha, which frees map 0.
            s.executar("Alex: " + resposta(s, "Alex"));
            s.avancarTicks(1);
            // The freed map is handed out again before any other.
            assertTrue(s.executar("join Bob").contains("[Bob] mapa 0 desenhado"));
        }
        // A new server on the same folder reads the mapas.yml the first one left.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligar()) {
            assertFalse(s.linhas().contains("[Console] §eCriando os mapas do captcha..."));
            // Map 1, made on demand for Carla, was not saved; only the map made at first start is
            // kept.
            assertEquals(List.of(0), mapasSalvos(s));
        }
    }
}
