// Stand-in for CraftBukkit's player (CraftPlayer): prints what the player receives, one line each, prefixed with the name.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final CraftPlayerInventory inventory = new CraftPlayerInventory(this);
    private Inventory openInventory;
    private Location location;
    private float walkSpeed = 0.2f;
    boolean online;
    boolean emHandshake; // a connection still in its handshake (ProtocolLib's temporary player): a kick ends it

    CraftPlayer(CraftServer server, String name, InetSocketAddress address) {
        this(server, name, CraftServer.offlineUuid(name), address);
    }

    /** A player whose UUID the server took from the forwarded handshake (BungeeCord's ip-forward). */
    CraftPlayer(CraftServer server, String name, UUID uuid, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        // Every player starts in the first world at 0.5, 64, 0.5, not at a saved position as on a
        // real server.
        this.location = new Location(server.getWorlds().get(0), 0.5, 64, 0.5);
    }

    /** Prints a line for this player, as long as they are connected. */
    private void mostrar(String linha) {
        // Lines go to the stub server's output instead of to a client connection.
        if (online) {
            server.imprimir("[" + name + "] " + linha);
        }
    }

    @Override
    public void sendMessage(String message) {
        mostrar("mensagem: " + message);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                mostrar("mensagem: " + BaseComponent.toLegacyText(components) + clique(components));
            }
        };
    }

    private static String clique(BaseComponent... components) {
        for (BaseComponent component : components) {
            ClickEvent click = component.getClickEvent();
            if (click != null) {
                return " (clique: " + click.getAction() + " " + click.getValue() + ")";
            }
            String dentro = component.getExtra() == null ? "" : clique(component.getExtra().toArray(new BaseComponent[0]));
            if (!dentro.isEmpty()) {
                return dentro;
            }
        }
        return "";
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(this, permission);
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public void setOp(boolean op) {
        server.setOp(name, op);
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void kickPlayer(String message) {
        if (online) {
            mostrar("expulso: " + message);
            server.remover(this);
        } else if (emHandshake) {
            emHandshake = false;
            server.imprimir("[" + name + "] expulso: " + message);
        }
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        mostrar("título: " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle) + " (" + fadeIn + "/" + stay + "/" + fadeOut + ")");
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        sendTitle(title, subtitle, 10, 70, 20);
    }

    @Override
    public void resetTitle() {
        mostrar("título apagado");
    }

    @Override
    public void playSound(Location where, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored and only the sound name is printed, while a real
        // server plays the sound at that location.
        mostrar("som: " + sound);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // CraftBukkit throws ChannelNotRegisteredException for an unregistered channel, not
        // IllegalArgumentException, and also rejects oversized messages, which this stub does not
        // check.
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException(source.getName() + " não registrou o canal de saída " + channel);
        }
        mostrar("mensagem de plugin " + channel + ": " + comoTextos(message));
    }

    /** The bytes read as a sequence of writeUTF strings, or their count if they are not. */
    private static String comoTextos(byte[] bytes) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        List<String> textos = new ArrayList<>();
        try {
            while (in.available() > 0) {
                textos.add(in.readUTF());
            }
            return String.join(" | ", textos);
        } catch (IOException e) {
            return bytes.length + " bytes";
        }
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        if (value < -1 || value > 1) {
            throw new IllegalArgumentException(value + " fora de -1..1");
        }
        walkSpeed = value;
    }

    @Override
    public CraftPlayerInventory getInventory() {
        return inventory;
    }

    /** The inventory opened with openInventory and not yet closed, or null. */
    public Inventory getInventarioAberto() {
        return openInventory;
    }

    @Override
    public void openInventory(Inventory opened) {
        closeInventory();
        openInventory = opened;
        mostrar("inventário aberto: " + (opened instanceof CraftInventory ? ((CraftInventory) opened).getTitle() : ""));
        for (int slot = 0; slot < opened.getSize(); slot++) {
            if (online && opened.getItem(slot) != null) {
                server.imprimir("  slot " + slot + ": " + opened.getItem(slot));
            }
        }
    }

    @Override
    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed != null) {
            openInventory = null;
            mostrar("inventário fechado: " + (closed instanceof CraftInventory ? ((CraftInventory) closed).getTitle() : ""));
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    /** The player now holds this item: shown, and a map is drawn for them once. */
    void segurar(ItemStack item) {
        mostrar("item na mão: " + (item == null ? Material.AIR : item));
        // A real server keeps rendering a held map while it is in view; this stub renders it once
        // per call.
        if (item != null && (item.getType() == Material.FILLED_MAP || item.getType() == Material.MAP)) {
            Object meta = item.getItemMeta();
            int id = meta instanceof MapMeta && ((MapMeta) meta).getMapId() >= 0 ? ((MapMeta) meta).getMapId() : item.getDurability();
            server.getMap(id).desenhar(this);
            mostrar("mapa " + id + " desenhado");
        }
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
