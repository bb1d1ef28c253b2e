// Stand-in for Paper's PlayerHandshakeEvent: fired with a login handshake's server-address field; when not cancelled the server uses the data set here, when failed it refuses the connection with the fail message.
// Packed apart (stubs' jar with classifier paper): with it on the stand-in server's class path the server runs as Paper, without it as Spigot.
package com.destroystokyo.paper.event.player;

import java.util.UUID;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerHandshakeEvent extends Event implements Cancellable {
    private final String originalHandshake;
    private boolean cancelled;
    private String serverHostname;
    private String socketAddressHostname;
    private UUID uniqueId;
    private String propertiesJson;
    private boolean failed;
    private String failMessage = "If you wish to use IP forwarding, please enable it in your BungeeCord config as well!";

    public PlayerHandshakeEvent(String originalHandshake, boolean cancelled) {
        this.originalHandshake = originalHandshake;
        this.cancelled = cancelled;
    }

    public String getOriginalHandshake() {
        return originalHandshake;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public String getServerHostname() {
        return serverHostname;
    }

    public void setServerHostname(String serverHostname) {
        this.serverHostname = serverHostname;
    }

    public String getSocketAddressHostname() {
        return socketAddressHostname;
    }

    public void setSocketAddressHostname(String socketAddressHostname) {
        this.socketAddressHostname = socketAddressHostname;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPropertiesJson() {
        return propertiesJson;
    }

    public void setPropertiesJson(String propertiesJson) {
        this.propertiesJson = propertiesJson;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
