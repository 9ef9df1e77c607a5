/*
 * Stand-in for the phone's Nokia UI API (no registry serves it): the extended drawing interface,
 * with the one call the game makes.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
