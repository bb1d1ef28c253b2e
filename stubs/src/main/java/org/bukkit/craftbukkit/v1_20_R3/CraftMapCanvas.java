// Stand-in for CraftBukkit's map canvas (CraftMapCanvas): keeps the 128x128 pixels drawn.
package org.bukkit.craftbukkit.v1_20_R3;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapView;

public class CraftMapCanvas implements MapCanvas {
    private final MapView view;
    private final BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);

    CraftMapCanvas(MapView view) {
        this.view = view;
    }

    @Override
    public MapView getMapView() {
        return view;
    }

    @Override
    public void drawImage(int x, int y, Image drawn) {
        Graphics2D g = image.createGraphics();
        // The image is kept as ARGB pixels; CraftBukkit converts drawn images to map palette
        // colours.
        g.drawImage(drawn, x, y, null);
        g.dispose();
    }

    public BufferedImage getImage() {
        return image;
    }
}
