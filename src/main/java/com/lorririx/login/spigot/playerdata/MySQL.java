/*
 * MySQL-backed player store: the constructor opens a JDBC connection, creates the security_login
 * table and, if a specter_login table exists, moves its rows across. Later calls go through
 * getConnection, which reconnects on demand, and run prepared statements for generic execution and
 * the per-IP account check. SQL text, URL pieces and console messages sit in the strings array,
 * indexed through ints. The static block must fill ints before initStrings, which sizes and
 * indexes strings from it. Every ints entry evaluates to its own index, so ints[0] is 0 and
 * ints[22] is 22.
 */
package com.lorririx.login.spigot.playerdata;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;

public class MySQL implements Sql {

    /**
     * Shared by every query method, and replaced by getConnection when found closed or invalid.
     */
    private Connection connection;
    /**
     * Kept so getConnection can rebuild the same URL and credentials when reconnecting.
     */
    private String host, database, username, password;
    private int port;

    // Decoded string constants and the index table used to look them up
    private static String[] strings;
    private static int[] ints;
    static {
        // Order matters: initStrings reads ints[22] for the array size and ints[0] to ints[21] as
        // indexes, so ints must exist first.
        initInts();
        initStrings();
    }

    public MySQL(String host, int port, String database, String username, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
        try {
            this.connection = DriverManager.getConnection(String.valueOf(new StringBuilder().append(strings[ints[0]]).append(host)
                    .append(strings[ints[1]]).append(port).append(strings[ints[2]]).append(database).append(strings[ints[3]])), this.username, this.password);

            // Runs only after a successful connect; table creation and migration use the
            // connection field directly.
            createTable();
            Bukkit.getConsoleSender().sendMessage(strings[ints[4]]);
        } catch (SQLException e) {
            Bukkit.getConsoleSender().sendMessage(strings[ints[5]]);
            // On failure the plugin is disabled and connection stays null, yet the constructor
            // still returns normally.
            Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
        }
    }

