package com.lorririx.login.spigot;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockStatic;

import com.lorririx.login.spigot.bungeeguard.listeners.ExtraProtectionListener;
import com.lorririx.login.spigot.playerdata.PlayerData;
import com.lorririx.login.spigot.utils.ConfigManager;
import com.lorririx.login.spigot.utils.DiscordUtils;
import com.lorririx.login.spigot.utils.ItemUtils;
import com.lorririx.login.spigot.utils.Menu;
import com.lorririx.login.spigot.utils.Reflection;
import com.lorririx.login.spigot.utils.Utils;
import com.stormplugins.manager.license.License;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

/**
 * The stand-in Spigot server with Security loaded from the classpath, for the Spigot side's tests.
 * Use: new ServidorDeTeste(pasta) (a @TempDir), config(..) to change config.yml, ligar() to start behind the licence,
 * executar(..) to type console lines, and close() (or try-with-resources) at the end.
 */
public class ServidorDeTeste implements AutoCloseable {
    /** MariaDB of CONVENTIONS "MySQL for tests", from the system properties mysql.*. */
    public static final String MYSQL_HOST = System.getProperty("mysql.host", "127.0.0.1");
    /**
     * Each value can be set as a system property. For the port, a missing or non-numeric property
     * gives 3306.
     */
    public static final int MYSQL_PORTA = Integer.getInteger("mysql.port", 3306);
    public static final String MYSQL_BANCO = System.getProperty("mysql.database", "security_teste");
    public static final String MYSQL_USUARIO = System.getProperty("mysql.user", "security");
    public static final String MYSQL_SENHA = System.getProperty("mysql.password", "security");

    private final CraftServer servidor;
    private final Main plugin;

    /** A server in this folder with the StormManager stand-in, and Security loaded (not enabled yet). */
    public ServidorDeTeste(File pasta) {
        this(pasta, "StormManager");
    }

    /** A server in this folder with exactly these stand-in plugins (StormManager, ProtocolLib, StormLobby, StormLobbyV2, eLobby). */
    public ServidorDeTeste(File pasta, String... substitutos) {
        // Loaded but not enabled. config(..) has to run before ligar(), because the start reads
        // the file.
        servidor = new CraftServer(pasta, substitutos);
        plugin = (Main) servidor.carregarPluginDoClasspath();
    }

    /** Security loaded on this stand-in server (e.g. the 1.8 one, org.bukkit.craftbukkit.v1_8_R3.CraftServer). */
    public ServidorDeTeste(CraftServer servidor) {
        this.servidor = servidor;
        plugin = (Main) servidor.carregarPluginDoClasspath();
    }

    /** Sets a path of the data folder's config.yml (written from the jar's config.yml first); call it before ligar(). */
    public ServidorDeTeste config(String caminho, Object valor) {
        // Copies the jar's config.yml in first, so the other paths keep their defaults and a
        // single set does not leave a file holding only that path.
        File arquivo = new File(plugin.getDataFolder(), "config.yml");
        try {
            if (!arquivo.exists()) {
                arquivo.getParentFile().mkdirs();
                try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                    Files.copy(in, arquivo.toPath());
                }
            }
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(arquivo);
            yaml.set(caminho, valor);
            yaml.save(arquivo);
        } catch (Exception e) {
            // Unchecked, so the method can sit in a builder chain.
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Points the storage at the test MariaDB (Armazenamento.*); call it before ligar(). */
    public ServidorDeTeste comMySQL() {
        return config("Armazenamento.mysql", true).config("Armazenamento.host", MYSQL_HOST).config("Armazenamento.porta", MYSQL_PORTA)
                .config("Armazenamento.database", MYSQL_BANCO).config("Armazenamento.usuario", MYSQL_USUARIO)
                .config("Armazenamento.senha", MYSQL_SENHA);
    }

    /** A new connection to the test MariaDB (for a test to prepare or read its tables). */
    public static Connection conexaoMySQL() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://" + MYSQL_HOST + ":" + MYSQL_PORTA + "/" + MYSQL_BANCO, MYSQL_USUARIO, MYSQL_SENHA);
    }

    /** Enables Security behind the licence: onEnable with License.BukkitTester.test mocked, then runs the Runnable it was handed. */
    public ServidorDeTeste ligar() {
        // The Runnable handed to the licence check is captured inside the mock's scope. It runs
        // after the mock is closed.
        ArgumentCaptor<Runnable> aposLicenca = ArgumentCaptor.forClass(Runnable.class);
        try (MockedStatic<License.BukkitTester> licenca = mockStatic(License.BukkitTester.class)) {
            servidor.getPluginManager().enablePlugin(plugin);
            licenca.verify(() -> License.BukkitTester.test(any(), aposLicenca.capture()));
        }
        // getValue() gives the Runnable from the last recorded call.
        aposLicenca.getValue().run();
        return this;
    }

