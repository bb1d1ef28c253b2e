// Stands in for the BungeeCord proxy (net.md_5.bungee.BungeeCord): loads the Bungee plugin by its bungee.yml and lets console lines fire its events.
package standin.bungee;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import org.yaml.snakeyaml.Yaml;

import sun.reflect.ReflectionFactory;

/**
 * Run: java -cp servidor.jar standin.bungee.ProxyStandIn, from a folder holding plugins/ (each plugin's data folder is plugins/NAME).
 * Console lines: "prelogin NAME IP", "login NAME IP", "mensagem NAME SUBCANAL", "NAME: text" (chat or /command), "stop".
 * Tests: new ProxyStandIn(folder), carregarDoClasspath(), executar(line) (returns what the line printed), parar().
 */
public class ProxyStandIn extends ProxyServer {

    private final File pasta;
    private final Logger logger = Logger.getLogger("Proxy");
    private final Agendador agendador = new Agendador();
    private final PluginManager pluginManager;
    private final CommandSender console;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Conexao> jogadores = new LinkedHashMap<>();
    private final Set<String> canais = new HashSet<>();
    private final List<String> saida = new CopyOnWriteArrayList<>();

    public ProxyStandIn(File pasta) {
        this.pasta = pasta;
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
        console = new Conexao(this, "CONSOLE", null, null).como(CommandSender.class);
    }

    public static void main(String[] args) throws Exception {
        ProxyStandIn proxy = new ProxyStandIn(new File("."));
        proxy.carregarPlugins();
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String linha;
        while ((linha = entrada.readLine()) != null && !linha.trim().equals("stop")) {
            if (!linha.isBlank()) proxy.executar(linha);
        }
        proxy.parar();
        System.exit(0);
    }

    /** Loads every plugins/*.jar by its bungee.yml with BungeeCord's own PluginManager and class loader, and enables them. */
    public void carregarPlugins() {
        getPluginsFolder().mkdirs();
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
        plugins.addAll(pluginManager.getPlugins());
    }

