// Stand-in for Bukkit's plugin manager (SimplePluginManager): the loaded plugins, their listeners, and events passed to them.
package org.bukkit.craftbukkit.v1_20_R3;

import com.comphenix.protocol.ProtocolLibrary;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftPluginManager implements PluginManager {
    private final CraftServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registro> registros = new CopyOnWriteArrayList<>();

    private record Registro(Listener listener, Method method, Class<?> type, EventPriority priority, boolean ignoreCancelled, Plugin plugin) {
    }

    CraftPluginManager(CraftServer server) {
        this.server = server;
    }

    synchronized void adicionar(Plugin plugin) {
        if (plugins.containsKey(plugin.getName())) {
            throw new IllegalStateException("Já há um plugin chamado " + plugin.getName());
        }
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            server.imprimir("[Servidor] Ativando " + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(true);
            } catch (Throwable e) {
                server.erro("Erro ao ativar " + plugin.getDescription().getFullName(), e);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            server.imprimir("[Servidor] Desativando " + plugin.getDescription().getFullName());
            try {
                ((JavaPlugin) plugin).setEnabled(false);
            } catch (Throwable e) {
                server.erro("Erro ao desativar " + plugin.getDescription().getFullName(), e);
            }
            server.getScheduler().cancelTasks(plugin);
            // Bukkit also unregisters the plugin's services and messaging channels here; this stub
            // leaves its outgoing channels registered.
            registros.removeIf(r -> r.plugin == plugin);
            ProtocolLibrary.getProtocolManager().removePacketListeners(plugin); // as ProtocolLib does when a plugin is disabled
        }
    }

    /** True when some listener takes events of this type (Paper fires its handshake event only then). */
    boolean temOuvintes(Class<? extends Event> tipo) {
        return registros.stream().anyMatch(r -> r.type.isAssignableFrom(tipo));
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException(plugin.getName() + " tentou registrar " + listener + " estando desativado");
        }
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getDeclaredMethods()));
        methods.addAll(List.of(listener.getClass().getMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            registros.add(new Registro(listener, method, method.getParameterTypes()[0], handler.priority(), handler.ignoreCancelled(), plugin));
        }
    }

    void desregistrar(Listener listener) {
        registros.removeIf(r -> r.listener == listener);
    }

    @Override
    public void callEvent(Event event) {
        // A handler here gets every event that is an instance of its parameter type. Bukkit routes
        // events by the HandlerList of the class that declares getHandlerList, and refuses
        // handlers for a type without one. It also throws when a synchronous event is called off
        // the main thread, or an asynchronous one on it.
        List<Registro> ordem = registros.stream().sorted(Comparator.comparing(Registro::priority)).toList();
        for (Registro r : ordem) {
            if (!r.type.isInstance(event) || r.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                r.method.invoke(r.listener, event);
            } catch (InvocationTargetException e) {
                server.erro("Não foi possível passar " + event.getEventName() + " para " + r.plugin.getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                server.erro("Não foi possível passar " + event.getEventName() + " para " + r.plugin.getDescription().getFullName(), e);
            }
        }
    }
}
