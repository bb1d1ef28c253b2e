/*
 * Builds Bukkit item stacks for menus: a named item that can be made to glow, a player head tied
 * to an owner name, and heads whose skin comes from a texture id. All three heads pick their
 * material by checking the server version string for any of v1_8 to v1_12, using SKULL_ITEM with
 * data value 3 on those versions and PLAYER_HEAD otherwise. Literals are read from a static string
 * table whose indices come from an int table, so the static initializer must fill the int table
 * before the string table. Two static maps keyed by Player are created here and handed out to
 * callers.
 */
package com.lorririx.login.spigot.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemUtils
{
	/**
	 * Set once in the static initializer from Reflection.getVersion(); each head method checks it
	 * with contains against the version names in the string table.
	 */
	private static final String version;
	/**
	 * Created empty in the static initializer and never written to by this class; callers fill it
	 * through getItems.
	 */
	private static HashMap<Player, ItemStack[]> items;
	private static HashMap<Player, ItemStack[]> armorContents;
	/**
	 * Literal table indexed through constants; some values appear several times so that each
	 * method has its own indices.
	 */
	private static String[] strings;
	/**
	 * Index and number table; apart from entries 0, 2, 3 and 19, each entry holds its own index,
	 * and those four hold 1, 2, 3 and 19 through the XOR expressions.
	 */
	private static int[] constants;
	
	
	/**
	 * The stack always holds one item. When encantado is true the item gets Unbreaking I, and the
	 * hide flags stop the enchantment text and attribute lines from showing, so the item only
	 * glows.
	 */
	public static ItemStack criarItem(final String nome, final Material material, final short variante, final boolean encantado)
	{
		final ItemStack item = new ItemStack(material,ItemUtils.constants[0],variante);
		final ItemMeta meta = item.getItemMeta();
		if (encantado)
		{
			// The third argument works out to 1 != 0, which is true, so the enchantment is added
			// even where the material would not normally accept it.
			meta.addEnchant(Enchantment.DURABILITY,ItemUtils.constants[0], ItemUtils.constants[0] != ItemUtils.constants[1]);
			meta.addItemFlags(new ItemFlag[] { ItemFlag.HIDE_ENCHANTS });
			meta.addItemFlags(new ItemFlag[] { ItemFlag.HIDE_ATTRIBUTES });
			meta.addItemFlags(new ItemFlag[] { ItemFlag.HIDE_POTION_EFFECTS });
			meta.addItemFlags(new ItemFlag[] { ItemFlag.HIDE_DESTROYS });
		}
		meta.setDisplayName(nome);
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * dono is passed to setOwner, so the head shows that player's skin; the varargs lore becomes
	 * the lore list, and passing none gives an empty list.
	 */
	public static ItemStack criarCabeca(final String nome, final String dono, final String... lore)
	{
		ItemStack item;
		// The skull material name depends on the server version
		if (!version.contains(ItemUtils.strings[ItemUtils.constants[1]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[0]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[2]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[3]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[4]]))
		{
			// Reached only when the version string contains none of the five names, giving
			// PLAYER_HEAD; the data value 3 is still passed to the constructor.
			item = new ItemStack(Material.valueOf(ItemUtils.strings[ItemUtils.constants[6]]),ItemUtils.constants[0], (short)ItemUtils.constants[3]);
		}
		else
		{
			// Older versions use SKULL_ITEM, where data value 3 selects the player head rather
			// than another skull type.
			item = new ItemStack(Material.valueOf(ItemUtils.strings[ItemUtils.constants[5]]),ItemUtils.constants[0], (short)ItemUtils.constants[3]);
		}
		final SkullMeta meta = (SkullMeta)item.getItemMeta();
		meta.setOwner(dono);
		meta.setDisplayName(nome);
		meta.setLore(Arrays.asList(lore));
		item.setItemMeta(meta);
		return item;
	}
	
	@SuppressWarnings("deprecation")
	public static ItemStack criarCabecaCustom(final String nome, String url, final String... lore)
	{
		// The caller passes only the texture id; the texture server base URL is put in front of it
		// here.
		url = String.valueOf(new StringBuilder().append(ItemUtils.strings[ItemUtils.constants[7]]).append(url));
		Material material;
		if (!version.contains(ItemUtils.strings[ItemUtils.constants[8]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[9]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[10]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[11]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[12]]))
		{
			material = Material.valueOf(ItemUtils.strings[ItemUtils.constants[14]]);
		}
		else
		{
			material = Material.valueOf(ItemUtils.strings[ItemUtils.constants[13]]);
		}
		final ItemStack item = new ItemStack(material,ItemUtils.constants[0],(short)ItemUtils.constants[3]);
		final SkullMeta meta = (SkullMeta)item.getItemMeta();
		meta.setDisplayName(nome);
		meta.setLore(Arrays.asList(lore));
		// A random UUID and a null name give each call a new profile that stands for no real
		// player, carrying only the skin texture.
		final GameProfile profile = new GameProfile(UUID.randomUUID(), (String)null);
		// The full URL is put into the JSON template and Base64-encoded, and the result is stored
		// as the textures property. getBytes uses the platform default charset.
		profile.getProperties().put(ItemUtils.strings[ItemUtils.constants[16]], new Property(ItemUtils.strings[ItemUtils.constants[17]], new String(Base64.getEncoder().encode(String.format(ItemUtils.strings[ItemUtils.constants[15]], url).getBytes()))));
		// The texture profile is injected into the skull meta through reflection
		Field profileField = null;
		try
		{
			// getDeclaredField searches only the runtime class of the meta, not its superclasses,
			// so that class must itself declare a field named profile.
			profileField = meta.getClass().getDeclaredField(ItemUtils.strings[ItemUtils.constants[18]]);
		}
		catch (NoSuchFieldException | SecurityException e)
		{
			e.printStackTrace();
		}
		assert profileField != null;
		profileField.setAccessible(ItemUtils.constants[0] != 0);
		try
		{
			profileField.set(meta, profile);
		}
		catch (IllegalArgumentException | IllegalAccessException e)
		{
			// If the write fails, the item is still returned with its name and lore but without
			// the custom skin.
			e.printStackTrace();
		   item.setItemMeta(meta);
			return item;
		}
		item.setItemMeta(meta);
		return item;
	}
	
	@SuppressWarnings("deprecation")
	public static ItemStack criarCabecaCustom(final String nome, String url)
	{
		url = String.valueOf(new StringBuilder().append(ItemUtils.strings[ItemUtils.constants[19]]).append(url));
		Material material;
		if (!version.contains(ItemUtils.strings[ItemUtils.constants[20]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[21]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[22]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[23]]) && !version.contains(ItemUtils.strings[ItemUtils.constants[24]]))
		{
			material = Material.valueOf(ItemUtils.strings[ItemUtils.constants[26]]);
		}
		else
		{
			material = Material.valueOf(ItemUtils.strings[ItemUtils.constants[25]]);
		}
		final ItemStack item = new ItemStack(material,ItemUtils.constants[0],(short)ItemUtils.constants[3]);
		final SkullMeta meta = (SkullMeta)item.getItemMeta();
		meta.setDisplayName(nome);
		meta.setLore(null);
		final GameProfile profile = new GameProfile(UUID.randomUUID(), (String)null);
		profile.getProperties().put(ItemUtils.strings[ItemUtils.constants[28]], new Property(ItemUtils.strings[ItemUtils.constants[29]], new String(Base64.getEncoder().encode(String.format(ItemUtils.strings[ItemUtils.constants[27]], url).getBytes()))));
		Field profileField = null;
		try
		{
			profileField = meta.getClass().getDeclaredField(ItemUtils.strings[ItemUtils.constants[30]]);
		}
		catch (NoSuchFieldException | SecurityException e)
		{
			e.printStackTrace();
		}
		assert profileField != null;
		profileField.setAccessible(ItemUtils.constants[0] != 0);
		try
		{
			profileField.set(meta, profile);
		}
		catch (IllegalArgumentException | IllegalAccessException e)
		{
			e.printStackTrace();
		   item.setItemMeta(meta);
			return item;
		}
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Hands out the live shared map rather than a copy, so changes made by callers are seen by
	 * every other caller.
	 */
	public static HashMap<Player, ItemStack[]> getItems() {return ItemUtils.items;}
	/**
	 * Also the live shared map; it is kept apart from getItems so that armor can be stored
	 * separately from the inventory contents.
	 */
	public static HashMap<Player, ItemStack[]> getArmorContents() {return ItemUtils.armorContents;}

	// Fills the string table used by this class
	private static void initStrings()
	{
		// The length is constants[31], which is 31, so the valid indices are 0 to 30; every slot
		// is written once below.
		ItemUtils.strings = new String[ItemUtils.constants[31]];
		ItemUtils.strings[ItemUtils.constants[1]] = "v1_8";
		ItemUtils.strings[ItemUtils.constants[0]] = "v1_9";
		ItemUtils.strings[ItemUtils.constants[2]] = "v1_10";
		ItemUtils.strings[ItemUtils.constants[3]] = "v1_11";
		ItemUtils.strings[ItemUtils.constants[4]] = "v1_12";
		ItemUtils.strings[ItemUtils.constants[5]] = "SKULL_ITEM";
		ItemUtils.strings[ItemUtils.constants[6]] = "PLAYER_HEAD";
		ItemUtils.strings[ItemUtils.constants[7]] = "http://textures.minecraft.net/texture/";
		ItemUtils.strings[ItemUtils.constants[8]] = "v1_8";
		ItemUtils.strings[ItemUtils.constants[9]] = "v1_9";
		ItemUtils.strings[ItemUtils.constants[10]] = "v1_10";
		ItemUtils.strings[ItemUtils.constants[11]] = "v1_11";
		ItemUtils.strings[ItemUtils.constants[12]] = "v1_12";
		ItemUtils.strings[ItemUtils.constants[13]] = "SKULL_ITEM";
		ItemUtils.strings[ItemUtils.constants[14]] = "PLAYER_HEAD";
		ItemUtils.strings[ItemUtils.constants[15]] = "{\"textures\":{\"SKIN\":{\"url\":\"%s\"}}}";
		ItemUtils.strings[ItemUtils.constants[16]] = "textures";
		ItemUtils.strings[ItemUtils.constants[17]] = "textures";
		ItemUtils.strings[ItemUtils.constants[18]] = "profile";
		ItemUtils.strings[ItemUtils.constants[19]] = "http://textures.minecraft.net/texture/";
		ItemUtils.strings[ItemUtils.constants[20]] = "v1_8";
		ItemUtils.strings[ItemUtils.constants[21]] = "v1_9";
		ItemUtils.strings[ItemUtils.constants[22]] = "v1_10";
		ItemUtils.strings[ItemUtils.constants[23]] = "v1_11";
		ItemUtils.strings[ItemUtils.constants[24]] = "v1_12";
		ItemUtils.strings[ItemUtils.constants[25]] = "SKULL_ITEM";
		ItemUtils.strings[ItemUtils.constants[26]] = "PLAYER_HEAD";
		ItemUtils.strings[ItemUtils.constants[27]] = "{\"textures\":{\"SKIN\":{\"url\":\"%s\"}}}";
		ItemUtils.strings[ItemUtils.constants[28]] = "textures";
		ItemUtils.strings[ItemUtils.constants[29]] = "textures";
		ItemUtils.strings[ItemUtils.constants[30]] = "profile";
	}
	
	// DES-decrypts a Base64 string, the key being the first 8 bytes of the digest of the given key
	private static String decryptDes(final String encrypted, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ItemUtils.constants[8]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ItemUtils.constants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Decrypts a Base64 string, the key being the full digest of the given key
	private static String decryptCustom(final String encrypted, final String key) {
		try {
			final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(ItemUtils.constants[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = ItemUtils.constants[1];
		final char[] encodedChars = encoded.toCharArray();
		for (int length = encodedChars.length, i = ItemUtils.constants[1]; isLessThan(i, length); ++i, ++keyIndex) {
			final char ch = encodedChars[i];
			sb.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
		}
		return String.valueOf(sb);
	}
	
	/**
	 * Must run before initStrings, because every string slot and the array length are read from
	 * this table.
	 */
	private static void initConstants() {
		ItemUtils.constants = new int[32];
		ItemUtils.constants[0] = (0x0 ^ 0x1);
		ItemUtils.constants[1] = 0;
		ItemUtils.constants[2] = (0xF7 ^ 0xF5);
		ItemUtils.constants[3] = (0x47 ^ 0x44);
		ItemUtils.constants[4] = 4;
		ItemUtils.constants[5] = 5;
		ItemUtils.constants[6] = 6;
		ItemUtils.constants[7] = 7;
		ItemUtils.constants[8] = 8;
		ItemUtils.constants[9] = 9;
		ItemUtils.constants[10] = 10;
		ItemUtils.constants[11] = 11;
		ItemUtils.constants[12] = 12;
		ItemUtils.constants[13] = 13;
		ItemUtils.constants[14] = 14;
		ItemUtils.constants[15] = 15;
		ItemUtils.constants[16] = 16;
		ItemUtils.constants[17] = 17;
		ItemUtils.constants[18] = 18;
		ItemUtils.constants[19] = (0x23 ^ 0x30);
		ItemUtils.constants[20] = 20;
		ItemUtils.constants[21] = 21;
		ItemUtils.constants[22] = 22;
		ItemUtils.constants[23] = 23;
		ItemUtils.constants[24] = 24;
		ItemUtils.constants[25] = 25;
		ItemUtils.constants[26] = 26;
		ItemUtils.constants[27] = 27;
		ItemUtils.constants[28] = 28;
		ItemUtils.constants[29] = 29;
		ItemUtils.constants[30] = 30;
		ItemUtils.constants[31] = 31;
	}
	
	/**
	 * Used only as the loop test in xorDecode.
	 */
	private static boolean isLessThan(final int a, final int b) {
		return a < b;
	}
	
	static {
		// The order matters: the constants come first because the string indices depend on them,
		// and the strings must be filled before any head method reads them to compare against
		// version.
		initConstants();
		initStrings();
		version = Reflection.getVersion();
		ItemUtils.items = new HashMap<Player, ItemStack[]>();
		ItemUtils.armorContents = new HashMap<Player, ItemStack[]>();
	}
}
