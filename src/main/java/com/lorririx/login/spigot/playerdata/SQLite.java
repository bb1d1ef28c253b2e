/*
 * Stores login records in a SQLite file behind the Sql interface. The constructor opens the JDBC
 * connection and creates the security_login table. It then moves rows over from an older
 * specter_login table when one exists. Callers run parameterised statements through execute,
 * either inline or on a Bukkit async task, and checkIp counts the accounts tied to an address. SQL
 * text and index values live in two static arrays filled once at class load, where ints[n] equals
 * n, so strings[ints[n]] is simply strings[n].
 */
package com.lorririx.login.spigot.playerdata;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.utils.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

public class SQLite implements Sql {

	private File file;
	private Connection connection;
	/**
	 * Holds the driver class, URL prefixes, console messages, config key and SQL text, always
	 * looked up by index through ints.
	 */
	private static String[] strings = new String[18];
	private static int[] ints = new int[18];
	static {
		// initInts must run first, because initStrings indexes strings through ints; before it
		// runs every entry of ints is 0, so all strings would land in slot 0.
		initInts();
		initStrings();
	}

	public SQLite(final File file) {

		this.file = file;

		// File.mkdir creates only the immediate parent directory, and errors here are ignored, so
		// they show up later as a failed connection.
		if (!file.exists()) {

			try {
				file.getParentFile().mkdir();
				file.createNewFile();
			} catch (Exception ignored) {
			}
		}

		try {
			// Loads the SQLite driver, opens the file as jdbc:sqlite: followed by its path, then
			// creates and migrates the tables. A missing driver or a failed connection disables
			// the plugin, while SQL errors inside createTable are caught there and do not.
			Class.forName(strings[ints[0]]);
			this.connection = DriverManager.getConnection(strings[ints[1]] + file);
			this.createTable();
			Bukkit.getConsoleSender().sendMessage(strings[ints[2]]);
		} catch (final ClassNotFoundException | SQLException ex) {
			Bukkit.getConsoleSender().sendMessage(strings[ints[3]]);
			Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
		}
	}

