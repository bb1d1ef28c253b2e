// Stand-in helper for the Bukkit API's cancellable player events (Bukkit repeats this in each event class).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

abstract class CancellablePlayerEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;

    CancellablePlayerEvent(Player who) {
        super(who);
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
