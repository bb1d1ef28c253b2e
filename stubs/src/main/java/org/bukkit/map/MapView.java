// Stand-in for the Bukkit API (org.bukkit.map.MapView): a numbered map and the renderers that draw it.
package org.bukkit.map;

import java.util.List;

public interface MapView {
    int getId();

    List<MapRenderer> getRenderers();

    void addRenderer(MapRenderer renderer);

    boolean removeRenderer(MapRenderer renderer);
}