    @Override
    public Connection getConnection() {
        try {
            // Lazy reconnect with the same URL layout as the constructor; if it fails the trace is
            // printed and the old, possibly null or closed, connection is returned.
            if (!isConnected())
                connection = DriverManager.getConnection(String.valueOf(new StringBuilder().append(strings[ints[6]])
                        .append(host).append(strings[ints[7]]).append(port).append(strings[ints[8]]).append(database).append(strings[ints[3]])), username, password);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return connection;
    }

    public boolean disconnect() {
        // Returns false when nothing is open, true after a successful close, and false if closing
        // throws.
        if (!isConnected()) return ints[0] != 0;
        try {
            this.connection.close();
            return ints[1] != 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ints[0] != 0;
    }

    public boolean isConnected() {
        try {
            // A connection counts only if it exists, is open and answers isValid within 5 seconds;
            // any exception is logged and treated as not connected.
            return connection != null && !connection.isClosed() && connection.isValid(ints[5]);
        } catch (Exception e) {
            e.printStackTrace();
            return ints[0] != 0;
        }
    }

    @Override
    public void execute(String sql, boolean async, Object... objects) {
        // try-with-resources closes the statement even when binding or execution throws.
        try (PreparedStatement st = getConnection().prepareStatement(sql)) {
            for (int i = ints[0]; i < objects.length; i++) {
                // JDBC parameters are 1-based, so objects[0] binds to the first placeholder and
                // objects[1] to the second.
                st.setObject(i + ints[1], objects[i]);
            }
            st.execute();
            st.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkIp(String ip, String uuid) {
        // The Max-contas-por-ip value from the config is cast straight to int.
        int maxAccounts = (int) ConfigManager.getDados().get(strings[ints[9]]);
        ArrayList<String> uuids = new ArrayList<>();
        // Collects every uuid registered under this ip; on a query error the list stays empty.
        try (PreparedStatement st = getConnection().prepareStatement(strings[ints[10]])) {
            st.setString(ints[1], ip);
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                uuids.add(rs.getString(strings[ints[11]]));
            }
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Blocks only new accounts once the cap is reached: with a limit of 2 and uuids A and B on
        // the ip, C gives true while A gives false; an empty list gives true only if the limit is
        // 0 or below.
        return uuids.size() >= maxAccounts && !uuids.contains(uuid);
    }

    private boolean existsSpecterTables() {
        // Uses the field rather than getConnection because it runs during construction; an empty
        // SHOW TABLES result or any exception returns false.
        try (PreparedStatement st = connection.prepareStatement(strings[ints[12]])) {
            ResultSet rs = st.executeQuery();
            return rs.next();
        } catch (Exception e) {
            return ints[0] != 0;
        }
    }

    private void migrateTables() {
        // Migration runs only when the specter_login table exists.
        if (existsSpecterTables()) {
            try {
                PreparedStatement st = connection.prepareStatement(strings[ints[13]]);
                // Keeps the SELECT statement so it can still be closed after st is reassigned to
                // insert statements inside the loop.
                PreparedStatement consulta = st;
                ResultSet rs = st.executeQuery();
                while (rs.next()) {
                    try {
                        String uuid = rs.getString(strings[ints[14]]);
                        String ip = rs.getString(strings[ints[15]]);
                        // The dados column is parsed as JSON and re-serialized, so a row with
                        // invalid JSON throws JSONException and is skipped without being copied or
                        // deleted.
                        JSONObject json = new JSONObject(rs.getString(strings[ints[16]]));
                        // Rows whose uuid is already in security_login are neither copied nor
                        // removed, so they stay in specter_login.
                        if (!hasUUID(uuid)) {
                            st = connection.prepareStatement(String.valueOf(new StringBuilder()
                                    .append(strings[ints[17]]).append(strings[ints[18]])));
                            st.setString(ints[1], uuid);
                            st.setString(ints[2], ip);
                            st.setString(ints[3], json.toString());
                            st.executeUpdate();
                            st.close();

                            // The source row is deleted only after its insert succeeded; an
                            // SQLException from either statement ends the whole loop through the
                            // outer catch.
                            PreparedStatement deleteStatement = connection.prepareStatement(strings[ints[19]]);
                            deleteStatement.setString(ints[1], uuid);
                            deleteStatement.executeUpdate();
                            deleteStatement.close();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue; // linha com dados inválidos: segue com as outras
                    }
                }
                st.close();
                consulta.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasUUID(String uuid) {
        // Any row for the uuid means it exists; on an SQL error false is returned.
        try (PreparedStatement st = this.connection.prepareStatement(strings[ints[20]])) {
            st.setString(ints[1], uuid);
            ResultSet rs = st.executeQuery();
            return rs.next();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ints[0] != 0;
    }

    private void createTable() {
        // CREATE TABLE IF NOT EXISTS lets this run on every start without error; migration follows
        // only if the statement ran without throwing.
        try (PreparedStatement st = this.connection.prepareStatement(strings[ints[21]])) {
            st.execute();
            migrateTables();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void initStrings() {
        // Sized from ints[22], which is 22, covering indexes 0 to 21.
        strings = new String[ints[22]];
        strings[ints[0]] = "jdbc:mysql://";
        strings[ints[1]] = ":";
        strings[ints[2]] = "/";
        strings[ints[3]] = "?useSSL=false&allowPublicKeyRetrieval=true&autoReconnect=true&characterEncoding=UTF-8";
        strings[ints[4]] = "§a[Security] Conectado ao MySQL.";
        strings[ints[5]] = "§c[Security] Não foi possível conectar ao MySQL. Desativando o plugin...";
        strings[ints[6]] = "jdbc:mysql://";
        strings[ints[7]] = ":";
        strings[ints[8]] = "/";
        // Config key read by checkIp for the account limit per IP.
        strings[ints[9]] = "Max-contas-por-ip";
        strings[ints[10]] = "SELECT uuid FROM security_login WHERE ip = ?";
        strings[ints[11]] = "uuid";
        strings[ints[12]] = "SHOW TABLES LIKE 'specter_login'";
        strings[ints[13]] = "SELECT * FROM specter_login";
        strings[ints[14]] = "uuid";
        strings[ints[15]] = "ip";
        strings[ints[16]] = "dados";
        strings[ints[17]] = "INSERT INTO security_login (uuid, ip, dados) ";
        strings[ints[18]] = "VALUES (?, ?, ?)";
        strings[ints[19]] = "DELETE FROM specter_login WHERE uuid = ?";
        strings[ints[20]] = "SELECT uuid FROM security_login WHERE uuid = ?";
        // uuid is the primary key, which is why migration checks hasUUID before inserting.
        strings[ints[21]] = "CREATE TABLE IF NOT EXISTS security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)";
    }

    private static String decryptAes(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[2], secretKey);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encryptedText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("")
                                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                            ints[8]),
                    "DES"
                );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKey);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String encodedString, String secretKey) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decodedString = new StringBuilder();
        char[] secretKeyCharArray = secretKey.toCharArray();
        int i = 0;
        for (char symbol : encodedString.toCharArray()) {
            decodedString.append((char) (symbol ^ secretKeyCharArray[i % secretKeyCharArray.length]));
            i++;
        }
        return String.valueOf(decodedString);
    }

    private static void initInts() {
        // Each expression below evaluates to its index; for example 1<<(1<<1)+1 is 1<<3 because +
        // binds tighter than <<, giving 8.
        ints = new int[23];
        ints[0] = ~1&1;
        ints[1] = 1;
        ints[2] = 1<<1;
        ints[3] = (1<<1)+1;
        ints[4] = 1<<1<<1;
        ints[5] = (1<<1<<1)+1;
        ints[6] = ((1<<1)+1)<<1;
        ints[7] = (((1<<1)+1)<<1)+1;
        ints[8] = 1<<(1<<1)+1;
        ints[9] = (1<<((1<<1)+1))+1;
        ints[10] = (0x95^0x90)<<1;
        ints[11] = 0x7d^0x76;
        ints[12] = ((1<<1)+1)<<1<<1;
        ints[13] = (((1<<1)+1)<<1<<1)+1;
        ints[14] = ((((1<<1)+1)<<1)+1)<<1;
        ints[15] = (1<<1<<1<<1<<1)-1;
        ints[16] = 1<<1<<1<<1<<1;
        ints[17] = (1<<1<<1<<1<<1)+1;
        ints[18] = ((1<<1<<1<<1)+1)<<1;
        ints[19] = (((1<<1<<1<<1)+1)<<1)+1;
        ints[20] = ((0xe4^0xe1)<<1)<<1;
        ints[21] = (((0x95^0x90)<<1)<<1)+1;
        ints[22] = (0x7d^0x76)<<1;
    }
}
