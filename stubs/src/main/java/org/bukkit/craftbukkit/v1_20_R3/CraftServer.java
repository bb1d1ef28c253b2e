// Stand-in for a Spigot 1.20 server (CraftBukkit's CraftServer): loads plugins, runs their commands, events and tasks, and reads console lines that act for players.
package org.bukkit.craftbukkit.v1_20_R3;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.destroystokyo.paper.event.player.PlayerHandshakeEvent;
import com.google.common.net.InetAddresses;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

public class CraftServer implements Server {
    /** Paper's classes (the stand-ins' jar with classifier paper) on the server's class path make it a Paper server; without them it is Spigot. */
    public static final boolean PAPER = existe("com.destroystokyo.paper.event.player.PlayerHandshakeEvent");
    private final File folder;
    private final boolean bungeecord; // spigot.yml settings.bungeecord: the handshake carries the proxy's forwarded data
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, Set<String>> granted = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Set<String> channels = new HashSet<>();
    private final Map<Integer, CraftMapView> maps = new HashMap<>();
    private final List<World> worlds = List.of(new World() {
        @Override
        public String getName() {
            return "world";
        }

        @Override
        public void save() {
        }
    });
    private final List<String> linhas = new ArrayList<>();
    private final ConsoleCommandSender console = new Console();
    private final Messenger messenger = new Messenger() {
        @Override
        public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
            synchronized (channels) {
                // Any string is kept as given. Bukkit's messenger checks channel names, wants the
                // namespace:name form, and stores BungeeCord as bungeecord:main.
                channels.add(plugin.getName() + " " + channel);
            }
        }

