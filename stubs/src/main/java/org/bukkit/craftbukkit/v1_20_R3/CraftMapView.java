// Stand-in for CraftBukkit's maps (CraftMapView): a numbered map drawn by its renderers when a player holds it.
package org.bukkit.craftbukkit.v1_20_R3;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.entity.Player;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapView implements MapView {
    private final int id;
    private final List<MapRenderer> renderers = new ArrayList<>();
    private CraftMapCanvas canvas;

    CraftMapView(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public List<MapRenderer> getRenderers() {
        return new ArrayList<>(renderers); // a copy, as the server gives
    }

    @Override
    public void addRenderer(MapRenderer renderer) {
        renderers.add(renderer);
    }

    @Override
    public boolean removeRenderer(MapRenderer renderer) {
        return renderers.remove(renderer);
    }

    /** Draws the map for a player once, on a fresh canvas, and keeps that canvas. */
    void desenhar(Player player) {
        CraftMapCanvas novo = new CraftMapCanvas(this);
        for (MapRenderer renderer : new ArrayList<>(renderers)) {
            renderer.render(this, novo, player);
        }
        canvas = novo;
    }

    /** The canvas of the last drawing, or null if none was drawn. */
    public CraftMapCanvas getCanvas() {
        return canvas;
    }
}
