/*
 * Holds one player's login record, loaded in the constructor from the "dados" JSON that
 * SQLDatabase_Login returns, and written back by save() as JSON plus the IP through an UPDATE
 * keyed by UUID. The constructor reads the passwords, IP, registration and last-login times and
 * the second-login settings. When that second login is of type DISCORD it also resolves a Discord
 * name, and it builds a Session when sessions are enabled in the config. A static map keyed by
 * UUID holds the instances: create() adds one, get() and values() read the map, and remove() drops
 * an entry. String keys and messages are read from stringTable by indices held in intTable.
 */
package com.lorririx.login.spigot.playerdata;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.json.JSONException;
import com.lorririx.login.spigot.json.JSONObject;
import com.lorririx.login.spigot.segundo_login.SegundoLogin;
import com.lorririx.login.spigot.segundo_login.SegundoLoginType;
import com.lorririx.login.spigot.segundo_login.SegundoLoginUtils;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.Session;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.dv8tion.jda.api.entities.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerData
{
	private final Player player;
	private final UUID uuid;
	private final SQLDatabase_Login login;
	
	private String senha;
	private String senha_staffer;
	private String ip;
	private String discord;

	private long regdate;
	private long lastlogin;
	
	private Session session;
	private SegundoLogin segundoLogin;
	
	public PlayerData(final Player player)
	{
		this.uuid = player.getUniqueId();
		this.player = player;
		
		this.login = new SQLDatabase_Login(this.player);
		
		try
		{
			// Any JSONException raised while reading goes to the catch below; fields assigned
			// before the failure keep their values, and the rest stay null or 0.
			final JSONObject json = new JSONObject(this.login.getString(stringTable[intTable[0]]));

			// Optional keys become null when absent, so a record without a password reads as senha
			// == null.
			this.senha = (json.has(stringTable[intTable[1]]) ? json.getString(stringTable[intTable[2]]) : null);
			this.senha_staffer = (json.has(stringTable[intTable[3]]) ? json.getString(stringTable[intTable[4]]) : null);
			this.ip = (json.has(stringTable[intTable[5]]) ? json.getString(stringTable[intTable[6]]) : null);
	
			// These two reads have no has() guard, so both keys must be present.
			this.regdate = json.getLong(stringTable[intTable[7]]);
			this.lastlogin = json.getLong(stringTable[intTable[8]]);
			
			// Three cases. With both "segundo_login" and "conta", the type name, the "usando" flag
			// and the account are passed. With "conta" but no "segundo_login", the type is null.
			// Otherwise the default (null, false, null) is used, because intTable[0] is 0 and
			// intTable[0] != 0 is false. The first two cases also need "usando" to be present.
			this.segundoLogin = json.has(stringTable[intTable[9]]) && json.has(stringTable[intTable[10]]) ? SegundoLoginUtils.getSegundoLogin(json.getString(stringTable[intTable[11]]), json.getBoolean(stringTable[intTable[12]]), json.getString(stringTable[intTable[13]])) : (!json.has(stringTable[intTable[14]]) && json.has(stringTable[intTable[15]]) ? SegundoLoginUtils.getSegundoLogin(null, json.getBoolean(stringTable[intTable[16]]), json.getString(stringTable[intTable[17]])) : SegundoLoginUtils.getSegundoLogin(null, (intTable[0] != 0), null));
			
			if(this.segundoLogin.getType() == SegundoLoginType.DISCORD)
			{
				try
				{
					// Blocks the constructing thread until the bot is ready and the user lookup
					// completes; any exception is swallowed and discord stays null.
					final User user = Main.getBot().awaitReady().retrieveUserById(this.segundoLogin.getAccount()).complete();
					// For example, name "alex" with discriminator "0420" gives "alex#0420".
					this.discord = String.valueOf(user.getName()) + stringTable[intTable[18]] + user.getDiscriminator();
				}
				catch(Exception ignore) {}
			}
		}
		catch(JSONException e)
		{
			Bukkit.getConsoleSender().sendMessage(String.valueOf(stringTable[intTable[19]]) + player.getName() + stringTable[intTable[20]]);
			e.printStackTrace();
			// sem segundo login lido: o padrão, para o jogador entrar e seus dados serem salvos
			this.segundoLogin = SegundoLoginUtils.getSegundoLogin(null, (intTable[0] != 0), null);
			// Returning here skips the session block below, so a record that failed to parse has a
			// null Session.
			return;
		}
		
		// A Session is built only when "Sessao.ativada" is true; the casts need "Sessao.tempo" to
		// hold an Integer and "Sessao.unidade" a String.
		if((boolean)ConfigManager.getDados().get(stringTable[intTable[21]]))
			this.session = new Session(this.lastlogin, (Integer)ConfigManager.getDados().get(stringTable[intTable[22]]), (String)ConfigManager.getDados().get(stringTable[intTable[23]]), this.ip);
	}

	public void save()
	{
		final JSONObject json = new JSONObject();
		
		try
		{
			// Adds "nick" with the current name. The second-login type is stored through its
			// toString(), and the constructor later passes that string back to
			// SegundoLoginUtils.getSegundoLogin.
			json.put(stringTable[intTable[24]], this.player.getName());
			json.put(stringTable[intTable[25]], this.senha);
			json.put(stringTable[intTable[26]], this.senha_staffer);
			json.put(stringTable[intTable[27]], this.ip);
			json.put(stringTable[intTable[28]], this.regdate);
			json.put(stringTable[intTable[29]], this.lastlogin);
			
			json.put(stringTable[intTable[30]], this.segundoLogin.getType().toString());
			json.put(stringTable[intTable[31]], this.segundoLogin.getAccount());
			json.put(stringTable[intTable[32]], this.segundoLogin.isUsing());
		}
		catch(JSONException e)
		{
			// Returning here writes nothing, so the stored record keeps its previous contents.
			Bukkit.getConsoleSender().sendMessage(String.valueOf(stringTable[intTable[33]]) + this.player.getName() + stringTable[intTable[34]]);
			e.printStackTrace();
			return;
		}
		
		// The IP is written both to its own column and inside the JSON; the values after the flag
		// fill the three placeholders in order: ip, dados, uuid.
		Main.getStorage().execute(stringTable[intTable[35]], intTable[0] != 0, this.ip, json.toString(), this.uuid.toString());
	}

	//STATIC AREA
	
	private static Map<UUID, PlayerData> datas;

	/**
	 * intTable must be filled before initStringTable runs, because that method uses it for the
	 * array size and for every index; with the calls swapped, class loading fails with a
	 * NullPointerException.
	 */
	static
	{
		initIntTable();
		initStringTable();
		datas = new HashMap<>();
	}
	
	/**
	 * A second create() for the same UUID replaces the earlier instance in the map; each call
	 * repeats the database read and, for Discord accounts, the blocking lookup.
	 */
	public static PlayerData create(final Player player)
	{
		final PlayerData data = new PlayerData(player);
		datas.put(player.getUniqueId(), data);
		return data;
	}
	
	/**
	 * Presence is checked by name but removal is by UUID. Returns false when get(name) finds no
	 * entry, and true otherwise, whether or not the given UUID was in the map.
	 */
	public static boolean remove(final String name, final UUID uuid)
	{
		if(get(name) == null)
			return intTable[0] != 0;
		
		datas.remove(uuid);
		return intTable[1] != 0;
	}

	/**
	 * An online player is resolved first; otherwise Bukkit.getOfflinePlayer supplies the UUID for
	 * the name, and the result is null when that UUID has no entry in the map.
	 */
	public static PlayerData get(final String name)
	{
		UUID uuid;
		
		if(Bukkit.getPlayer(name) != null)
		{
			uuid = Bukkit.getPlayer(name).getUniqueId();
		}
		else
		{
			uuid = Bukkit.getOfflinePlayer(name).getUniqueId();
		}
		
		return datas.get(uuid);
	}
	
	public static PlayerData get(final UUID uuid)
	{
		return datas.get(uuid);
	}
	
	/**
	 * Returns the map's live view, so later create() and remove() calls show through it.
	 */
	public static Collection<PlayerData> values()
	{
		return datas.values();
	}

	//GETTERS
	
	public Player getPlayer()
	{
		return this.player;
	}

	public UUID getUuid()
	{
		return this.uuid;
	}

	public SQLDatabase_Login getLogin()
	{
		return this.login;
	}

	public String getSenha()
	{
		return this.senha;
	}

	public String getSenha_staffer()
	{
		return this.senha_staffer;
	}

	public String getIp()
	{
		return this.ip;
	}

	/**
	 * Null unless the constructor's Discord lookup succeeded or setDiscord was called.
	 */
	public String getDiscord()
	{
		return this.discord;
	}

	//SETTERS
	
	public void setSenha(final String senha)
	{
		this.senha = senha;
	}

	public void setSenha_staffer(final String senha_staffer)
	{
		this.senha_staffer = senha_staffer;
	}

	public void setIp(final String ip)
	{
		this.ip = ip;
	}

	public void setDiscord(final String discord)
	{
		this.discord = discord;
	}
	
	public long getRegdate()
	{
		return this.regdate;
	}

	public long getLastlogin()
	{
		return this.lastlogin;
	}

	public void setRegdate(final long regdate)
	{
		this.regdate = regdate;
	}

	public void setLastlogin(final long lastlogin)
	{
		this.lastlogin = lastlogin;
	}

	/**
	 * Null when sessions are disabled in the config or the record failed to parse.
	 */
	public Session getSession()
	{
		return this.session;
	}
	
	public SegundoLogin getSegundoLogin()
	{
		return this.segundoLogin;
	}

	// Encoded strings, decoded once at class load and looked up through intTable
	private static String[] stringTable;
	/**
	 * Each entry equals its own index (intTable[n] == n), so intTable[0] != 0 is false and
	 * intTable[1] != 0 is true; these are the two boolean values used above.
	 */
	private static int[] intTable;

	/**
	 * The length is intTable[36], which gives indices 0 to 35. The same key sits in several slots
	 * because each use site reads its own index.
	 */
	private static void initStringTable() {
		stringTable = new String[intTable[36]];
		stringTable[intTable[0]] = "dados";
		stringTable[intTable[1]] = "senha";
		stringTable[intTable[2]] = "senha";
		stringTable[intTable[3]] = "senha_staffer";
		stringTable[intTable[4]] = "senha_staffer";
		stringTable[intTable[5]] = "ip";
		stringTable[intTable[6]] = "ip";
		stringTable[intTable[7]] = "regdate";
		stringTable[intTable[8]] = "lastlogin";
		stringTable[intTable[9]] = "segundo_login";
		stringTable[intTable[10]] = "conta";
		stringTable[intTable[11]] = "segundo_login";
		stringTable[intTable[12]] = "usando";
		stringTable[intTable[13]] = "conta";
		stringTable[intTable[14]] = "segundo_login";
		stringTable[intTable[15]] = "conta";
		stringTable[intTable[16]] = "usando";
		stringTable[intTable[17]] = "conta";
		stringTable[intTable[18]] = "#";
		stringTable[intTable[19]] = "§c[Security] Não foi possível ler os dados de ";
		stringTable[intTable[20]] = ".";
		stringTable[intTable[21]] = "Sessao.ativada";
		stringTable[intTable[22]] = "Sessao.tempo";
		stringTable[intTable[23]] = "Sessao.unidade";
		stringTable[intTable[24]] = "nick";
		stringTable[intTable[25]] = "senha";
		stringTable[intTable[26]] = "senha_staffer";
		stringTable[intTable[27]] = "ip";
		stringTable[intTable[28]] = "regdate";
		stringTable[intTable[29]] = "lastlogin";
		stringTable[intTable[30]] = "segundo_login";
		stringTable[intTable[31]] = "conta";
		stringTable[intTable[32]] = "usando";
		stringTable[intTable[33]] = "§c[Security] Não foi possível salvar os dados de ";
		stringTable[intTable[34]] = ".";
		stringTable[intTable[35]] = "UPDATE security_login SET ip = ?, dados = ? WHERE uuid = ?";
	}

	private static String decryptWithDigestKey(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The DES key is the first 8 bytes (intTable[8]) of a digest of the key text, and mode 2 is
	 * Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
	 */
	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							intTable[8]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input, then XORs each char with the key's chars in turn, wrapping by
	 * modulo; with key "ab", the third char pairs with 'a' again.
	 */
	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[0];
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static void initIntTable() {
		intTable = new int[37];
		intTable[0] = 0;
		intTable[1] = 1;
		intTable[2] = 2;
		intTable[3] = 3;
		intTable[4] = 4;
		intTable[5] = 5;
		intTable[6] = 6;
		intTable[7] = 7;
		intTable[8] = 8;
		intTable[9] = 9;
		intTable[10] = 10;
		intTable[11] = 11;
		intTable[12] = 12;
		intTable[13] = 13;
		intTable[14] = 14;
		intTable[15] = 15;
		intTable[16] = 16;
		intTable[17] = 17;
		intTable[18] = 18;
		intTable[19] = 19;
		intTable[20] = 20;
		intTable[21] = 21;
		intTable[22] = 22;
		intTable[23] = 23;
		intTable[24] = 24;
		intTable[25] = 25;
		intTable[26] = 26;
		intTable[27] = 27;
		intTable[28] = 28;
		intTable[29] = 29;
		intTable[30] = 30;
		intTable[31] = 31;
		intTable[32] = 32;
		intTable[33] = 33;
		intTable[34] = 34;
		intTable[35] = 35;
		intTable[36] = 36;
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	private static boolean isSame(Object a, Object b) {
		return a == b;
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean isNull(Object obj) {
		return null == obj;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}
}
