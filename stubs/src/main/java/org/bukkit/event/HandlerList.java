// Stand-in for the Bukkit API (org.bukkit.event.HandlerList): here only a token, and unregisterAll for a listener.
package org.bukkit.event;

import java.util.function.Consumer;

public class HandlerList {
    /** Set by the running server: how a listener is taken off. */
    private static Consumer<Listener> desregistrar = listener -> { };

    public static void setDesregistrar(Consumer<Listener> acao) {
        desregistrar = acao;
    }

    public static void unregisterAll(Listener listener) {
        // No-op until set, unlike Bukkit.
        desregistrar.accept(listener);
    }
}
