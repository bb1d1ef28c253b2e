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
	private static String[] string = new String[18];
	private static int[] intsa = new int[18];
	static {
		initIntsa();
		initString();
	}

	public SQLite(final File file) {

		this.file = file;

		if (!file.exists()) {

			try {
				file.getParentFile().mkdir();
				file.createNewFile();
			} catch (Exception ignored) {
			}
		}

		try {
			Class.forName(string[intsa[0]]);
			this.connection = DriverManager.getConnection(string[intsa[1]] + file);
			this.createTable();
			Bukkit.getConsoleSender().sendMessage(string[intsa[2]]);
		} catch (final ClassNotFoundException | SQLException ex) {
			Bukkit.getConsoleSender().sendMessage(string[intsa[3]]);
			Bukkit.getPluginManager().disablePlugin(Main.getPlugin(Main.class));
		}
	}

	@Override
	public Connection getConnection() {

		try {
			if (this.connection == null || this.connection.isClosed()) {
				try {
					this.connection = DriverManager.getConnection(string[intsa[4]] + this.file);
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
	 * accounts and the given nickname is not one of them.
	 */
	@Override
	public boolean checkIp(String address, String nickname) {
		int size = (int) ConfigManager.getDados().get(string[intsa[5]]);
		ArrayList<String> playerList = new ArrayList<>();
		try (PreparedStatement preparedStatement = connection
					.prepareStatement(string[intsa[6]])) {
			preparedStatement.setString(intsa[1], address);
			ResultSet resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				playerList.add(resultSet.getString(string[intsa[7]]));
			}
			resultSet.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return playerList.size() >= size && !playerList.contains(nickname);
	}

	private boolean existsSpecterTables() {
		try (PreparedStatement preparedStatement = this.connection.prepareStatement(string[intsa[8]])) {
			ResultSet resultSet = preparedStatement.executeQuery();
			return resultSet.next();
		} catch (Exception ignored) {
		}
		return false;
	}

	private void migrateTables() {
		if (!existsSpecterTables()) return;

		try {
			PreparedStatement preparedStatement = this.connection.prepareStatement(string[intsa[9]]);
			PreparedStatement consulta = preparedStatement;
			ResultSet resultSet = preparedStatement.executeQuery();

			while (resultSet.next()) {
				try {
					String uuid = resultSet.getString(string[intsa[10]]);
					String username = resultSet.getString(string[intsa[11]]);
					JSONObject dataPlayer = new JSONObject(resultSet.getString(string[intsa[12]]));


					if (hasUUID(uuid)) continue;

					String modelInsertPlayer = string[intsa[13]];
					preparedStatement = this.connection.prepareStatement(String.valueOf(new StringBuilder().append(modelInsertPlayer).append(string[intsa[14]])));
					preparedStatement.setString(intsa[1], uuid);
					preparedStatement.setString(intsa[2], username);
					preparedStatement.setString(intsa[3], dataPlayer.toString());
					preparedStatement.executeUpdate();
					preparedStatement.close();

					PreparedStatement deleteStatement = this.connection.prepareStatement(string[intsa[15]]);
					deleteStatement.setString(intsa[1], uuid);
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

		try (PreparedStatement preparedStatement = this.connection.prepareStatement(string[intsa[16]])) {
			preparedStatement.setString(intsa[1], uuid);
			ResultSet resultSet = preparedStatement.executeQuery();
			return resultSet.next();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}

	}

	private void createTable() {
		try (Statement myStmt = this.connection.createStatement()) {
			myStmt.execute(string[intsa[17]]);
			migrateTables();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execute(final String query, final boolean async, final Object... objects) {

		try {
			final PreparedStatement statement = this.connection.prepareStatement(query);

			for (int i = intsa[0]; i < objects.length; ++i) {
				statement.setObject(i + intsa[1], objects[i]);
			}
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

	private static void initString() {
		string[intsa[0]] = "org.sqlite.JDBC";
		string[intsa[1]] = "jdbc:sqlite:";
		string[intsa[2]] = "§a[Security] Conectado ao SQLite.";
		string[intsa[3]] = "§c[Security] Não foi possível abrir o banco SQLite. Desativando o plugin...";
		string[intsa[4]] = "jdbc:sqlite:";
		string[intsa[5]] = "Max-contas-por-ip";
		string[intsa[6]] = "SELECT uuid FROM security_login WHERE ip = ?";
		string[intsa[7]] = "uuid";
		string[intsa[8]] = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'specter_login'";
		string[intsa[9]] = "SELECT * FROM specter_login";
		string[intsa[10]] = "uuid";
		string[intsa[11]] = "ip";
		string[intsa[12]] = "dados";
		string[intsa[13]] = "INSERT INTO security_login (uuid, ip, dados) ";
		string[intsa[14]] = "VALUES (?, ?, ?)";
		string[intsa[15]] = "DELETE FROM specter_login WHERE uuid = ?";
		string[intsa[16]] = "SELECT uuid FROM security_login WHERE uuid = ?";
		string[intsa[17]] = "CREATE TABLE IF NOT EXISTS security_login (uuid VARCHAR(36) PRIMARY KEY, ip VARCHAR(64), dados TEXT)";
	}

	private static String decryptAes(String encryptedText, String key) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] digestKey = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));

			SecretKeySpec secretKey = new SecretKeySpec(digestKey, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intsa[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String encodedText, String key) {
		String decoded = encodedText;
		decoded = new String(java.util.Base64.getDecoder().decode(decoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();

		char[] keyChars = key.toCharArray();
		for (int index = intsa[0], length = decoded.toCharArray().length, keyIndex = intsa[0]; ; ++index, ++keyIndex) {
			if (index >= length) break;
			builder.append((char) (decoded.toCharArray()[index] ^ keyChars[keyIndex % keyChars.length]));
		}

		return String.valueOf(builder);
	}

	private static String decryptDes(String encryptedText, String key) {

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			byte[] digestKey = Arrays.copyOf(messageDigest.digest(key.getBytes(StandardCharsets.UTF_8)), intsa[8]);

			SecretKeySpec secretKey = new SecretKeySpec(digestKey, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intsa[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static void initIntsa() {
		intsa[0] = 0;
		intsa[1] = 1;
		intsa[2] = 2;
		intsa[3] = 3;
		intsa[4] = 4;
		intsa[5] = 5;
		intsa[6] = 6;
		intsa[7] = 7;
		intsa[8] = 8;
		intsa[9] = 9;
		intsa[10] = 10;
		intsa[11] = 11;
		intsa[12] = 12;
		intsa[13] = 13;
		intsa[14] = 14;
		intsa[15] = 15;
		intsa[16] = 16;
		intsa[17] = 17;
	}

}
