// Stand-in for the Bukkit API (org.bukkit.map.MapCanvas): the 128x128 surface a renderer draws on.
package org.bukkit.map;

import java.awt.Image;

public interface MapCanvas {
    MapView getMapView();

    void drawImage(int x, int y, Image image);
}
