/*
 * Stand-in for the phone's Nokia UI API (no registry serves it): hands out a DirectGraphics that
 * draws through the given MIDP Graphics. The game passes manipulation 0 (none) only.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils {
    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {
            // Manipulation is ignored, where Nokia's flips and rotates.
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                graphics.drawImage(image, x, y, anchor);
            }
        };
    }
}
