/*
 * Tests how the plugin starts and stops on a test server built in a fresh temporary folder. Each
 * test makes a ServidorDeTeste, starts it with or without the licence, and checks the files
 * written, the static state read through Main, the command executors and the console lines. The
 * try-with-resources block closes the server, which resets the static state the next test reads.
 * The last test stops the server by hand, then checks that the kept-aside inventories come back
 * and that the player data reaches the security_login table.
 */
package com.lorririx.login.spigot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.cmds.LoginCommand;
import com.lorririx.login.spigot.cmds.MudarSenhaCommand;
import com.lorririx.login.spigot.cmds.RegisterCommand;
import com.lorririx.login.spigot.cmds.VincularCommand;
import com.lorririx.login.spigot.lobby_hook.LobbyHookPlugins;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.playerdata.SQLite;
import com.lorririx.login.spigot.utils.ItemUtils;

import java.io.File;
import java.sql.ResultSet;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Security's start and stop on the stand-in server. */
class IniciarTest {
    /**
     * JUnit gives each test its own empty folder, so config.yml and database.db from one test
     * never reach the next.
     */
    @TempDir
    File pasta;

    @Test
    void ligaAtrasDaLicenca() throws Exception {
        // ligar() mocks the licence check and then runs the callback that the check was handed.
        // This runs the whole start path without asking a real licence service.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligar()) {
            File dados = new File(pasta, "plugins/Security");
            assertTrue(new File(dados, "config.yml").isFile());
            assertTrue(new File(dados, "database.db").isFile());
            // No config change is made before ligar(), so the default config is used, and it
            // selects SQLite storage.
            assertInstanceOf(SQLite.class, Main.getStorage());
            assertInstanceOf(LoginCommand.class, s.getPlugin().getCommand("login").getExecutor());
            assertInstanceOf(RegisterCommand.class, s.getPlugin().getCommand("reg").getExecutor());
            assertInstanceOf(MudarSenhaCommand.class, s.getPlugin().getCommand("mudarsenha").getExecutor());
            assertNull(s.getPlugin().getCommand("loginstaff").getExecutor()); // Login-staff.ativado: false
            // Mode 1 matches the console line checked below, "Modo: servidor de login", under
            // which /login and /reg get their executors.
            assertEquals(1, Main.getMode());
            assertNotNull(Main.getEncryptionUtils());
            assertNull(Main.getLobbyHook());
            assertEquals(Sound.ENTITY_PLAYER_LEVELUP, Main.getLevel_up_sound());
            assertEquals(Sound.ENTITY_CAT_PURREOW, Main.getCat_purreow());
            // Only the lines marked "[Console]" are kept. The first three come in a fixed order
            // and are compared whole.
            List<String> console = s.linhas().stream().filter(l -> l.startsWith("[Console]")).toList();
            assertEquals(List.of("[Console] §a[Security] Versão do servidor v1_20_R3 detectada.", "[Console] §a[Security] Conectado ao SQLite.",
                    "[Console] §a[Security] Modo: servidor de login."), console.subList(0, 3));
            // The start time changes from run to run, so this line is matched with \d+. The line
            // itself is passed as the failure message.
            assertTrue(console.get(3).matches("\\[Console] §a\\[Security] Plugin ativado em \\d+ms\\."), console.get(3));
            s.executar("join Steve 10.0.0.5");
            assertNotNull(PlayerData.get("Steve")); // LoginEventos is listening
        }
    }

    @Test
    void outroModoSoVinculaEMudaSenhaComLobby() throws Exception {
        // The lobby plugin is loaded next to the licence plugin, and config("Modo", 2) writes
        // config.yml before ligar() so that the start reads it.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta, "StormManager", "StormLobby").config("Modo", 2).ligar()) {
            // The hook picks the lobby plugin it finds loaded, here StormLobby, and logs its name.
            assertEquals(LobbyHookPlugins.StormLobby, Main.getLobbyHook().getPlugin());
            assertTrue(s.linhas().contains("[Console] §a[Security] Hook com o plugin de lobby ativado: StormLobby"));
            // In mode 2, /login gets no executor and only /vincular is wired, matching the "só
            // /vincular e /mudarsenha" line.
            assertNull(s.getPlugin().getCommand("login").getExecutor());
            assertInstanceOf(VincularCommand.class, s.getPlugin().getCommand("vincular").getExecutor());
            assertTrue(s.linhas().contains("[Console] §a[Security] Modo: servidor comum (só /vincular e /mudarsenha)."));
        }
    }

    @Test
    void licencaRecusadaDeixaDesligado() throws Exception {
        // Nothing is mocked here, so the licence is refused and the after-licence callback never
        // runs. No storage is opened and no config.yml is written.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligarSemLicenca()) {
            assertFalse(s.getPlugin().isEnabled());
            assertTrue(s.linhas().contains("[Console] [StormManager] Licença de Security recusada."));
            assertNull(Main.getStorage());
            assertFalse(new File(pasta, "plugins/Security/config.yml").exists());
        }
    }

    @Test
    void semStormManagerDesliga() throws Exception {
        // An empty plugin array leaves out the licence plugin, so the plugin logs the error and
        // disables itself.
        try (ServidorDeTeste s = new ServidorDeTeste(pasta, new String[0]).ligar()) {
            assertFalse(s.getPlugin().isEnabled());
            assertTrue(s.linhas().contains("[Console] §c[Security] O StormManager não foi encontrado: ele é necessário para a licença. Desativando o Security..."));
        }
    }

    @Test
    void desligarSalvaEDevolveInventarios() throws Exception {
        try (ServidorDeTeste s = new ServidorDeTeste(pasta).ligar()) {
            s.executar("join Ana 10.0.0.1");
            s.executar("join Bia 10.0.0.2");
            Player ana = s.getServidor().getPlayerExact("Ana");
            Player bia = s.getServidor().getPlayerExact("Bia");
            // The items are placed straight into ItemUtils' map, as if both players' inventories
            // had been kept aside while logging in.
            ItemUtils.getItems().put(ana, new ItemStack[] {new ItemStack(Material.COMPASS)});
            ItemUtils.getItems().put(bia, new ItemStack[] {new ItemStack(Material.PAPER)});
            PlayerData.get(ana.getUniqueId()).setSenha("hash-da-ana");
            PlayerData.get(bia.getUniqueId()).setLastlogin(42L);
            // Stopping runs onDisable. onDisable must give back the kept inventories, empty both
            // ItemUtils maps and save every loaded PlayerData.
            s.getServidor().parar();
            assertEquals(Material.COMPASS, ana.getInventory().getContents()[0].getType());
            assertEquals(Material.PAPER, bia.getInventory().getContents()[0].getType());
            assertTrue(ItemUtils.getItems().isEmpty() && ItemUtils.getArmorContents().isEmpty());
            // group_concat joins the dados of every row into one string, so one assertion can
            // check fields from both players. With no row, the empty string makes the check fail.
            ResultSet linhas = Main.getStorage().getConnection().createStatement().executeQuery("SELECT group_concat(dados) FROM security_login");
            String dados = linhas.next() ? linhas.getString(1) : "";
            assertTrue(dados.contains("\"senha\":\"hash-da-ana\"") && dados.contains("\"lastlogin\":42"), dados);
        }
    }
}
