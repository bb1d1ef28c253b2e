// Stand-in for the Bukkit API (org.bukkit.event.Event): something that happened, passed to listeners by PluginManager.callEvent.
package org.bukkit.event;

public abstract class Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final boolean async;

    protected Event() {
        this(false);
    }

    protected Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isAsynchronous() {
        return async;
    }

    /** Listeners are found by their parameter type, so every event may share one list. */
    public HandlerList getHandlers() {
        // Bukkit keeps a list per class.
        return HANDLERS;
    }
}
