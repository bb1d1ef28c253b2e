/*
 * Runs the plugin's storage against SQLite and MySQL, with each test parameterised by a flag.
 * preparar points the test server at the chosen database, drops the old and new login tables and
 * runs any setup SQL before the server starts, so each start sees only the rows it was given.
 * linha then reads rows straight through the plugin's own connection, and they are checked both as
 * stored JSON and through PlayerData. The tests cover a player's first row and a save round trip,
 * the move of rows from the old table to the new one, and checkIp's per-address account limit,
 * including a MySQL connection that was closed.
 */
package com.lorririx.login.spigot.playerdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.ServidorDeTeste;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.segundo_login.SegundoLoginType;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** SQLite (false) and MySQL (true, the MariaDB of CONVENTIONS): a player's row, the old table's migration, checkIp. */
class ArmazenamentoTest {
    @TempDir
    File pasta;

    /** The server, not started yet, with its storage emptied; `antes` runs on the fresh database. */
    private ServidorDeTeste preparar(boolean mysql, String... antes) throws Exception {
        ServidorDeTeste s = new ServidorDeTeste(pasta);
        // The SQLite file sits in the plugin's data folder, and its parent directories are made so
        // the file can be created there.
        File arquivo = new File(pasta, "plugins/Security/database.db");
        arquivo.getParentFile().mkdirs();
        if (mysql) {
            // comMySQL switches the server to MySQL, and the direct connection below goes to that
            // same database.
            s.comMySQL();
        }
        try (Connection c = mysql ? ServidorDeTeste.conexaoMySQL() : DriverManager.getConnection("jdbc:sqlite:" + arquivo);
             Statement st = c.createStatement()) {
            // Both tables are dropped first; on MySQL the database outlives the temporary folder,
            // so rows from an earlier run would otherwise remain.
            st.execute("DROP TABLE IF EXISTS security_login");
            st.execute("DROP TABLE IF EXISTS specter_login");
            for (String sql : antes) {
                st.execute(sql);
            }
        }
        return s;
    }