        @Override
        public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
            synchronized (channels) {
                return channels.contains(plugin.getName() + " " + channel);
            }
        }
    };
    private int nextPort = 50000;
    private volatile boolean desligando;
    private boolean parado;

    /** A server in this folder, with the stand-in plugins named by -Dplugins (StormManager when not set). */
    public CraftServer(File folder) {
        this(folder, System.getProperty("plugins", "StormManager").split(","));
    }

    /** A server in this folder with these stand-in plugins (StormManager, ProtocolLib, StormLobby, StormLobbyV2, eLobby). */
    public CraftServer(File folder, String... standIns) {
        this.folder = folder.getAbsoluteFile();
        this.bungeecord = YamlConfiguration.loadConfiguration(new File(this.folder, "spigot.yml")).getBoolean("settings.bungeecord");
        if (Bukkit.getServer() instanceof CraftServer) {
            ((CraftServer) Bukkit.getServer()).parar();
        }
        Bukkit.setServer(null);
        Bukkit.setServer(this);
        HandlerList.setDesregistrar(pluginManager::desregistrar);
        configurarLog();
        for (String name : standIns) {
            if (!name.isBlank()) {
                carregarSubstituto(name.trim());
            }
        }
    }

    private static boolean existe(String classe) {
        try {
            Class.forName(classe, false, CraftServer.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    // ---- what the run and the tests see

    /** Prints a line and keeps it for getLinhas. */
    public void imprimir(String linha) {
        synchronized (linhas) {
            System.out.println(linha);
            linhas.add(linha);
        }
    }

    void erro(String mensagem, Throwable causa) {
        imprimir("[Erro] " + mensagem + ": " + causa);
        causa.printStackTrace();
    }

    /** Every line printed so far (or since limparLinhas). */
    public List<String> getLinhas() {
        synchronized (linhas) {
            return new ArrayList<>(linhas);
        }
    }

    public void limparLinhas() {
        synchronized (linhas) {
            linhas.clear();
        }
    }

    public long getTick() {
        return scheduler.getTick();
    }

    /** Advances n ticks, running on the calling thread the tasks that fall due; gives the lines they printed. */
    public List<String> avancarTicks(long n) {
        int antes = getLinhas().size();
        scheduler.avancar(n);
        return novasLinhas(antes);
    }

    private List<String> novasLinhas(int antes) {
        List<String> todas = getLinhas();
        return todas.subList(Math.min(antes, todas.size()), todas.size());
    }

    /** True once shutdown() or stop was asked for. */
    public boolean isDesligando() {
        return desligando;
    }

    /** The map with this id (an id not made yet is taken as one saved in the world). */
    @Override
    public synchronized CraftMapView getMap(int id) {
        // Any id gives a map here, made when it is first asked for; CraftBukkit gives null for an
        // id with no saved map data.
        return maps.computeIfAbsent(id, CraftMapView::new);
    }

    // ---- loading plugins

    /** Loads a plugin (onLoad, not enabled) from its plugin.yml, its classes from loader; dataFolder null gives plugins/NAME. */
    public Plugin carregarPlugin(InputStream pluginYml, ClassLoader loader, File dataFolder) {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Não foi possível criar " + description.getMain(), e);
        }
        plugin.init(this, description, dataFolder != null ? dataFolder : new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.adicionar(plugin);
        // Commands are registered at load here. Bukkit registers plugin.yml commands when it
        // enables the plugin, so getPluginCommand during onLoad gives null there.
        description.getCommands().forEach((name, options) -> registrarComando(plugin, name, options == null ? Map.of() : options));
        description.getPermissionDefaults().forEach((name, padrao) -> permissionDefaults.putIfAbsent(name.toLowerCase(), padrao));
        plugin.onLoad();
        return plugin;
    }

    /** Loads the plugin whose plugin.yml and classes are on the thread's class path (as in the plugin's tests). */
    public Plugin carregarPluginDoClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream yml = loader.getResourceAsStream("plugin.yml")) {
            if (yml == null) {
                throw new IllegalStateException("plugin.yml não está no classpath");
            }
            return carregarPlugin(yml, loader, null);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Loads every jar of plugins/, each with its own class loader. */
    public List<Plugin> carregarPlugins() {
        List<Plugin> loaded = new ArrayList<>();
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return loaded;
        }
        // Jars load in file-name order here. Bukkit orders plugins by their depend, softdepend and
        // loadbefore entries, and does not load one whose depend is missing.
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                ZipEntry yml = file.getEntry("plugin.yml");
                if (yml == null) {
                    imprimir("[Erro] " + jar.getName() + " não tem plugin.yml");
                    continue;
                }
                // This loader sees only its own jar and the server's classes; Bukkit's plugin
                // class loaders also find the classes of the other loaded plugins.
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader());
                try (InputStream in = file.getInputStream(yml)) {
                    loaded.add(carregarPlugin(in, loader, null));
                }
            } catch (Exception | LinkageError e) {
                erro("Não foi possível carregar " + jar.getName(), e);
            }
        }
        return loaded;
    }

    /** Loads and enables a stand-in plugin entry with this name. */
    public Plugin carregarSubstituto(String name) {
        String main = name.equals("StormLobbyV2") ? "com.lorririx.lobbyV2.Main" : PluginSubstituto.class.getName();
        String yml = "name: " + name + "\nversion: substituto\nmain: " + main + "\n";
        Plugin plugin = carregarPlugin(new ByteArrayInputStream(yml.getBytes(StandardCharsets.UTF_8)), CraftServer.class.getClassLoader(), null);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    /** Enables every loaded plugin not enabled yet. */
    public void habilitarPlugins() {
        // The load entry of plugin.yml is not read: all plugins are enabled here in load order.
        // Bukkit enables STARTUP plugins before the worlds load and the rest after.
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
    }

    private void registrarComando(Plugin plugin, String name, Map<String, Object> options) {
        Object aliases = options.get("aliases");
        List<String> names = new ArrayList<>();
        if (aliases instanceof List) {
            ((List<?>) aliases).forEach(a -> names.add(a.toString()));
        } else if (aliases != null) {
            names.add(aliases.toString());
        }
        PluginCommand command = new PluginCommand(name, names, texto(options.get("usage")), texto(options.get("permission")),
                texto(options.get("permission-message")), plugin);
        names.add(0, name);
        for (String label : names) {
            // The first command to take a label keeps it here. In Bukkit, a command's own name
            // displaces a command that holds that label only as an alias.
            commands.putIfAbsent(label.toLowerCase(), command);
            commands.putIfAbsent(plugin.getName().toLowerCase() + ":" + label.toLowerCase(), command);
        }
    }

    private static String texto(Object value) {
        return value == null ? null : value.toString();
    }

    // ---- console lines

    /**
     * Runs one console line: join NAME [IP [HANDSHAKE]], NAME: text (chat or /command), click NAME SLOT, mover NAME X Y Z, quit NAME,
     * perm NAME PERMISSION, op NAME, esperar TICKS, stop; any other line is a command typed at the console.
     * Gives the lines it printed.
     */
    public List<String> executar(String linha) {
        int antes = getLinhas().size();
        linha = linha.strip();
        if (linha.isEmpty() || linha.startsWith("#")) {
            return List.of();
        }
        String[] p = linha.split("\\s+");
        try {
            if (p[0].endsWith(":") && p[0].length() > 1) {
                CraftPlayer player = online(p[0].substring(0, p[0].length() - 1));
                if (player != null) {
                    falar(player, linha.substring(p[0].length()).strip());
                }
            } else if (p[0].equals("join") && p.length >= 2) {
                entrar(p[1], p.length > 2 ? p[2] : "127.0.0.1", p.length > 3 ? linha.split("\\s+", 4)[3].replace("\\0", "\0") : "localhost");
            } else if (p[0].equals("quit") && p.length == 2) {
                CraftPlayer player = online(p[1]);
                if (player != null) {
                    remover(player);
                }
            } else if (p[0].equals("click") && p.length == 3) {
                CraftPlayer player = online(p[1]);
                if (player != null) {
                    clicar(player, Integer.parseInt(p[2]));
                }
            } else if (p[0].equals("mover") && p.length == 5) {
                CraftPlayer player = online(p[1]);
                if (player != null) {
                    mover(player, new Location(worlds.get(0), Double.parseDouble(p[2]), Double.parseDouble(p[3]), Double.parseDouble(p[4])));
                }
            } else if (p[0].equals("perm") && p.length == 3) {
                synchronized (granted) {
                    granted.computeIfAbsent(p[1].toLowerCase(), k -> new HashSet<>()).add(p[2].toLowerCase());
                }
            } else if (p[0].equals("op") && p.length == 2) {
                setOp(p[1], true);
            } else if (p[0].equals("esperar") && p.length == 2) {
                avancarTicks(Long.parseLong(p[1]));
            } else if (linha.equals("stop")) {
                parar();
            } else {
                dispatchCommand(console, linha.startsWith("/") ? linha.substring(1) : linha);
            }
        } catch (RuntimeException e) {
            erro("Erro na linha '" + linha + "'", e);
        }
        return novasLinhas(antes);
    }

    private CraftPlayer online(String name) {
        CraftPlayer player = (CraftPlayer) getPlayerExact(name);
        if (player == null) {
            imprimir("[Servidor] " + name + " não está online");
        }
        return player;
    }

    /**
     * A player connects from ip; handshake is the server-address field of their handshake ("\0" typed for NUL; through a
     * proxy with ip-forward: host\0ip\0uuid-without-dashes\0properties-json). ProtocolLib's listeners get the handshake
     * packet first (a cancelled one ends the connection); on Paper, PlayerHandshakeEvent follows (a failed one is refused);
     * with spigot.yml's settings.bungeecord, data no plugin handled is read as Spigot reads it.
     */
    private void entrar(String name, String ip, String handshake) {
        InetAddress address = InetAddresses.forString(ip);
        int port = nextPort++;
        if (pluginManager.isPluginEnabled("ProtocolLib")) {
            CraftPlayer conexao = new CraftPlayer(this, name, new InetSocketAddress(address, port));
            conexao.emHandshake = true;
            PacketContainer pacote = new PacketContainer(PacketType.Handshake.Client.SET_PROTOCOL);
            pacote.getStrings().write(0, handshake);
            pacote.getProtocols().write(0, PacketType.Protocol.LOGIN);
            if (ProtocolLibrary.getProtocolManager().receiveClientPacket(conexao, pacote).isCancelled()) {
                if (conexao.emHandshake) {
                    imprimir("[" + name + "] recusado: handshake descartado");
                }
                return;
            }
            handshake = pacote.getStrings().read(0);
        }
        String[] encaminhado = PAPER ? Paper.handshake(this, handshake) : null; // {host, ip, uuid, properties} a plugin set
        if (encaminhado != null && encaminhado.length == 1) {
            imprimir("[" + name + "] expulso: " + encaminhado[0]);
            return;
        }
        if (encaminhado == null && bungeecord) {
            String[] partes = handshake.split("\0");
            if (partes.length != 3 && partes.length != 4 || !partes[2].matches("\\p{XDigit}{32}")) {
                imprimir("[" + name + "] expulso: If you wish to use IP forwarding, please enable it in your BungeeCord config as well!");
                return;
            }
            encaminhado = new String[] {partes[0], partes[1], partes[2].replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"),
                    partes.length == 4 ? partes[3] : "[]"};
        }
        String host = "localhost";
        // Without forwarded data the UUID is the offline-mode one, as with online-mode off; an
        // online-mode server takes the account's UUID from authentication.
        UUID uuid = offlineUuid(name);
        if (encaminhado != null) {
            host = encaminhado[0] != null ? encaminhado[0] : host;
            address = encaminhado[1] != null ? InetAddresses.forString(encaminhado[1]) : address;
            uuid = encaminhado[2] != null ? UUID.fromString(encaminhado[2]) : uuid;
            imprimir("[Servidor] Dados encaminhados de " + name + ": " + address.getHostAddress() + ", " + uuid + ", " + encaminhado[3]);
        }
        CraftPlayer player = new CraftPlayer(this, name, uuid, new InetSocketAddress(address, port));
        // No AsyncPlayerPreLoginEvent is fired here; on a real server it comes before
        // PlayerLoginEvent.
        PlayerLoginEvent login = new PlayerLoginEvent(player, host, address);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            imprimir("[" + name + "] expulso: " + login.getKickMessage());
            return;
        }
        Player old = getPlayerExact(name);
        if (old != null) {
            old.kickPlayer("Você entrou de outro local.");
        }
        synchronized (players) {
            players.put(name.toLowerCase(), player);
        }
        player.online = true;
        PlayerJoinEvent join = new PlayerJoinEvent(player, "§e" + name + " entrou no jogo");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null) {
            imprimir("[Chat] " + join.getJoinMessage());
        }
    }

    /** The player leaves (quit or kick): their open inventory is closed, PlayerQuitEvent is fired, and they go. */
    void remover(CraftPlayer player) {
        if (!player.online) {
            return;
        }
        player.closeInventory();
        PlayerQuitEvent quit = new PlayerQuitEvent(player, "§e" + player.getName() + " saiu do jogo");
        pluginManager.callEvent(quit);
        player.online = false;
        synchronized (players) {
            players.remove(player.getName().toLowerCase(), player);
        }
        if (quit.getQuitMessage() != null) {
            imprimir("[Chat] " + quit.getQuitMessage());
        }
    }

    private void falar(CraftPlayer player, String text) {
        if (text.startsWith("/")) {
            LogManager.getLogger("Minecraft").info(player.getName() + " issued server command: " + text);
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(player, event.getMessage().substring(1));
            }
        } else {
            // The event is fired on the calling thread, and the printed line does not use the
            // event's format. Spigot fires this event off the main thread for a player's chat and
            // builds the line from getFormat.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                imprimir("[Chat] <" + player.getName() + "> " + event.getMessage());
            }
        }
    }

    /** A click on a raw slot of the player's view: the open inventory first, then their own (27 storage, then 9 hotbar). */
    private void clicar(CraftPlayer player, int rawSlot) {
        Inventory top = player.getInventarioAberto();
        Inventory clicked = top;
        int slot = rawSlot;
        // With nothing open, the raw slot is taken as an index into the player's inventory, which
        // is also the top. In Bukkit the player's own view has the crafting inventory on top: raw
        // slots 0 to 8 are crafting result, grid and armour, 9 to 35 are storage and 36 to 44 are
        // the hotbar.
        if (top == null) {
            top = player.getInventory();
            clicked = top;
        } else if (rawSlot >= top.getSize()) {
            clicked = player.getInventory();
            slot = rawSlot - top.getSize() < 27 ? rawSlot - top.getSize() + 9 : rawSlot - top.getSize() - 27;
        }
        pluginManager.callEvent(new InventoryClickEvent(player, top, clicked, slot, rawSlot));
    }

    private void mover(CraftPlayer player, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        pluginManager.callEvent(event);
        player.setLocation(event.isCancelled() ? event.getFrom() : event.getTo());
        imprimir("[" + player.getName() + "] posição: " + player.getLocation());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase();
        PluginCommand command = getPluginCommand(label);
        if (command == null) {
            sender.sendMessage("Comando desconhecido. Digite \"/help\" para ajuda.");
            return false;
        }
        try {
            return command.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException | LinkageError e) {
            sender.sendMessage("§cOcorreu um erro interno ao executar este comando.");
            erro("Erro ao executar '" + commandLine + "' de " + command.getPlugin().getDescription().getFullName(), e);
            return false;
        }
    }

    /** Paper's side of the handshake (this class is loaded only on a Paper server). */
    private static final class Paper {
        /** Fires PlayerHandshakeEvent as Paper does (when a plugin listens): {fail message} if failed, null if left cancelled, else {host, ip, uuid, properties}. */
        static String[] handshake(CraftServer server, String handshake) {
            if (!server.pluginManager.temOuvintes(PlayerHandshakeEvent.class)) {
                return null;
            }
            PlayerHandshakeEvent evento = new PlayerHandshakeEvent(handshake, !server.bungeecord);
            server.pluginManager.callEvent(evento);
            if (evento.isCancelled()) {
                return null;
            }
            if (evento.isFailed()) {
                return new String[] {evento.getFailMessage()};
            }
            return new String[] {evento.getServerHostname(), evento.getSocketAddressHostname(),
                    evento.getUniqueId() == null ? null : evento.getUniqueId().toString(), evento.getPropertiesJson()};
        }
    }

    // ---- permissions

    boolean isOp(String name) {
        synchronized (ops) {
            return ops.contains(name.toLowerCase());
        }
    }

    void setOp(String name, boolean op) {
        synchronized (ops) {
            if (op) {
                ops.add(name.toLowerCase());
            } else {
                ops.remove(name.toLowerCase());
            }
        }
    }

    /** Granted with the perm line, or else by the default plugin.yml gives it (op when it says nothing). */
    boolean hasPermission(CraftPlayer player, String permission) {
        // Only the exact name granted, or the permission's own default, counts. Bukkit also grants
        // the children that plugin.yml lists under a granted permission.
        String name = permission.toLowerCase();
        synchronized (granted) {
            if (granted.getOrDefault(player.getName().toLowerCase(), Set.of()).contains(name)) {
                return true;
            }
        }
        switch (permissionDefaults.getOrDefault(name, "op")) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
            case "!op":
                return !player.isOp();
            default:
                return player.isOp();
        }
    }

    // ---- stopping

    /** Disables the plugins, kicks whoever is on, and clears Bukkit's server so a new one can start. */
    public synchronized void parar() {
        if (parado) {
            return;
        }
        parado = true;
        desligando = true;
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
        for (Player player : new ArrayList<>(getOnlinePlayers())) {
            player.kickPlayer("Servidor fechado");
        }
        imprimir("[Servidor] Servidor parado.");
        if (Bukkit.getServer() == this) {
            Bukkit.setServer(null);
            HandlerList.setDesregistrar(listener -> { });
        }
    }

    @Override
    public void shutdown() {
        imprimir("[Servidor] Desligando o servidor.");
        // This only sets the flag that main's loop checks, so outside that loop nothing stops
        // until parar. Bukkit's shutdown stops the server and disables its plugins.
        desligando = true;
    }

    // ---- logs: the server's own log (log4j, where plugins may add filters) and the plugins' loggers, printed as [Log]

    private void configurarLog() {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        LoggerConfig root = context.getConfiguration().getRootLogger();
        new ArrayList<>(root.getAppenders().keySet()).forEach(root::removeAppender);
        AbstractAppender appender = new AbstractAppender("Servidor", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                imprimir("[Log] " + event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        root.addAppender(appender, Level.INFO, null);
        root.setLevel(Level.INFO);
        context.updateLoggers();
        java.util.logging.Logger jul = java.util.logging.Logger.getLogger("");
        Arrays.stream(jul.getHandlers()).forEach(jul::removeHandler);
        jul.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null || record.getLoggerName().isEmpty() ? "" : "[" + record.getLoggerName() + "] ";
                imprimir("[Log] " + name + new java.util.logging.SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    // ---- the Server interface

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Player getPlayerExact(String name) {
        synchronized (players) {
            return players.get(name.toLowerCase());
        }
    }

    /** The online player with this name, or else the one whose name starts with it most closely. */
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        Player found = null;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        // The UUID is always the offline-mode one here. CraftBukkit first looks the name up in the
        // server's profile cache, so a known player can have another UUID.
        return online != null ? online : new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return offlineUuid(name);
            }

            @Override
            public boolean isOnline() {
                return getPlayerExact(name) != null;
            }

            @Override
            public Player getPlayer() {
                return getPlayerExact(name);
            }
        };
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return List.copyOf(players.values());
        }
    }

    @Override
    public List<World> getWorlds() {
        return worlds;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) {
            throw new IllegalArgumentException("O tamanho de um inventário é múltiplo de 9 até 54, não " + size);
        }
        return new CraftInventory(owner, size, title);
    }

    @Override
    public synchronized MapView createMap(World world) {
        // The world is ignored, and the id is one past the highest id asked for so far (after
        // getMap(7), it is 8). CraftBukkit takes the id from the server's map counter and records
        // the world in the map's data.
        return getMap(maps.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1);
    }

    private final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            imprimir("[Console] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            // The console holds every permission here. In Bukkit the console is an op that goes by
            // each permission's default, so a default of false or not op denies it.
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        /**
         * This is ignored here; CraftBukkit's console throws UnsupportedOperationException on
         * setOp.
         */
        @Override
        public void setOp(boolean op) {
        }
    }

    // ---- the real run

    /**
     * Started as: cd run && java [-Dplugins=StormManager,ProtocolLib] -jar ../stubs/target/servidor.jar (Spigot), or as Paper:
     * java [-Dplugins=..] -cp ../stubs/target/servidor.jar:../stubs/target/security-stubs-1.0-paper.jar org.bukkit.craftbukkit.v1_20_R3.CraftServer
     */
    public static void main(String[] args) throws InterruptedException {
        CraftServer server = new CraftServer(new File(System.getProperty("user.dir")));
        server.carregarPlugins();
        server.habilitarPlugins();
        server.imprimir("[Servidor] Servidor substituto " + (PAPER ? "Paper" : "Spigot") + " 1.20 (v1_20_R3) pronto. Plugins: "
                + Arrays.stream(server.pluginManager.getPlugins()).map(p -> p.getName() + (p.isEnabled() ? "" : " (desativado)"))
                        .collect(Collectors.joining(", ")));
        BlockingQueue<String> fila = new LinkedBlockingQueue<>();
        Thread leitor = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String linha; (linha = in.readLine()) != null; ) {
                    fila.add(linha);
                }
            } catch (java.io.IOException ignorado) {
                // the console closed: stop as at its end
            }
            fila.add("stop");
        }, "Console");
        leitor.setDaemon(true);
        leitor.start();
        long next = System.nanoTime();
        while (!server.desligando) {
            for (String linha; !server.desligando && (linha = fila.poll()) != null; ) {
                server.executar(linha);
            }
            server.avancarTicks(1);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            }
        }
        server.parar();
        System.exit(0);
    }
}
