/*
 * Keeps one JDBC connection to a MySQL database for the proxy's login data and runs the plugin's
 * SQL through it. The constructor opens the connection, creates the security_login table and, if
 * an older specter_login table exists, moves its rows into it. After that, getConnection reopens
 * the link whenever isConnected finds it closed or invalid, and execute and checkIp obtain their
 * connection from there. SQL text, JDBC URL pieces and console messages come from stringTable,
 * which the static initializer fills before any instance exists.
 */
package com.lorririx.login.bungee.playerdata;

import com.lorririx.login.bungee.BungeeMain;
import com.lorririx.login.bungee.utils.ConfigManagerBungee;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.playerdata.Sql;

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

import net.md_5.bungee.api.chat.TextComponent;

public class MySQLBungee implements Sql {

    /**
     * Replaced whenever getConnection reconnects; stays null if the constructor's first attempt
     * fails, until a later getConnection succeeds.
     */
    private Connection connection;

    /**
     * Host, port, database and credentials are kept so getConnection can rebuild the same URL on
     * reconnect.
     */
    private String host;
    private String database;
    private String username;
    private String password;
    private int port;

    public MySQLBungee(String host, int port, String database, String username, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
        try {
            this.connection = (DriverManager.getConnection(String.valueOf(new StringBuilder().append(stringTable[intConstants[0]]).append(host).append(stringTable[intConstants[1]]).append(port).append(stringTable[intConstants[2]]).append(database)), username, password));
            // Reached only after a successful connect, because createTable uses the connection
            // field directly; createTable catches its own SQL errors, so the success message below
            // still prints if table creation fails.
            this.createTable();
            BungeeMain.getInstance().getProxy().getConsole().sendMessage(new TextComponent(stringTable[intConstants[3]]));
        } catch (SQLException e) {
            // Nothing is rethrown, so the object is still built with a null connection and later
            // calls retry through getConnection.
            BungeeMain.getInstance().getProxy().getConsole().sendMessage(new TextComponent(stringTable[intConstants[4]]));
        }
    }

    @Override
    public Connection getConnection() {
        // Reconnects lazily with the stored settings, so callers never open connections
        // themselves.
        if (!this.isConnected()) {
            try {
                this.connection = (DriverManager.getConnection(String.valueOf(new StringBuilder().append(stringTable[intConstants[5]]).append(this.host).append(stringTable[intConstants[6]]).append(this.port).append(stringTable[intConstants[7]]).append(this.database)), this.username, this.password));
            } catch (SQLException e) {
                // A failed reconnect leaves the previous value in place, so the caller may receive
                // a closed connection or null.
                e.printStackTrace();
            }
        }
        return this.connection;
    }

    public boolean disconnect() {
        if (!this.isConnected()) {
            // Returns false when there is nothing to close.
            return intConstants[0] != 0;
        } else {
            try {
                this.connection.close();
                // Returns true only when close succeeds; a failed close returns false.
                return intConstants[1] != 0;
            } catch (SQLException e) {
                e.printStackTrace();
                return intConstants[0] != 0;
            }
        }
    }

