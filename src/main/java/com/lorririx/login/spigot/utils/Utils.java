/*
 * Holds the login state shared by the plugin's Spigot side and runs the steps that finish a
 * player's authentication. Static per-player maps and lists track captchas, pending logins, staff
 * logins, second logins, Discord and email linking codes and attempt counts. The getters return
 * these live collections, so other classes change them directly, and isAutenticated reads four of
 * them to decide whether a player is still pending. autenticate sends the player messages, records
 * the login, tells the proxy over a plugin channel, and then either forwards the player to another
 * server or restores the inventory or lobby hotbar. Config keys, command names and the URL all
 * come from lookupStrings, addressed through intConstants. Both tables are built in the static
 * initializer, so they are ready before any method runs.
 */
package com.lorririx.login.spigot.utils;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.captchas.Captcha;
import com.lorririx.login.spigot.encryption.EncryptionUtils;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.json.JsonReader;
import com.lorririx.login.spigot.lobby_hook.LobbyHookPlugins;
import com.lorririx.login.spigot.playerdata.PlayerData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapView;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {

	/**
	 * Discord user a player is linking, keyed by the Player object itself;
	 * getLinkandoDiscordCodigo returns this same map.
	 */
	private static HashMap<Player, User> linkandoDiscordCodigo = new HashMap<>();
	/**
	 * Pending email-link code per player.
	 */
	private static HashMap<Player, String> linkandoEmailCodigo = new HashMap<>();
	private static HashMap<Player, String> codigos = new HashMap<>();
	/**
	 * Attempt counter per player, handed out unchanged by getTentativas.
	 */
	private static HashMap<Player, Integer> tentativas = new HashMap<>();
	/**
	 * Captcha currently assigned to a player; while a player has an entry here, isAutenticated
	 * treats them as not logged in.
	 */
	private static HashMap<Player, Captcha> noCaptcha = new HashMap<>();
	/**
	 * Players still waiting to log in; an ArrayList, so contains is a linear scan and the same
	 * player can appear twice if added twice.
	 */
	private static ArrayList<Player> preLogin = new ArrayList<>();
	private static ArrayList<Player> preLoginStaff = new ArrayList<>();
	private static ArrayList<Player> linkandoDiscord = new ArrayList<>();
	private static ArrayList<Player> linkandoEmail = new ArrayList<>();
	/**
	 * Keyed by String with the Player as the value, which is why isAutenticated has to scan the
	 * values with containsValue.
	 */
	private static HashMap<String, Player> preSegundoLogin = new HashMap<>();
	// Decoded string table and the index table used to address it
	private static String[] lookupStrings;
	private static int[] intConstants;

	/**
	 * Reloads the config file first and then rebuilds ConfigManager, so the mode read from the
	 * "Modo" key and the new EncryptionUtils both reflect the reloaded file.
	 */
	public static void reloadPlugin() {
		Main.getConfigMain().reloadConfig();
		ConfigManager.setupConfig();
		Main.setMode(Main.getConfigMain().getInt(lookupStrings[intConstants[0]]));
		Main.setEncryptionUtils(
				(new EncryptionUtils(intConstants[1])).getInstance());
	}

	@SuppressWarnings("deprecation")
	public static void autenticate(Player player, boolean comEmail) {
		player.sendMessage((String) ConfigManager.getDados()
				.get(comEmail ? lookupStrings[intConstants[2]]
						: lookupStrings[intConstants[3]]));
		player.playSound(player.getLocation(), Main.getLevel_up_sound(), 1.0F, 1.0F);
		// Title and subtitle both come from a config string split on the "%n%" separator, with the
		// part chosen by a table index. For example, "Bem-vindo%n%Divirta-se" splits into two
		// parts and each call takes one. A message without the separator yields a single-element
		// array, so an index past it throws ArrayIndexOutOfBoundsException.
		Reflection.sendTitle(player,
				((String) ConfigManager.getDados()
						.get(comEmail ? lookupStrings[intConstants[4]]
								: lookupStrings[intConstants[5]]))
										.split(lookupStrings[intConstants[1]])[intConstants[0]],
				((String) ConfigManager.getDados()
						.get(comEmail ? lookupStrings[intConstants[6]]
								: lookupStrings[intConstants[7]]))
										.split(lookupStrings[intConstants[8]])[intConstants[2]]);

		// Records the login time in epoch milliseconds and the player's current IP in their
		// PlayerData.
		PlayerData.get(player.getName()).setLastlogin(System.currentTimeMillis());
		PlayerData.get(player.getName()).setIp(player.getAddress().getAddress().getHostAddress());
		// 0.2 is Bukkit's default walk speed.
		player.setWalkSpeed(0.2F);

		// Writes two UTF strings, the "Autenticado" tag and then the player's UUID, and sends them
		// as one plugin message; the receiving side must read them in this order.
		ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF(lookupStrings[intConstants[9]]);
		out.writeUTF(player.getUniqueId().toString());
		player.sendPluginMessage(Main.getInstance(), lookupStrings[intConstants[10]],
				out.toByteArray());
		// When sending to a server is enabled in the config, the player is forwarded and the
		// method returns, so the inventory restore below is skipped.
		if (((Boolean) ConfigManager.getDados().get(lookupStrings[intConstants[11]])).booleanValue()) {
			sendPlayerToServer(player);
			return;
		}
		// With no lobby hook, restores the contents and armor saved in ItemUtils, then removes
		// both entries so a later login cannot restore the same copy again.
		if (!isNotNull(Main.getLobbyHook())) {
			player.getInventory().setContents(ItemUtils.getItems().get(player));
			player.getInventory().setArmorContents(ItemUtils.getArmorContents().get(player));
			ItemUtils.getItems().remove(player);
			ItemUtils.getArmorContents().remove(player);
		} else {
			(new BukkitRunnable() {
				// This runnable's own tables, separate from the outer class's and filled once when
				// the anonymous class loads.
				private static String[] lookupStrings;
				private static int[] intConstants;

				@Override
				public void run() {
					// Identity comparison against the enum constant picks the StormLobbyV2 refresh
					// path; any other hook plugin just gets its hotbar re-sent.
					if (isSameRef(Main.getLobbyHook().getPlugin(), LobbyHookPlugins.StormLobbyV2)) {
						com.lorririx.lobbyV2.utils.Utils.refreshPlayer(player, lookupStrings[intConstants[0]],
								(com.lorririx.lobbyV2.Main) com.lorririx.lobbyV2.Main
										.getPlugin(com.lorririx.lobbyV2.Main.class));
					} else {
						Main.getLobbyHook().sendHotbar(player);
					}
				}

				// The one string here, "login", is the value passed to refreshPlayer.
				private static void initLookupStrings() {
					lookupStrings = new String[intConstants[1]];
					lookupStrings[intConstants[0]] =
							"login";
				}

				private static String decryptDesKeyed(String encrypted, String key) {
					try {
						MessageDigest md = MessageDigest.getInstance("");
						byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)),
								intConstants[2]);
						SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
						Cipher cipher = Cipher.getInstance("DES");
						cipher.init(intConstants[3], secretKey);
						byte[] decodedBytes = Base64.getDecoder()
								.decode(encrypted.getBytes(StandardCharsets.UTF_8));
						return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);
					} catch (Exception ex) {
						ex.printStackTrace();
						return null;
					}
				}

				// Four entries that supply the string table's size and slot indices, so they must
				// exist before initLookupStrings runs.
				private static void initIntConstants() {
					intConstants = new int[4];
					intConstants[0] = (0xA5 ^ 0x8E) & ~(0x56 ^ 0x7D);
					intConstants[1] = " ".length();
					intConstants[2] = " ".length() << "   ".length();
					intConstants[3] = " ".length() << " ".length();
				}

				private static boolean isSameRef(Object obj1, Object obj2) {
					return obj1 == obj2;
				}
				static {
					initIntConstants();
					initLookupStrings();
				}

			}).runTaskLater(Main.getInstance(), 20L);
		}
	}

	/**
	 * A player counts as authenticated only when absent from the captcha map, both pre-login lists
	 * and the values of preSegundoLogin. The two outcomes pick different table entries, and the
	 * low bit of the chosen entry is the returned boolean.
	 */
	public static boolean isAutenticated(Player player) {
		int result;
		if (!getNoCaptcha().containsKey(player)
				&& !getPreLogin().contains(player)
				&& !getPreLoginStaff().contains(player)
				&& !getPreSegundoLogin().containsValue(player)) {
			result = intConstants[2];
		} else {
			result = intConstants[0];
		}
		return (result & 1) != 0;
	}


	/**
	 * Builds a new list on every call holding the 14 login-related command strings, so callers can
	 * change it without affecting later calls.
	 */
	public static ArrayList<String> getLoginCommands() {
		ArrayList<String> commands = new ArrayList<>();
		commands.add(lookupStrings[intConstants[12]]);
		commands.add(lookupStrings[intConstants[13]]);
		commands.add(lookupStrings[intConstants[14]]);
		commands.add(lookupStrings[intConstants[15]]);
		commands.add(lookupStrings[intConstants[16]]);
		commands.add(lookupStrings[intConstants[17]]);
		commands.add(lookupStrings[intConstants[18]]);
		commands.add(lookupStrings[intConstants[19]]);
		commands.add(lookupStrings[intConstants[20]]);
		commands.add(lookupStrings[intConstants[21]]);
		commands.add(lookupStrings[intConstants[22]]);
		commands.add(lookupStrings[intConstants[23]]);
		commands.add(lookupStrings[intConstants[24]]);
		commands.add(lookupStrings[intConstants[25]]);
		return commands;
	}

	/**
	 * Appends the IP to the geolocation URL from the string table, parses the JSON reply and
	 * returns its "countryCode" field. IOException and JSONException both end in null; other
	 * runtime exceptions still propagate.
	 */
	public static String getCountry(String ip) {
		try {
			JSONObject json = JsonReader
					.readJsonFromUrl(new StringBuilder().append(lookupStrings[intConstants[26]])
							.append(ip).toString());
			return json.getString(lookupStrings[intConstants[27]]);
		} catch (IOException ex) {
		} catch (JSONException ex) {
		}
		return null;
	}

	/**
	 * The configured delay is in seconds. It is truncated to a long before multiplying by 20
	 * ticks, so 1.5 becomes 1 and the player is sent after 20 ticks.
	 */
	public static void sendPlayerToServer(Player player) {
		double delay = ((Double) ConfigManager.getDados()
				.get(lookupStrings[intConstants[28]])).doubleValue();
		(new BukkitRunnable() {
			private static String[] lookupStrings;
			private static int[] intConstants; 
			@Override 
			public void run() {
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF(lookupStrings[intConstants[0]]);
				out.writeUTF(Utils.getRandomServer());
				player.sendPluginMessage(Main.getInstance(), lookupStrings[intConstants[1]],
						out.toByteArray());
			}

			private static String decryptDesDefault(String encrypted, String key) {
				try {
					MessageDigest md = MessageDigest.getInstance(
							"");
					byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
					SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
					Cipher cipher = Cipher.getInstance("");
					cipher.init(intConstants[2], secretKey);
					byte[] decodedBytes = Base64.getDecoder()
							.decode(encrypted.getBytes(StandardCharsets.UTF_8));
					byte[] resultBytes = cipher.doFinal(decodedBytes);
					return new String(resultBytes, StandardCharsets.UTF_8);
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}
			}

			private static String decryptDesKeyed(String encrypted, String key) {
				try {
					MessageDigest md = MessageDigest.getInstance(
							"");
					byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)),
							intConstants[3]);
					SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
					Cipher cipher = Cipher.getInstance("DES");
					cipher.init(intConstants[2], secretKey);
					byte[] decodedBytes = Base64.getDecoder()
							.decode(encrypted.getBytes(StandardCharsets.UTF_8));
					byte[] resultBytes = cipher.doFinal(decodedBytes);
					return new String(resultBytes, StandardCharsets.UTF_8);
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				}
			}
			static {
				initIntConstants();
				initLookupStrings();
			}

			private static void initLookupStrings() {
				lookupStrings = new String[intConstants[2]];
				lookupStrings[intConstants[0]] = "Connect";
				lookupStrings[intConstants[1]] = "BungeeCord";
			}

			// Entries here size the string table and address its "Connect" and "BungeeCord" slots.
			private static void initIntConstants() {
				intConstants = new int[4];
				intConstants[0] = ((0x8D ^ 0x84) << "   ".length() ^ (0xF0 ^ 0x87)) & ((0xD7 ^ 0x80) << " ".length()
						^ 55 + 42 - 7 + 55 ^ -" ".length());
				intConstants[1] = " ".length();
				intConstants[2] = " ".length() << " ".length();
				intConstants[3] = " ".length() << "   ".length();
			}
		}).runTaskLater(Main.getInstance(), 20* (long) delay);
	}

	/**
	 * Picks a uniformly random entry from the configured server list. nextInt throws
	 * IllegalArgumentException when the list is empty, and a missing key makes lista null.
	 */
	private static String getRandomServer() {
		List<String> lista = (List<String>) ConfigManager.getDados()
				.get(lookupStrings[intConstants[29]]);
		Random r = new Random();
		int i = r.nextInt(lista.size());
		while (i >= lista.size()) {
			i = r.nextInt(lista.size());
		}

		return lista.get(i);
	}

	/**
	 * Reads the map id by looking up the "getId" method reflectively, which avoids a compile-time
	 * dependency on the MapView method's signature.
	 */
	public static int getMapId(MapView mapView) {
		// Reads the map id through reflection
		try {
			Method m = mapView.getClass().getMethod(lookupStrings[intConstants[30]], new Class[intConstants[0]]);
			// The result is cast through Number, so any numeric return type works.
			return ((Number) m.invoke(mapView, new Object[intConstants[0]])).intValue();
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any reflection or invocation failure, prints the stack trace and returns table
			// entry 0.
			return intConstants[0];
		}
	}

	/**
	 * Like the other getters below, returns the live static collection rather than a copy, so
	 * callers' changes are seen by all other users.
	 */
	public static HashMap<Player, User> getLinkandoDiscordCodigo() {
		return linkandoDiscordCodigo;
	}

	public static HashMap<Player, String> getLinkandoEmailCodigo() {
		return linkandoEmailCodigo;
	}

	public static HashMap<Player, String> getCodigos() {
		return codigos;
	}

	public static HashMap<Player, Integer> getTentativas() {
		return tentativas;
	}

	public static HashMap<Player, Captcha> getNoCaptcha() {
		return noCaptcha;
	}

	public static ArrayList<Player> getPreLogin() {
		return preLogin;
	}

	public static ArrayList<Player> getPreLoginStaff() {
		return preLoginStaff;
	}

	public static ArrayList<Player> getLinkandoDiscord() {
		return linkandoDiscord;
	}

	public static ArrayList<Player> getLinkandoEmail() {
		return linkandoEmail;
	}

	public static HashMap<String, Player> getPreSegundoLogin() {
		return preSegundoLogin;
	}

	private static String decryptDesKeyed(String encrypted, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)),
					intConstants[8]);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], secretKey);
			byte[] decodedBytes = Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] resultBytes = cipher.doFinal(decodedBytes);
			return new String(resultBytes, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDesDefault(String encrypted, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance(
					"");
			byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], secretKey);
			byte[] decodedBytes = Base64.getDecoder()
					.decode(encrypted.getBytes(StandardCharsets.UTF_8));
			byte[] resultBytes = cipher.doFinal(decodedBytes);
			return new String(resultBytes, StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder decodedString = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = encoded.toCharArray();
		for (int i = intConstants[0]; i < chars.length; i++) {
			char character = chars[i];
			decodedString.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return decodedString.toString();
	}

	/**
	 * Fills slots by index from intConstants; slots 1 and 8 both hold "%n%", and slots 4/6 and 5/7
	 * hold the same title keys. This lets the title and subtitle lookups in autenticate use
	 * separate indices for the same strings.
	 */
	private static void initLookupStrings() {
		lookupStrings = new String[intConstants[31]];
		lookupStrings[intConstants[0]] = "Modo";
		lookupStrings[intConstants[2]] = "Mensagens.autenticado.confirmado";
		lookupStrings[intConstants[3]] = "Mensagens.autenticado.login";
		lookupStrings[intConstants[4]] = "Titulos.autenticado-confirmado";
		lookupStrings[intConstants[5]] = "Titulos.autenticado-login";
		lookupStrings[intConstants[1]] = "%n%";
		lookupStrings[intConstants[6]] = "Titulos.autenticado-confirmado";
		lookupStrings[intConstants[7]] = "Titulos.autenticado-login";
		lookupStrings[intConstants[8]] = "%n%";
		lookupStrings[intConstants[9]] = "Autenticado";
		lookupStrings[intConstants[10]] = "BungeeCord";
		lookupStrings[intConstants[11]] = "Enviar-servidor.ativado";
		lookupStrings[intConstants[12]] = "/login";
		lookupStrings[intConstants[13]] = "/logar";
		lookupStrings[intConstants[14]] = "/l";
		lookupStrings[intConstants[15]] = "/register";
		lookupStrings[intConstants[16]] = "/registrar";
		lookupStrings[intConstants[17]] = "/reg";
		lookupStrings[intConstants[18]] = "/loginstaff";
		lookupStrings[intConstants[19]] = "/logarstaff";
		lookupStrings[intConstants[20]] = "/registerstaff";
		lookupStrings[intConstants[21]] = "/registrarstaff";
		lookupStrings[intConstants[22]] = "/captcha";
		lookupStrings[intConstants[23]] = "/recuperarsenha";
		lookupStrings[intConstants[24]] = "/recuperar";
		lookupStrings[intConstants[25]] = "/mudarsenha";
		lookupStrings[intConstants[26]] = "http://ip-api.com/json/";
		lookupStrings[intConstants[27]] = "countryCode";
		lookupStrings[intConstants[28]] = "Enviar-servidor.atraso";
		lookupStrings[intConstants[29]] = "Enviar-servidor.servidores";
		lookupStrings[intConstants[30]] = "getId";
	}

	/**
	 * Entry 31 sizes the string table; the other entries are the slot numbers used throughout the
	 * class.
	 */
	private static void initIntConstants() {
		intConstants = new int[32];
		intConstants[0] = (0x7D ^ 0x78) & ~(0x75 ^ 0x70);
		intConstants[1] = (0xDF ^ 0x88) << " ".length() ^ 117 + 59 - 171 + 166;
		intConstants[2] = " ".length();
		intConstants[3] = " ".length() << " ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = " ".length() << (" ".length() << " ".length());
		intConstants[6] = "   ".length() << " ".length();
		intConstants[7] = (0x64 ^ 0x75) << " ".length() ^ (0xB8 ^ 0x9D);
		intConstants[8] = " ".length() << "   ".length();
		intConstants[9] = 22 + 10 - 30 + 125 ^ (0x12 ^ 0x29) << " ".length();
		intConstants[10] = (0x13 ^ 0xE ^ "   ".length() << "   ".length())
				<< " ".length();
		intConstants[11] = 0x97 ^ 0xC2 ^ (0x85 ^ 0xAA) << " ".length();
		intConstants[12] = "   ".length() << (" ".length() << " ".length());
		intConstants[13] = 75 + 118 - 104 + 102 ^ (0x4A ^ 0x13) << " ".length();
		intConstants[14] = (0xC ^ 0x65 ^ (0x3C ^ 0xB) << " ".length())
				<< " ".length();
		intConstants[15] = 0x33 ^ 0x1E ^ (1 ^ 0x10) << " ".length();
		intConstants[16] = " ".length()
				<< (" ".length() << (" ".length() << " ".length()));
		intConstants[17] = 0xA3 ^ 0x96 ^ (0xB3 ^ 0xBA) << (" ".length()
				<< " ".length());
		intConstants[18] = (((0xC3 ^ 0x8A) << " ".length() ^ 82 + 61 - 30 + 42)
				<< " ".length());
		intConstants[19] = (0xD8 ^ 0x91) << " ".length() ^ 95 + 1 - 14 + 47;
		intConstants[20] = ((0xB6 ^ 0xB1) << "   ".length() ^ (0x3E ^ 3))
				<< (" ".length() << " ".length());
		intConstants[21] = 3 ^ 0x16;
		intConstants[22] = (0x1E ^ 0x15) << " ".length();
		intConstants[23] = (0x4D ^ 0x10) << " ".length() ^ 106 + 164 - 158 + 61;
		intConstants[24] = "   ".length() << "   ".length();
		intConstants[25] = 0x1A ^ 0x41 ^ (0xB7 ^ 0x96) << " ".length();
		intConstants[26] = (0xBB ^ 0xB6) << " ".length();
		intConstants[27] = 0xC ^ 0x17;
		intConstants[28] = (0x1E ^ 0x19) << (" ".length() << " ".length());
		intConstants[29] = (0x7A ^ 0x77) << " ".length() ^ (0x21 ^ 0x26);
		intConstants[30] = (0x1F ^ 0x10) << " ".length();
		intConstants[31] = 0x3F ^ 0x20;
	}

	/**
	 * Used by autenticate to test whether a lobby hook is configured.
	 */
	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	static {
		// Order matters: the string table's size and every slot come from intConstants.
		initIntConstants();
		initLookupStrings();
	}
}
