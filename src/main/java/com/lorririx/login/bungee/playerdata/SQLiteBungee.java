/*
 * Stores login records for the proxy in a local SQLite file, in a security_login table keyed by
 * UUID with an ip column and a dados text column. The constructor creates the file if needed,
 * opens one JDBC connection and creates the table, which in turn moves rows over from an older
 * specter_login table when one exists. The class's own SQL text and indexes come from two static
 * arrays filled in the static block, where slot k of intConstants holds k, so
 * sqlStrings[intConstants[k]] is simply sqlStrings[k]. Writes from callers go through execute,
 * which runs a statement at once or hands it to the proxy's async scheduler.
 */
package com.lorririx.login.bungee.playerdata;

import com.lorririx.login.bungee.BungeeMain;
import com.lorririx.login.bungee.utils.ConfigManagerBungee;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.playerdata.Sql;

import java.io.File;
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

public class SQLiteBungee implements Sql {

	private File file;
	private Connection connection;
	/**
	 * Holds 18 entries, indexes 0 to 17: driver class, JDBC prefix, console messages, a config
	 * key, column names and the queries used below.
	 */
	private static String[] sqlStrings;
	/**
	 * Holds 19 entries, each slot holding its own index; used both to index sqlStrings and as
	 * 1-based JDBC parameter positions.
	 */
	private static int[] intConstants;

	static {
		// Must run before initSqlStrings, which sizes and indexes sqlStrings through intConstants;
		// in the reverse order static initialization would throw a NullPointerException.
		initIntConstants();
		initSqlStrings();
	}

	public SQLiteBungee(File file) {
		this.file = file;
		if (!file.exists()) {
			try {
				// Failures creating the directory or the file are ignored without any message.
				file.getParentFile().mkdir();
				file.createNewFile();
			} catch (Exception e) {
			}
		}
		try {
			// A missing driver class lands in the catch below and prints the failure message
			// instead of the success one.
			Class.forName(sqlStrings[intConstants[0]]);
			connection = DriverManager.getConnection(sqlStrings[intConstants[1]] + file);
			// createTable catches its own SQLException, so the success message below depends only
			// on the driver loading and the connection opening.
			createTable();
			BungeeMain.getInstance().getProxy().getConsole()
					.sendMessage(new TextComponent(sqlStrings[intConstants[2]]));
		} catch (ClassNotFoundException | SQLException e) {
			BungeeMain.getInstance().getProxy().getConsole()
					.sendMessage(new TextComponent(sqlStrings[intConstants[3]]));
		}
	}

