/*
 * Wraps one YAML file in the plugin's data folder: the constructor resolves and loads it, getters
 * and set work on the in-memory YamlConfiguration, and changes reach disk only through saveConfig.
 * reloadConfig replaces both file and config, discarding unsaved edits, and saveDefaultConfig
 * copies the bundled resource of the same name only when the file is absent.
 */
package com.lorririx.login.spigot.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigMain
{
	private JavaPlugin plugin;
	private String name;
	private File file;
	private YamlConfiguration config;
	private static int[] boolFlags;

	public ConfigMain(JavaPlugin plugin, String name)
	{
		this.plugin = plugin;
		this.name = name;
		// Loading here keeps config non-null after construction; a file that does not exist yet
		// loads as an empty configuration.
		reloadConfig();
	}

	public void saveConfig()
	{
		try
		{
			// An IOException is only printed, so the caller is not told the save failed and the
			// in-memory values stay as they were.
			getConfig().save(getFile());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig()
	{
		// file was set by reloadConfig in the constructor, and an existing file is left untouched.
		if (toBoolean(this.file.exists() ? 1 : 0))
			return;
		// name must match a resource path inside the plugin jar; the replace flag comes from
		// boolFlags.
		getPlugin().saveResource(getName(), boolFlags[0] != 0);
	}

	public void reloadConfig()
	{
		this.file = new File(getPlugin().getDataFolder(), getName());
		this.config = YamlConfiguration.loadConfiguration(getFile());
	}

	public String getString(String key)
	{
		return getConfig().getString(key);
	}

	public List<String> getStringList(String key)
	{
		return getConfig().getStringList(key);
	}

	public int getInt(String key)
	{
		// A missing or non-numeric key gives 0 rather than an error.
		return getConfig().getInt(key);
	}

	public boolean getBoolean(String key)
	{
		return getConfig().getBoolean(key);
	}

	public double getDouble(String key)
	{
		return getConfig().getDouble(key);
	}

	public List<?> getList(String key)
	{
		return getConfig().getList(key);
	}

	public boolean contains(String key)
	{
		return getConfig().contains(key);
	}

	public void set(String key, Object value)
	{
		getConfig().set(key, value);
	}

	public JavaPlugin getPlugin()
	{
		return this.plugin;
	}

	public String getName()
	{
		return this.name;
	}

	public File getFile()
	{
		return this.file;
	}

	public YamlConfiguration getConfig()
	{
		return this.config;
	}

	private static void initBoolFlags()
	{
		boolFlags = new int[1];
		boolFlags[0] = ("   ".length() << (" ".length() << (" ".length() << " ".length())) ^ (0xad ^ 0x8a))
				& ((0xe7 ^ 0xb6) << " ".length() ^ 179 + 19 - 142 + 125 ^ -" ".length());
	}

	private static boolean toBoolean(int value)
	{
		return value != 0;
	}

	static
	{
		initBoolFlags();
	}
}
