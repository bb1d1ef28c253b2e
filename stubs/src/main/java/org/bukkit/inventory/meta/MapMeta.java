// Stand-in for the Bukkit API (org.bukkit.inventory.meta.MapMeta): which map a filled map item shows.
package org.bukkit.inventory.meta;

import org.bukkit.map.MapView;

public interface MapMeta extends ItemMeta {
    int getMapId();

    void setMapId(int id);

    MapView getMapView();
}
