// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plugin's main class, set up by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private boolean enabled;

    /** Called by the server right after it makes the plugin's main class. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        // Bukkit's PluginLogger also prefixes messages with the plugin name.
        this.logger = Logger.getLogger(description.getName());
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    /** Called by the plugin manager: switches the plugin on or off, calling onEnable or onDisable. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** The command of plugin.yml with this name or alias, or null if this plugin declares none such. */
    public PluginCommand getCommand(String name) {
        // Lower-cases in the default locale; Bukkit uses Locale.ENGLISH.
        String alias = name.toLowerCase();
        PluginCommand command = server.getPluginCommand(alias);
        if (command == null || command.getPlugin() != this) {
            command = server.getPluginCommand(getName().toLowerCase() + ":" + alias);
        }
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** Copies a file packed with the plugin into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("Caminho de recurso vazio");
        }
        resourcePath = resourcePath.replace('\\', '/');
        URL url = classLoader instanceof URLClassLoader ? ((URLClassLoader) classLoader).findResource(resourcePath) : null;
        if (url == null) {
            url = classLoader.getResource(resourcePath);
        }
        if (url == null) {
            throw new IllegalArgumentException("O recurso '" + resourcePath + "' não está em " + getName());
        }
        File destino = new File(dataFolder, resourcePath);
        if (destino.exists() && !replace) {
            logger.warning("Não foi possível salvar " + destino.getName() + " em " + destino + ": o arquivo já existe.");
            return;
        }
        destino.getParentFile().mkdirs();
        try (InputStream in = url.openStream()) {
            Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Bukkit logs this failure at SEVERE and returns; this stub throws.
            throw new IllegalStateException("Não foi possível salvar " + resourcePath, e);
        }
    }

    /** The loaded plugin whose main class is the one given. */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // By exact class here; Bukkit asks the class's plugin loader.
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (plugin.getClass() == clazz) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " não é a classe principal de um plugin carregado");
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
