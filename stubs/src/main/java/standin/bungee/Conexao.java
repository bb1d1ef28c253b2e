// Stands in for a connection on the BungeeCord proxy (InitialHandler, UserConnection, ServerConnection) and for its console: one handler answers each view.
package standin.bungee;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Views: PendingConnection (pre-login and login), ProxiedPlayer, the player's Server, and the console's CommandSender (uuid null). */
public class Conexao implements InvocationHandler {

    final ProxyStandIn proxy;
    final String nome;
    final UUID uuid;
    final InetSocketAddress endereco;
    private final Map<Class<?>, Object> vistas = new HashMap<>();

    Conexao(ProxyStandIn proxy, String nome, UUID uuid, InetSocketAddress endereco) {
        this.proxy = proxy;
        this.nome = nome;
        this.uuid = uuid;
        this.endereco = endereco;
    }

    <T> T como(Class<T> tipo) {
        return tipo.cast(vistas.computeIfAbsent(tipo, t -> Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, this)));
    }

    @Override
    public Object invoke(Object objeto, Method metodo, Object[] args) {
        switch (metodo.getName()) {
            case "getName": return nome;
            case "getUniqueId": return uuid;
            case "getUUID": return uuid.toString().replace("-", "");
            case "getAddress": case "getSocketAddress": return endereco;
            // Always true, even after disconnect, unlike BungeeCord, where it reports whether the
            // connection is still open.
            case "isConnected": return true;
            // Always false here, unlike BungeeCord, which follows the proxy's online mode setting.
            case "isOnlineMode": return false;
            case "hasPermission": return uuid == null;
            case "getPermissions": case "getGroups": return List.of();
            case "getServer": return como(net.md_5.bungee.api.connection.Server.class);
            case "sendMessage": case "sendMessages":
                proxy.imprimir((uuid == null ? "" : "[" + nome + "] recebe: ") + ProxyStandIn.texto(args[0]));
                return null;
            case "disconnect":
                proxy.imprimir("[" + nome + "] desconectado: " + ProxyStandIn.texto(args[0]));
                return null;
            case "toString": return "Conexao[" + nome + "]";
            case "hashCode": return System.identityHashCode(objeto);
            case "equals": return objeto == args[0];
            default: throw new UnsupportedOperationException(metodo.getName() + " not in the proxy stand-in");
        }
    }
}