	@Override
	public Connection getConnection() {
		try {
			// Reopens on the same file path when the connection is null or closed; the other
			// methods here use the field directly and do not reopen it.
			if (connection == null || connection.isClosed()) {
				try {
					connection = DriverManager.getConnection(sqlStrings[intConstants[4]] + file);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return connection;
	}

	@Override
	public boolean checkIp(String ip, String uuid) {
		// The limit is read from the max-contas-por-ip config entry and unboxed as an Integer.
		int maxAccounts = (Integer) ConfigManagerBungee.getDados().get(sqlStrings[intConstants[5]]);
		ArrayList<String> uuids = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(sqlStrings[intConstants[6]])) {
			statement.setString(intConstants[1], ip);
			ResultSet results = statement.executeQuery();
			while (results.next()) {
				uuids.add(results.getString(sqlStrings[intConstants[7]]));
			}
			results.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True means the IP already holds at least the limit and this UUID is not one of them.
		// Example: limit 2 and rows A and B for the IP: C gets true, A gets false. If the query
		// fails the list stays empty, so the result is true only for a limit of 0 or less.
		return uuids.size() >= maxAccounts && !uuids.contains(uuid);
	}

	private boolean existsSpecterTables() {
		// Looks in sqlite_master for a table named specter_login; any exception counts as absent,
		// since intConstants[0] != 0 is false.
		try (PreparedStatement statement = connection.prepareStatement(sqlStrings[intConstants[8]])) {
			ResultSet results = statement.executeQuery();
			return results.next();
		} catch (Exception e) {
			return intConstants[0] != 0;
		}
	}

	/**
	 * Copies each specter_login row into security_login and then deletes it from specter_login,
	 * but only when its UUID is not already in security_login; rows with a known UUID stay in the
	 * old table.
	 */
	private void migrateTables() {
		if (!existsSpecterTables())
			return;
		try {
			PreparedStatement statement = connection.prepareStatement(sqlStrings[intConstants[9]]);
			// consulta keeps the SELECT statement because statement is reassigned to each INSERT
			// inside the loop, and the SELECT still has to be closed at the end.
			PreparedStatement consulta = statement;
			ResultSet results = statement.executeQuery();
			while (results.next()) {
				try {
					String uuid = results.getString(sqlStrings[intConstants[10]]);
					String ip = results.getString(sqlStrings[intConstants[11]]);
					// dados is parsed and stored as json.toString(), so text that is not valid
					// JSON throws JSONException and that row is left in the old table.
					JSONObject json = new JSONObject(results.getString(sqlStrings[intConstants[12]]));
					if (!hasUUID(uuid)) {
                        String query = sqlStrings[intConstants[13]];
                        statement = connection.prepareStatement(query + sqlStrings[intConstants[14]]);
                        // Positions 1, 2 and 3 match uuid, ip and dados in the VALUES list.
                        statement.setString(intConstants[1], uuid);
                        statement.setString(intConstants[2], ip);
                        statement.setString(intConstants[3], json.toString());
                        statement.executeUpdate();
                        statement.close();
                        PreparedStatement deleteStatement = connection.prepareStatement(sqlStrings[intConstants[15]]);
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
			e.printStackTrace();
			return;
		}
	}

	private boolean hasUUID(String uuid) {
		try (PreparedStatement statement = connection.prepareStatement(sqlStrings[intConstants[16]])) {
			statement.setString(intConstants[1], uuid);
			ResultSet results = statement.executeQuery();
			return results.next();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after an SQLException; returns false, so a failed lookup counts as the UUID
		// being absent.
		return intConstants[0] != 0;
	}

	private void createTable() {
		// CREATE TABLE IF NOT EXISTS makes this repeatable on every start; migration runs only
		// after the statement succeeds.
		try (PreparedStatement statement = connection.prepareStatement(sqlStrings[intConstants[17]])) {
			statement.execute();
			migrateTables();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
	}

	@Override
	public void execute(String sql, boolean async, Object... objects) {
		try {
			final PreparedStatement statement = connection.prepareStatement(sql);
			// The loop index starts at 0 while JDBC parameters are 1-based, hence i + 1.
			for (int i = intConstants[0]; i < objects.length; i++) {
				statement.setObject(i + intConstants[1], objects[i]);
			}
			if (async) {
				// In the async case the queued task closes the statement after it runs, not this
				// method.
				queue(statement);
			} else {
				statement.execute();
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}
	}

	public void queue(PreparedStatement statement) {
		// Runs on the proxy's async pool, so the caller returns before the statement executes and
		// any error only prints a stack trace.
		BungeeMain.getInstance().getProxy().getScheduler().runAsync(BungeeMain.getInstance(),
				() -> {
					try {
						statement.execute();
						statement.close();
					} catch (SQLException e) {
						e.printStackTrace();
						return;
					}
				});
	}

	public File getFile() {
		return file;
	}

	// ========= Obfuscation Helpers ========= //

	private static void initSqlStrings() {
		sqlStrings = new String[intConstants[18]];
		sqlStrings[intConstants[0]] = "org.sqlite.JDBC";
		sqlStrings[intConstants[1]] = "jdbc:sqlite:";
		sqlStrings[intConstants[2]] = "§a[Security] Conectado ao SQLite.";
		sqlStrings[intConstants[3]] = "§c[Security] Não foi possível abrir o SQLite.";
		sqlStrings[intConstants[4]] = "jdbc:sqlite:";
		sqlStrings[intConstants[5]] = "max-contas-por-ip";
		sqlStrings[intConstants[6]] = "SELECT uuid FROM security_login WHERE ip = ?";
		sqlStrings[intConstants[7]] = "uuid";
		sqlStrings[intConstants[8]] = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'specter_login'";
		sqlStrings[intConstants[9]] = "SELECT * FROM specter_login";
		sqlStrings[intConstants[10]] = "uuid";
		sqlStrings[intConstants[11]] = "ip";
		sqlStrings[intConstants[12]] = "dados";
		sqlStrings[intConstants[13]] = "INSERT INTO security_login (uuid, ip, dados) ";
		sqlStrings[intConstants[14]] = "VALUES (?, ?, ?)";
		sqlStrings[intConstants[15]] = "DELETE FROM specter_login WHERE uuid = ?";
		sqlStrings[intConstants[16]] = "SELECT uuid FROM security_login WHERE uuid = ?";
		sqlStrings[intConstants[17]] = "CREATE TABLE IF NOT EXISTS security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)";
	}

	/**
	 * Base64-decodes the input to UTF-8 text, then XORs each char with the key's chars in turn,
	 * repeating the key; with a 3-char key, chars 0, 3 and 6 all use key[0].
	 */
	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		for (char c : encoded.toCharArray()) {
			c ^= keyChars[keyIndex % keyChars.length];
			keyIndex++;
			decoded.append(c);
		}
		return String.valueOf(decoded);
	}

	private static String decryptAes(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			// The digest is cut to its first 8 bytes, the DES key length; the mode value 2 passed
			// to init is Cipher.DECRYPT_MODE.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants() {
		// Slots 0 to 18; slot 18 supplies the length of sqlStrings.
		intConstants = new int[19];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
		intConstants[3] = 3;
		intConstants[4] = 4;
		intConstants[5] = 5;
		intConstants[6] = 6;
		intConstants[7] = 7;
		intConstants[8] = 8;
		intConstants[9] = 9;
		intConstants[10] = 10;
		intConstants[11] = 11;
		intConstants[12] = 12;
		intConstants[13] = 13;
		intConstants[14] = 14;
		intConstants[15] = 15;
		intConstants[16] = 16;
		intConstants[17] = 17;
		intConstants[18] = 18;
	}

}
