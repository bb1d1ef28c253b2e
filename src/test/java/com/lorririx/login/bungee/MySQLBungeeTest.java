/*
 * Runs the same startup against a MySQL server: the old table is migrated, MySQLBungee is chosen,
 * and the per-address limit still works after the storage's connection is closed.
 */
package com.lorririx.login.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorririx.login.bungee.playerdata.MySQLBungee;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

/** MySQLBungee against the MariaDB of CONVENTIONS "MySQL for tests": start, migration of the old table, refusal by accounts. */
class MySQLBungeeTest extends ProxyTeste {

    /**
     * Connection settings come from system properties, with local defaults when unset.
     */
    static final String HOST = System.getProperty("mysql.host", "127.0.0.1");
    static final int PORTA = Integer.getInteger("mysql.port", 3306);
    static final String BANCO = System.getProperty("mysql.database", "security_teste");
    static final String USUARIO = System.getProperty("mysql.user", "security");
    static final String SENHA = System.getProperty("mysql.password", "security");

    @Test
    void iniciaMigraERecusaPorContas() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORTA + "/" + BANCO, USUARIO, SENHA);
             Statement s = c.createStatement()) {
            // Both tables are dropped and the old one refilled, so each run starts from the same
            // state.
            s.execute("DROP TABLE IF EXISTS security_login");
            s.execute("DROP TABLE IF EXISTS specter_login");
            s.execute("CREATE TABLE specter_login (uuid VARCHAR(36), ip VARCHAR(64), dados TEXT)");
            s.execute("INSERT INTO specter_login VALUES ('" + uuid("Velho") + "', '10.0.0.7', '{\"nick\":\"Velho\"}')");
            s.execute("INSERT INTO specter_login VALUES ('" + uuid("Antigo") + "', '10.0.0.9', '{}')");

            iniciar("armazenamento.mysql", true, "armazenamento.host", HOST, "armazenamento.porta", PORTA,
                    "armazenamento.database", BANCO, "armazenamento.usuario", USUARIO, "armazenamento.senha", SENHA,
                    "max-contas-por-ip", 2);
            assertTrue(proxy.getSaida().contains("[Security] Conectado ao MySQL."));
            assertInstanceOf(MySQLBungee.class, BungeeMain.getStorage());

            ResultSet r = s.executeQuery("SELECT ip FROM security_login WHERE uuid = '" + uuid("Velho") + "'");
            assertTrue(r.next());
            assertEquals("10.0.0.7", r.getString("ip"));
            assertTrue(s.executeQuery("SELECT * FROM security_login WHERE uuid = '" + uuid("Antigo") + "'").next());
            assertFalse(s.executeQuery("SELECT * FROM specter_login").next());

            // The assertions that follow only pass if storage keeps working after its connection
            // is closed.
            BungeeMain.getStorage().getConnection().close(); // the database dropped the connection
            registrar("Ana", "10.0.0.7");
            assertEquals(List.of("[Caio] recusado: Você atingiu o limite de contas registradas neste IP."), executar("login Caio 10.0.0.7"));
            assertEquals(List.of("[Ana] entrou (10.0.0.7)"), executar("login Ana 10.0.0.7"));
        }
    }
}