    private static String[] linha(UUID uuid) throws Exception {
        // Uses the plugin's own connection, so the server must already be started; returns null
        // when no row has that UUID.
        try (PreparedStatement st = Main.getStorage().getConnection().prepareStatement("SELECT ip, dados FROM security_login WHERE uuid = ?")) {
            st.setString(1, uuid.toString());
            ResultSet r = st.executeQuery();
            return r.next() ? new String[] {r.getString("ip"), r.getString("dados")} : null;
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void linhaCriadaLidaESalva(boolean mysql) throws Exception {
        try (ServidorDeTeste s = preparar(mysql).ligar()) {
            // The flag decides which storage class the plugin builds.
            assertEquals(mysql ? MySQL.class : SQLite.class, Main.getStorage().getClass());
            UUID steve = CraftServer.offlineUuid("Steve");
            // Taken before the join, as a lower bound for the registration date.
            long antes = System.currentTimeMillis();
            // Joining alone creates the row, with lastlogin 0 and no password.
            s.executar("join Steve 10.0.0.5");
            String[] linha = linha(steve);
            assertEquals("10.0.0.5", linha[0]);
            JSONObject json = new JSONObject(linha[1]);
            assertEquals("Steve", json.getString("nick"));
            assertEquals(0L, json.getLong("lastlogin"));

            PlayerData dados = PlayerData.get(steve);
            assertNull(dados.getSenha());
            assertEquals(json.getLong("regdate"), dados.getRegdate());
            assertTrue(dados.getRegdate() >= antes);
            assertEquals(SegundoLoginType.NENHUM, dados.getSegundoLogin().getType());
            // Sessions are on by default, so a session object exists.
            assertNotNull(dados.getSession()); // Sessao.ativada: true

            dados.setSenha("hash");
            dados.setSenha_staffer("hash-staff");
            dados.setIp("10.0.0.5");
            dados.setLastlogin(1234L);
            dados.getSegundoLogin().setType(SegundoLoginType.EMAIL);
            dados.getSegundoLogin().setAccount("steve@exemplo.com");
            dados.getSegundoLogin().setUsing(true);
            // save writes every field into the JSON column; the keys checked below are the names
            // it uses.
            dados.save();
            json = new JSONObject(linha(steve)[1]);
            assertEquals("hash", json.getString("senha"));
            assertEquals("hash-staff", json.getString("senha_staffer"));
            assertEquals("10.0.0.5", json.getString("ip"));
            assertEquals(1234L, json.getLong("lastlogin"));
            assertEquals("EMAIL", json.getString("segundo_login"));
            assertEquals("steve@exemplo.com", json.getString("conta"));
            assertTrue(json.getBoolean("usando"));

            s.executar("quit Steve");
            // Rejoining from another address loads the data again from the row.
            s.executar("join Steve 10.0.0.6");
            dados = PlayerData.get(steve);
            assertEquals("hash", dados.getSenha());
            assertEquals("hash-staff", dados.getSenha_staffer());
            assertEquals("10.0.0.5", dados.getIp());
            assertEquals(1234L, dados.getLastlogin());
            assertEquals(SegundoLoginType.EMAIL, dados.getSegundoLogin().getType());
            assertEquals("steve@exemplo.com", dados.getSegundoLogin().getAccount());
            assertTrue(dados.getSegundoLogin().isUsing());
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void migraATabelaAntiga(boolean mysql) throws Exception {
        String velho = CraftServer.offlineUuid("Velho").toString();
        String ja = CraftServer.offlineUuid("Ja").toString();
        // The old table holds Velho, who is only there, and Ja, who also has a row in the new
        // table with a newer password.
        try (ServidorDeTeste s = preparar(mysql, "CREATE TABLE specter_login (uuid VARCHAR(36), ip VARCHAR(64), dados TEXT)",
                "INSERT INTO specter_login VALUES ('" + velho + "', '10.0.0.7', '{\"nick\":\"Velho\",\"regdate\":5,\"lastlogin\":6}')",
                "INSERT INTO specter_login VALUES ('" + ja + "', '10.0.0.8', '{\"nick\":\"Ja\"}')",
                "CREATE TABLE security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)",
                "INSERT INTO security_login VALUES ('" + ja + "', '10.0.0.9', '{\"nick\":\"Ja\",\"senha\":\"nova\"}')").ligar()) {
            // Velho's row was copied with its address and JSON intact.
            String[] movida = linha(UUID.fromString(velho));
            assertEquals("10.0.0.7", movida[0]);
            assertEquals(6L, new JSONObject(movida[1]).getLong("lastlogin"));
            assertEquals("10.0.0.9", linha(UUID.fromString(ja))[0]); // already there: left as it was
            // Only Ja's row is left in the old table: moved rows are deleted there, and skipped
            // rows are kept.
            ResultSet restantes = Main.getStorage().getConnection().createStatement().executeQuery("SELECT uuid FROM specter_login");
            assertTrue(restantes.next());
            assertEquals(ja, restantes.getString("uuid"));
            assertFalse(restantes.next());
            s.executar("join Ja 10.0.0.9"); // its row has no regdate
            s.executar("quit Ja");
            JSONObject salvo = new JSONObject(linha(UUID.fromString(ja))[1]);
            // Saving the row keeps the password and fills the missing second-login type with
            // NENHUM.
            assertEquals(List.of("nova", "NENHUM"), List.of(salvo.getString("senha"), salvo.getString("segundo_login")));
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void checkIpContaAsContasDoEndereco(boolean mysql) throws Exception {
        String ana = CraftServer.offlineUuid("Ana").toString();
        String bia = CraftServer.offlineUuid("Bia").toString();
        String caio = CraftServer.offlineUuid("Caio").toString();
        try (ServidorDeTeste s = preparar(mysql, "CREATE TABLE security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)",
                "INSERT INTO security_login VALUES ('" + ana + "', '10.0.0.7', '{}')",
                "INSERT INTO security_login VALUES ('" + caio + "', '10.0.0.8', '{}')").config("Max-contas-por-ip", 2).ligar()) {
            Sql sql = Main.getStorage();
            // In these cases checkIp is true only when the address has reached the limit and the
            // given UUID is not one of its accounts.
            assertFalse(sql.checkIp("10.0.0.7", bia)); // 1 account, limit 2
            if (mysql) {
                // On MySQL the connection is closed by hand, so the insert below and the later
                // checks pass only if the storage reconnects.
                sql.getConnection().close(); // the database dropped the connection
            }
            sql.execute("INSERT INTO security_login (uuid, ip, dados) VALUES (?, ?, ?)", false, bia, "10.0.0.7", "{}");
            assertTrue(sql.checkIp("10.0.0.7", caio)); // 2 accounts: a third is refused
            assertFalse(sql.checkIp("10.0.0.7", ana)); // one of the two
            // An address with no accounts is never full.
            assertFalse(sql.checkIp("10.0.0.9", caio));
        }
    }
}
