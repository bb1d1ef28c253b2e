// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerCommandPreprocessEvent): a player typed a /command, not yet run.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends CancellablePlayerEvent {
    private String message;

    public PlayerCommandPreprocessEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Unchecked; Bukkit throws on empty.
        this.message = message;
    }
}