    /** Enables Security as a user's server does: the licence stand-in refuses. */
    public ServidorDeTeste ligarSemLicenca() {
        // Without the mock the licence check runs unchanged, and here it refuses.
        servidor.getPluginManager().enablePlugin(plugin);
        return this;
    }

    /** Runs a console line (join NAME IP, NAME: text, click NAME SLOT, quit NAME, perm NAME P, op NAME, ...); gives what it printed. */
    public List<String> executar(String linha) {
        return servidor.executar(linha);
    }

    /** Types each line, a tick passing after each (for the repeating prompts); gives all that was printed. */
    public List<String> digitar(String... linhas) {
        List<String> saida = new ArrayList<>();
        for (String linha : linhas) {
            saida.addAll(executar(linha));
            // One tick after each line lets repeating prompts and delayed tasks print before the
            // next line is typed.
            saida.addAll(avancarTicks(1));
        }
        return saida;
    }

    /** Each expected line (or fragment) is among the printed ones, in this order. */
    public static void tem(List<String> saida, String... esperadas) {
        // i moves past each match, so the next expectation is only searched for after it. One
        // printed line can satisfy only one expectation.
        int i = 0;
        for (String esperada : esperadas) {
            while (i < saida.size() && !saida.get(i).contains(esperada)) {
                i++;
            }
            assertTrue(i < saida.size(), "falta '" + esperada + "' em " + saida);
            i++;
        }
    }

    /** Advances n ticks, running the tasks that fall due; gives what they printed. */
    public List<String> avancarTicks(long n) {
        return servidor.avancarTicks(n);
    }

    /** Every line printed since the start (or since limparLinhas). */
    public List<String> linhas() {
        return servidor.getLinhas();
    }

    /** Forgets the lines printed so far. */
    public void limparLinhas() {
        servidor.limparLinhas();
    }

    /** The stand-in server (players, plugin manager, maps, ...). */
    public CraftServer getServidor() {
        return servidor;
    }

    /** The loaded Security plugin. */
    public Main getPlugin() {
        return plugin;
    }

    /** Static fields of the plugin reset after each test: collections and maps emptied, the others set to null, false or 0. */
    private static final Map<Class<?>, List<String>> ESTADO = Map.of(
            Main.class, List.of("instance", "configMain", "lobbyHook", "storage", "bot", "mapHandler", "encryptionUtils", "isBungee",
                    "mode", "level_up_sound", "cat_purreow"),
            PlayerData.class, List.of("datas"),
            ConfigManager.class, List.of("dados"),
            Utils.class, List.of("linkandoDiscordCodigo", "linkandoEmailCodigo", "codigos", "tentativas", "noCaptcha", "preLogin",
                    "preLoginStaff", "linkandoDiscord", "linkandoEmail", "preSegundoLogin"),
            ItemUtils.class, List.of("items", "armorContents"),
            Menu.class, List.of("menus"),
            ExtraProtectionListener.class, List.of("verificados"),
            DiscordUtils.class, List.of("guild"),
            Reflection.class, List.of("titulos"));

    /** Stops the server (onDisable runs), closes the storage, and resets the plugin's static state for the next test. */
    @Override
    public void close() throws Exception {
        for (Class<?> classe : ESTADO.keySet()) {
            // Loaded and initialised while the server still runs, because some of these classes
            // read Bukkit.getServer() in their static setup.
            Class.forName(classe.getName(), true, classe.getClassLoader()); // some read Bukkit.getServer() as they load
        }
        servidor.parar();
        // Closed before the reset below sets storage to null, after which it could no longer be
        // reached.
        Object conexao = Main.getStorage() == null ? null : campo(Main.getStorage().getClass(), "connection").get(Main.getStorage());
        if (conexao != null) {
            ((Connection) conexao).close();
        }
        for (Map.Entry<Class<?>, List<String>> e : ESTADO.entrySet()) {
            for (String nome : e.getValue()) {
                Field f = campo(e.getKey(), nome);
                Object valor = f.get(null);
                // Final collections and maps cannot be replaced, so they are emptied in place.
                // Other non-final fields get false, 0 or null by type.
                if (valor instanceof Collection) {
                    ((Collection<?>) valor).clear();
                } else if (valor instanceof Map) {
                    ((Map<?, ?>) valor).clear();
                } else if (!Modifier.isFinal(f.getModifiers())) {
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
        LoggerConfig raiz = ((Logger) LogManager.getRootLogger()).get();
        // Without this, every test's start would add one more filter to the root logger.
        if (raiz.getFilter() != null) {
            raiz.removeFilter(raiz.getFilter()); // Log4JFilter, added by each start
        }
    }

    private static Field campo(Class<?> classe, String nome) throws NoSuchFieldException {
        // setAccessible lets close() read and set private static fields.
        Field f = classe.getDeclaredField(nome);
        f.setAccessible(true);
        return f;
    }
}