	@Override
	public Connection getConnection() {

		try {
			// Reopens the connection when it was never opened or has been closed. If reopening
			// fails, the null or closed field is still returned.
			if (this.connection == null || this.connection.isClosed()) {
				try {
					this.connection = DriverManager.getConnection(strings[ints[4]] + this.file);
				} catch (final SQLException e) {
					e.printStackTrace();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return this.connection;
	}

	/**
	 * Returns true when the address already reached the configured number of
	 * accounts and the given uuid is not one of them.
	 */
	@Override
	public boolean checkIp(String ip, String uuid) {
		// The config value must be an Integer, or the cast throws. Example with a limit of 2 and
		// an address already used by A and B: uuid C gives true and uuid A gives false. If the
		// query fails, the list stays empty, so the result is true only for a limit of 0 or less.
		int maxAccounts = (int) ConfigManager.getDados().get(strings[ints[5]]);
		ArrayList<String> uuids = new ArrayList<>();
		try (PreparedStatement preparedStatement = connection
					.prepareStatement(strings[ints[6]])) {
			preparedStatement.setString(ints[1], ip);
			ResultSet resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				uuids.add(resultSet.getString(strings[ints[7]]));
			}
			resultSet.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return uuids.size() >= maxAccounts && !uuids.contains(uuid);
	}

	/**
	 * Looks up specter_login in sqlite_master, and any error counts as the table being absent.
	 */
	private boolean existsSpecterTables() {
		try (PreparedStatement preparedStatement = this.connection.prepareStatement(strings[ints[8]])) {
			ResultSet resultSet = preparedStatement.executeQuery();
			return resultSet.next();
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Copies specter_login rows one at a time into security_login, then deletes each copied row
	 * from specter_login. Rows whose uuid is already in security_login are skipped and stay in the
	 * old table. Rows whose dados is not valid JSON are logged and also stay.
	 */
	private void migrateTables() {
		if (!existsSpecterTables()) return;

		try {
			PreparedStatement preparedStatement = this.connection.prepareStatement(strings[ints[9]]);
			// Keeps the SELECT statement so it can still be closed after preparedStatement is
			// reassigned to the insert statements.
			PreparedStatement consulta = preparedStatement;
			ResultSet resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				try {
					String uuid = resultSet.getString(strings[ints[10]]);
					String ip = resultSet.getString(strings[ints[11]]);
					// Parsing rejects invalid dados before anything is written, and the value
					// stored is the JSONObject's re-serialised form.
					JSONObject json = new JSONObject(resultSet.getString(strings[ints[12]]));


					if (hasUUID(uuid)) continue;

					String modelInsertPlayer = strings[ints[13]];
					preparedStatement = this.connection.prepareStatement(String.valueOf(new StringBuilder().append(modelInsertPlayer).append(strings[ints[14]])));
					preparedStatement.setString(ints[1], uuid);
					preparedStatement.setString(ints[2], ip);
					preparedStatement.setString(ints[3], json.toString());
					preparedStatement.executeUpdate();
					preparedStatement.close();

					// The delete runs only after the insert succeeded, so a row leaves the old
					// table only once its copy exists. An SQLException in either step ends the
					// whole migration and leaves the later rows in place.
					PreparedStatement deleteStatement = this.connection.prepareStatement(strings[ints[15]]);
					deleteStatement.setString(ints[1], uuid);
					deleteStatement.executeUpdate();
					deleteStatement.close();

				} catch (JSONException e) {
					e.printStackTrace();
					continue; // linha com dados inválidos: segue com as outras
				}
			}
			preparedStatement.close();
			consulta.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private boolean hasUUID(String uuid) {

		// A lookup error is reported as false, the same as an absent uuid.
		try (PreparedStatement preparedStatement = this.connection.prepareStatement(strings[ints[16]])) {
			preparedStatement.setString(ints[1], uuid);
			ResultSet resultSet = preparedStatement.executeQuery();
			return resultSet.next();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}

	private void createTable() {
		try (Statement statement = this.connection.createStatement()) {
			// IF NOT EXISTS lets this run on every start, and migration comes after it because
			// migration inserts into this table.
			statement.execute(strings[ints[17]]);
			migrateTables();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execute(final String query, final boolean async, final Object... objects) {

		try {
			final PreparedStatement statement = this.connection.prepareStatement(query);

			// JDBC parameters are 1-based, so objects[0] binds to the first placeholder.
			for (int i = ints[0]; i < objects.length; ++i) {
				statement.setObject(i + ints[1], objects[i]);
			}
			// When async is set, the statement is prepared and bound on the calling thread, and
			// queue executes and closes it later.
			if (async) {
				this.queue(statement);
			} else {
				statement.execute();
				statement.close();
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Executes and closes the statement on a Bukkit async task, and errors are only printed, so
	 * the caller gets no result and no failure signal.
	 */
	public void queue(final PreparedStatement statement) {

		new BukkitRunnable() {

			@Override
			public void run() {

				try {
					statement.execute();
					statement.close();
				} catch (final SQLException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Main.getInstance());
	}

	public File getFile() {
		return this.file;
	}

	private static void initStrings() {
		strings[ints[0]] = "org.sqlite.JDBC";
		strings[ints[1]] = "jdbc:sqlite:";
		strings[ints[2]] = "§a[Security] Conectado ao SQLite.";
		strings[ints[3]] = "§c[Security] Não foi possível abrir o banco SQLite. Desativando o plugin...";
		strings[ints[4]] = "jdbc:sqlite:";
		strings[ints[5]] = "Max-contas-por-ip";
		strings[ints[6]] = "SELECT uuid FROM security_login WHERE ip = ?";
		strings[ints[7]] = "uuid";
		strings[ints[8]] = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'specter_login'";
		strings[ints[9]] = "SELECT * FROM specter_login";
		strings[ints[10]] = "uuid";
		strings[ints[11]] = "ip";
		strings[ints[12]] = "dados";
		strings[ints[13]] = "INSERT INTO security_login (uuid, ip, dados) ";
		strings[ints[14]] = "VALUES (?, ?, ?)";
		strings[ints[15]] = "DELETE FROM specter_login WHERE uuid = ?";
		strings[ints[16]] = "SELECT uuid FROM security_login WHERE uuid = ?";
		strings[ints[17]] = "CREATE TABLE IF NOT EXISTS security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)";
	}

	/**
	 * Hashes the key with a message digest, uses the digest bytes as the cipher key, then
	 * Base64-decodes the text and decrypts it. Mode 2 is Cipher.DECRYPT_MODE. Any error prints a
	 * stack trace and returns null.
	 */
	private static String decryptAes(String encryptedText, String key) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] digestKey = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKey = new SecretKeySpec(digestKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(ints[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Base64-decodes the text, then XORs each char with the key char at the same position modulo
	 * the key length; with a 3-char key, char 4 uses key char 1.
	 */
	private static String decodeXor(String encodedText, String key) {
		String decoded = encodedText;
		decoded = new String(java.util.Base64.getDecoder().decode(decoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();

		char[] keyChars = key.toCharArray();
		for (int index = ints[0], length = decoded.toCharArray().length, keyIndex = ints[0]; ; ++index, ++keyIndex) {
			if (index >= length) break;
			builder.append((char) (decoded.toCharArray()[index] ^ keyChars[keyIndex % keyChars.length]));
		}

		return String.valueOf(builder);
	}

	/**
	 * Works like decryptAes, but first truncates the digest to 8 bytes, the DES key length, before
	 * building the key.
	 */
	private static String decryptDes(String encryptedText, String key) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] digestKey = Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]);

			SecretKeySpec secretKey = new SecretKeySpec(digestKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Fills ints with the identity values 0 to 17, which serve both as indexes into strings and as
	 * JDBC parameter positions.
	 */
	private static void initInts() {
		ints[0] = 0;
		ints[1] = 1;
		ints[2] = 2;
		ints[3] = 3;
		ints[4] = 4;
		ints[5] = 5;
		ints[6] = 6;
		ints[7] = 7;
		ints[8] = 8;
		ints[9] = 9;
		ints[10] = 10;
		ints[11] = 11;
		ints[12] = 12;
		ints[13] = 13;
		ints[14] = 14;
		ints[15] = 15;
		ints[16] = 16;
		ints[17] = 17;
	}

}