    /** Loads and enables the plugin whose bungee.yml is on the classpath (tests); its data folder is plugins/NAME. */
    public Plugin carregarDoClasspath() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("bungee.yml")) {
            yml = new Yaml().load(in);
        }
        PluginDescription descricao = new PluginDescription();
        descricao.setName(String.valueOf(yml.get("name")));
        descricao.setMain(String.valueOf(yml.get("main")));
        descricao.setVersion(String.valueOf(yml.get("version")));
        descricao.setFile(new File(getPluginsFolder(), descricao.getName() + ".jar"));
        // Plugin() only accepts BungeeCord's class loader, which cannot hold a class already on the classpath: build the
        // instance through the constructor Plugin keeps for tests, then init it as that class loader would.
        Class<?> classe = Class.forName(descricao.getMain());
        Plugin plugin = (Plugin) ReflectionFactory.getReflectionFactory().newConstructorForSerialization(classe,
                Plugin.class.getDeclaredConstructor(ProxyServer.class, PluginDescription.class)).newInstance(this, descricao);
        Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
        init.setAccessible(true);
        init.invoke(plugin, this, descricao);
        plugin.onLoad();
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    /** Runs one console line; returns the lines it printed. */
    public synchronized List<String> executar(String linha) {
        int antes = saida.size();
        String[] partes = linha.trim().split(" ", 3);
        switch (partes[0]) {
            case "prelogin" -> entrar(partes[1], partes[2], false);
            case "login" -> entrar(partes[1], partes[2], true);
            case "mensagem" -> mensagem(partes[1], partes[2]);
            case "stop" -> parar();
            default -> {
                int doisPontos = linha.indexOf(": ");
                if (doisPontos > 0) chat(linha.substring(0, doisPontos).trim(), linha.substring(doisPontos + 2));
                else imprimir("Linha desconhecida: " + linha);
            }
        }
        return new ArrayList<>(saida.subList(antes, saida.size()));
    }

    /** Disables the plugins, stops the scheduler and frees ProxyServer's instance for the next proxy. */
    public void parar() {
        for (Plugin plugin : plugins) plugin.onDisable();
        plugins.clear();
        agendador.parar();
        try {
            Field instancia = ProxyServer.class.getDeclaredField("instance");
            instancia.setAccessible(true);
            instancia.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        imprimir("Proxy parado.");
    }

    public List<String> getSaida() {
        return saida;
    }

    /** The player's ProxiedPlayer stand-in (created with address 127.0.0.1 if the player has not logged in). */
    public ProxiedPlayer jogador(String nome) {
        return conexao(nome, "127.0.0.1").como(ProxiedPlayer.class);
    }

    void imprimir(String texto) {
        saida.add(texto);
        System.out.println(texto);
    }

    static String texto(Object mensagem) {
        if (mensagem instanceof BaseComponent componente) mensagem = new BaseComponent[]{componente};
        String texto = mensagem instanceof BaseComponent[] componentes ? BaseComponent.toPlainText(componentes)
                : mensagem instanceof String[] linhas ? String.join("\n", linhas) : String.valueOf(mensagem);
        return ChatColor.stripColor(texto);
    }

    private Conexao conexao(String nome, String ip) {
        return jogadores.computeIfAbsent(nome, n -> new Conexao(this, n,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(StandardCharsets.UTF_8)), new InetSocketAddress(ip, 25565)));
    }

    private void entrar(String nome, String ip, boolean login) {
        jogadores.remove(nome);
        Conexao conexao = conexao(nome, ip);
        // Unlike BungeeCord, where PreLoginEvent and LoginEvent are async events whose callback
        // resumes the login once every registered intent completes, this callback does nothing and
        // the result is read as soon as callEvent returns, so a plugin that delays with
        // registerIntent is not waited for.
        PreLoginEvent preLogin = pluginManager.callEvent(new PreLoginEvent(conexao.como(net.md_5.bungee.api.connection.PendingConnection.class), (evento, erro) -> {}));
        if (recusado(nome, preLogin.isCancelled(), preLogin.getReason())) return;
        if (login) {
            LoginEvent evento = pluginManager.callEvent(new LoginEvent(conexao.como(net.md_5.bungee.api.connection.PendingConnection.class), (e, erro) -> {}));
            if (recusado(nome, evento.isCancelled(), evento.getReason())) return;
        }
        imprimir("[" + nome + "] " + (login ? "entrou" : "passou o pre-login") + " (" + ip + ")");
    }

    private boolean recusado(String nome, boolean cancelado, BaseComponent motivo) {
        if (cancelado) {
            jogadores.remove(nome);
            imprimir("[" + nome + "] recusado: " + (motivo == null ? "" : texto(motivo)));
        }
        return cancelado;
    }

    private void mensagem(String nome, String subcanal) {
        Conexao conexao = conexao(nome, "127.0.0.1");
        ByteArrayDataOutput dados = ByteStreams.newDataOutput();
        dados.writeUTF(subcanal);
        dados.writeUTF(conexao.uuid.toString());
        PluginMessageEvent evento = pluginManager.callEvent(new PluginMessageEvent(conexao.como(net.md_5.bungee.api.connection.Server.class),
                conexao.como(ProxiedPlayer.class), "BungeeCord", dados.toByteArray()));
        imprimir("[" + nome + "] mensagem " + subcanal + (evento.isCancelled() ? " cancelada" : " entregue"));
    }

    private void chat(String nome, String texto) {
        Conexao conexao = conexao(nome, "127.0.0.1");
        ChatEvent evento = pluginManager.callEvent(new ChatEvent(conexao.como(ProxiedPlayer.class), conexao.como(net.md_5.bungee.api.connection.Server.class), texto));
        imprimir("[" + nome + "] " + (evento.isCancelled() ? "cancelado: " : "enviado: ") + texto);
    }

    // ===== ProxyServer: what the plugin and BungeeCord's PluginManager use =====

    @Override public String getName() { return "ProxyStandIn"; }
    /**
     * A fixed string, unlike BungeeCord, which reports its own build version.
     */
    @Override public String getVersion() { return "1.21-R0.1"; }
    /**
     * Returns the key followed by the argument list, unlike BungeeCord, which gives the
     * translated, formatted message from its messages file.
     */
    @Override public String getTranslation(String chave, Object... args) { return chave + " " + List.of(args); }
    @Override public Logger getLogger() { return logger; }
    /**
     * Lists every name ever looked up through jogador, chat or mensagem, not only logged-in ones,
     * unlike BungeeCord, which lists only connected players; getOnlineCount counts the same
     * entries.
     */
    @Override public Collection<ProxiedPlayer> getPlayers() { return jogadores.values().stream().map(c -> c.como(ProxiedPlayer.class)).toList(); }
    @Override public ProxiedPlayer getPlayer(String nome) { return jogadores.containsKey(nome) ? jogador(nome) : null; }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { return getPlayers().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null); }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    /**
     * Unlike BungeeCord, neither stop kicks players or ends the JVM, and the reason is ignored:
     * both only run parar.
     */
    @Override public void stop() { parar(); }
    @Override public void stop(String motivo) { parar(); }
    @Override public void registerChannel(String canal) { canais.add(canal); }
    @Override public void unregisterChannel(String canal) { canais.remove(canal); }
    @Override public Collection<String> getChannels() { return canais; }
    @Override public CommandSender getConsole() { return console; }
    @Override public File getPluginsFolder() { return new File(pasta, "plugins"); }
    @Override public TaskScheduler getScheduler() { return agendador; }
    @Override public int getOnlineCount() { return jogadores.size(); }
    /**
     * Always empty, unlike BungeeCord, which takes disabled commands from its config.
     */
    @Override public Collection<String> getDisabledCommands() { return List.of(); }

    // ===== nobody calls these =====

    private static UnsupportedOperationException semUso() { return new UnsupportedOperationException("not in the proxy stand-in"); }
    /**
     * These throw, unlike BungeeCord, which returns its servers, config, handlers and versions and
     * really broadcasts messages.
     */
    @Override public Map<String, ServerInfo> getServers() { throw semUso(); }
    @Override public ServerInfo getServerInfo(String nome) { throw semUso(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw semUso(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw semUso(); }
    @Override public ReconnectHandler getReconnectHandler() { throw semUso(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw semUso(); }
    @Override public String getGameVersion() { throw semUso(); }
    @Override public int getProtocolVersion() { throw semUso(); }
    @Override public ServerInfo constructServerInfo(String nome, InetSocketAddress endereco, String motd, boolean restrito) { throw semUso(); }
    @Override public ServerInfo constructServerInfo(String nome, SocketAddress endereco, String motd, boolean restrito) { throw semUso(); }
    @Override public void broadcast(String mensagem) { throw semUso(); }
    @Override public void broadcast(BaseComponent... mensagem) { throw semUso(); }
    @Override public void broadcast(BaseComponent mensagem) { throw semUso(); }
    @Override public ProxyConfig getConfig() { throw semUso(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String parte) { throw semUso(); }
    @Override public Title createTitle() { throw semUso(); }
    @Override public Unsafe unsafe() { throw semUso(); }
}