    public boolean isConnected() {
        try {
            // A null connection short-circuits to false; otherwise it must be open and pass
            // isValid, which waits up to five seconds for the server, and this runs on every
            // getConnection call.
            if (isNotNull(this.connection) && isZero(this.connection.isClosed() ? 1 : 0) && isNonZero(this.connection.isValid(intConstants[5]) ? 1 : 0)) {
                return (intConstants[1] & 1) != 0;
            } else {
                return (intConstants[0] & 1) != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception counts as disconnected, which makes getConnection try a new
            // connection.
            return intConstants[0] != 0;
        }
    }

    @Override
    public void execute(String sql, boolean async, Object... objects) {
        try (PreparedStatement statement = this.getConnection().prepareStatement(sql)) {
            // JDBC parameters are 1-based, so objects[0] binds to the first ?; for execute("UPDATE
            // t SET a=? WHERE b=?", false, x, y), x binds to 1 and y to 2.
            for(int i = intConstants[0]; isLessThan(i, objects.length); ++i) {
                statement.setObject(i + intConstants[1], objects[i]);
            }
            statement.execute();
            statement.close();
        } catch (SQLException e) {
            // Errors are only printed, so the caller cannot tell whether the statement ran.
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkIp(String ip, String uuid) {
        // Reads the per-IP account limit from the proxy configuration.
        int maxAccounts = (Integer)ConfigManagerBungee.getDados().get(stringTable[intConstants[8]]);
        ArrayList<String> uuids = new ArrayList<>();
        try (PreparedStatement statement = this.getConnection().prepareStatement(stringTable[intConstants[9]])) {
            statement.setString(intConstants[1], ip);
            ResultSet result = statement.executeQuery();
            // Collects every uuid already registered from this IP.
            while(isNonZero(result.next() ? 1 : 0)) {
                uuids.add(result.getString(stringTable[intConstants[10]]));
            }
            result.close();
        } catch (SQLException e) {
            // A failed query leaves the list partial or empty, which normally makes the check
            // below return false.
            e.printStackTrace();
        }
        // Returns true only when the IP already has at least the limit and this uuid is not among
        // them; with a limit of 2 and uuids A and B stored, checking C gives true and checking A
        // gives false.
        return (isAtLeast(uuids.size(), maxAccounts) && isZero(uuids.contains(uuid) ? 1 : 0) ? intConstants[1] : intConstants[0]) != 0;
    }

    private boolean existsSpecterTables() {
        // SHOW TABLES LIKE returns a row only if the older table exists.
        try (PreparedStatement statement = this.connection.prepareStatement(stringTable[intConstants[11]])) {
            ResultSet result = statement.executeQuery();
            return result.next();
        } catch (Exception e) {
            // Any error is treated as "table absent", so migration is skipped.
            return intConstants[0] != 0;
        }
    }

    private void migrateTables() {
        if (isNonZero(this.existsSpecterTables() ? 1 : 0)) {
            try {
                PreparedStatement statement = this.connection.prepareStatement(stringTable[intConstants[12]]);
                // Keeps the original SELECT statement, because statement is reassigned for each
                // insert below; closing consulta at the end closes the result set being iterated.
                PreparedStatement consulta = statement;
                ResultSet result = statement.executeQuery();
                while(isNonZero(result.next() ? 1 : 0)) {
                    try {
                        String uuid = result.getString(stringTable[intConstants[13]]);
                        String ip = result.getString(stringTable[intConstants[14]]);
                        JSONObject json = new JSONObject(result.getString(stringTable[intConstants[15]]));
                        // Only uuids not yet in security_login are copied and deleted; rows whose
                        // uuid already exists stay in specter_login.
                        if (isZero(this.hasUUID(uuid) ? 1 : 0)) {
                            String sql = stringTable[intConstants[16]];
                            statement = this.connection.prepareStatement(String.valueOf(new StringBuilder().append(sql).append(stringTable[intConstants[17]])));
                            statement.setString(intConstants[1], uuid);
                            statement.setString(intConstants[2], ip);
                            // dados is stored as re-serialized JSON, so a row whose value does not
                            // parse never reaches the new table.
                            statement.setString(intConstants[3], json.toString());
                            statement.executeUpdate();
                            statement.close();
                            // The old row is deleted only after its insert succeeds; if the insert
                            // throws, the whole migration stops and that row stays in
                            // specter_login.
                            PreparedStatement deleteStatement = this.connection.prepareStatement(stringTable[intConstants[18]]);
                            deleteStatement.setString(intConstants[1], uuid);
                            deleteStatement.executeUpdate();
                            deleteStatement.close();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue; // linha com dados inválidos: segue com as outras
                    }
                }
                statement.close();
                consulta.close();
            } catch (SQLException e) {
                // An SQL error anywhere ends the loop; rows already moved stay moved, and the rest
                // wait for the next startup.
                e.printStackTrace();
            }
        }
    }

    private boolean hasUUID(String uuid) {
        // uuid is the primary key of security_login, so this matches at most one row.
        try (PreparedStatement statement = this.connection.prepareStatement(stringTable[intConstants[19]])) {
            statement.setString(intConstants[1], uuid);
            ResultSet result = statement.executeQuery();
            return result.next();
        } catch (SQLException e) {
            e.printStackTrace();
            // Returning false on error makes migration attempt the insert; if the uuid does exist,
            // the primary key rejects it and migration stops.
            return intConstants[0] != 0;
        }
    }

    private void createTable() {
        // IF NOT EXISTS lets this run on every startup without failing on an existing table.
        try (PreparedStatement statement = this.connection.prepareStatement(stringTable[intConstants[20]])) {
            statement.execute();
            // Migration runs after creation so the target table exists; if creation throws,
            // migration is skipped.
            this.migrateTables();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

   /**
    * Filled once in the static initializer; the array has 21 slots.
    */
   private static String[] stringTable;
   private static int[] intConstants = new int[22];


   
   // Base64-decodes the input, then XORs it with the repeating key
   static private String decodeXorBase64(final String encoded, final String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
      final StringBuilder builder = new StringBuilder();
      final char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[0];
      for (final char c : decoded.toCharArray()) {
         builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         keyIndex++;
      }
      return String.valueOf(builder);
   }
   

   
   static private String decryptDesBase64(final String encrypted, final String key) {
      try {
         final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         final Cipher cipher = Cipher.getInstance("DES");
         cipher.init(intConstants[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }
   

   
   static private String decryptCipherBase64(final String encrypted, final String key) {
      try {
         final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         final Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[2], secretKey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }
   




   
   static {
      // Each entry k evaluates to k (entry 0 to 0, entry 7 to 7 because its masked term cancels),
      // so intConstants[k] used as an index selects slot k; entry 21 is 21, the string table's
      // length.
      intConstants[0] = ((0x23 ^ 0x2c) << (1 << (1 << 1)) ^ 39 + 22 - -50 + 64) & ((0x3C ^ 0x45) << 1 ^ 127 + 111 - 108 + 43 ^ -1);
      intConstants[1] = 1;
      intConstants[2] = 1 << 1;
      intConstants[3] = 3;
      intConstants[4] = 1 << (1 << 1);
      intConstants[5] = 0x2F ^ 0x2A;
      intConstants[6] = 3 << 1;
      intConstants[7] = 0xAA ^ 0xAD ^ (0x34 ^ 0x11) & ~(1 ^ 0x24);
      intConstants[8] = 1 << 3;
      intConstants[9] = 0x5B ^ 0x52;
      intConstants[10] = (0x1D ^ 0x66 ^ (0x36 ^ 0x9) << 1) << 1;
      intConstants[11] = 0xCE ^ 0xC5;
      intConstants[12] = 3 << (1 << 1);
      intConstants[13] = (0x1D ^ 0x78) << 1 ^ 96 + 167 - 91 + 27;
      intConstants[14] = (0xB4 ^ 0xB3) << 1;
      intConstants[15] = 0x7A ^ 0x57 ^ (0x22 ^ 0x33) << 1;
      intConstants[16] = 1 << (1 << (1 << 1));
      intConstants[17] = 0x5B ^ 0x4A;
      intConstants[18] = (0x50 ^ 0x59) << 1;
      intConstants[19] = (0x22 ^ 0x1B) << 1 ^ (0x7E ^ 0x1F);
      intConstants[20] = ((5 ^ 2) << (1 << (1 << 1)) ^ (0xF9 ^ 0x8C)) << (1 << 1);
      intConstants[21] = 0x51 ^ 0x44;
      // Must run after the array is filled, since it indexes stringTable through it.
      initStringTable();
   }
   
   // Decodes all string constants used by this class
   private static void initStringTable() {
      // Length 21 covers slots 0 to 20.
      stringTable = new String[MySQLBungee.intConstants[21]];
      // Slots 0 to 2 and 5 to 7 hold the same URL pieces; the constructor reads the first set and
      // getConnection the second.
      MySQLBungee.stringTable[MySQLBungee.intConstants[0]] = "jdbc:mysql://";
      MySQLBungee.stringTable[MySQLBungee.intConstants[1]] = ":";
      MySQLBungee.stringTable[MySQLBungee.intConstants[2]] = "/";
      MySQLBungee.stringTable[MySQLBungee.intConstants[3]] = "§a[Security] Conectado ao MySQL.";
      MySQLBungee.stringTable[MySQLBungee.intConstants[4]] = "§c[Security] Não foi possível conectar ao MySQL.";
      MySQLBungee.stringTable[MySQLBungee.intConstants[5]] = "jdbc:mysql://";
      MySQLBungee.stringTable[MySQLBungee.intConstants[6]] = ":";
      MySQLBungee.stringTable[MySQLBungee.intConstants[7]] = "/";
      // Configuration key for the account limit read in checkIp.
      MySQLBungee.stringTable[MySQLBungee.intConstants[8]] = "max-contas-por-ip";
      MySQLBungee.stringTable[MySQLBungee.intConstants[9]] = "SELECT uuid FROM security_login WHERE ip = ?";
      MySQLBungee.stringTable[MySQLBungee.intConstants[10]] = "uuid";
      MySQLBungee.stringTable[MySQLBungee.intConstants[11]] = "SHOW TABLES LIKE 'specter_login'";
      MySQLBungee.stringTable[MySQLBungee.intConstants[12]] = "SELECT * FROM specter_login";
      MySQLBungee.stringTable[MySQLBungee.intConstants[13]] = "uuid";
      MySQLBungee.stringTable[MySQLBungee.intConstants[14]] = "ip";
      MySQLBungee.stringTable[MySQLBungee.intConstants[15]] = "dados";
      // Joined with slot 17 in migrateTables to form the full insert with three parameters.
      MySQLBungee.stringTable[MySQLBungee.intConstants[16]] = "INSERT INTO security_login (uuid, ip, dados) ";
      MySQLBungee.stringTable[MySQLBungee.intConstants[17]] = "VALUES (?, ?, ?)";
      MySQLBungee.stringTable[MySQLBungee.intConstants[18]] = "DELETE FROM specter_login WHERE uuid = ?";
      MySQLBungee.stringTable[MySQLBungee.intConstants[19]] = "SELECT uuid FROM security_login WHERE uuid = ?";
      // One row per player uuid, with the IP in up to 64 characters and the player data as text.
      MySQLBungee.stringTable[MySQLBungee.intConstants[20]] = "CREATE TABLE IF NOT EXISTS security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)";
   }
   /**
    * Booleans reach these helpers as 1 or 0, so isZero(closed ? 1 : 0) is true only when the
    * connection is open.
    */
   private static boolean isNotNull(final Object object) {
      return object != null;
   }
   
   private static boolean isNonZero(final int a) {
      return a != 0;
   }
   
   private static boolean isLessThan(final int a, final int b) {
      return a < b;
   }
   
   private static boolean isZero(final int a) {
      return a == 0;
   }
   
   private static boolean isAtLeast(final int a, final int b) {
      return a >= b;
   }
   

}
