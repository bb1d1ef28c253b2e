// Stand-in for CraftBukkit's filled map meta (CraftMetaMap): the id of the map shown.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import org.bukkit.Bukkit;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

public class CraftMetaMap extends CraftMetaItem implements MapMeta {
    private int mapId = -1;

    @Override
    public int getMapId() {
        return mapId;
    }

    @Override
    public void setMapId(int id) {
        this.mapId = id;
    }

    @Override
    public MapView getMapView() {
        // Without an id this stub gives null, while CraftBukkit throws IllegalStateException.
        return mapId < 0 ? null : Bukkit.getMap(mapId);
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && mapId == ((CraftMetaMap) o).mapId;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + mapId;
    }
}
