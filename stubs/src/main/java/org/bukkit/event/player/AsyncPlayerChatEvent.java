// Stand-in for the Bukkit API (org.bukkit.event.player.AsyncPlayerChatEvent): a player chats (here fired on the main thread).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends CancellablePlayerEvent {
    private String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        // Always synchronous here, unlike Bukkit.
        super(who);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
