/*
 * Base for the canvas screens: subclasses must paint and handle key presses, and may override the
 * tick, release and enter hooks. The view size comes from the shared GameCanvas instance.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;

public abstract class CanvasScreen {
    public void onTick(final long time) {
    }

    public abstract void paint2(final Graphics graphics);

    public abstract void onKeyPressed(final int keyCode, final int gameAction);

    public void onKeyReleased(final int keyCode, final int gameAction) {
    }

    public void onEnter() {
    }

    /**
     * This is final, so every screen reports the same period of 50.
     */
    public final int getFramePeriod() {
        return 50;
    }

    final int getViewWidth() {
        return GameCanvas.getInstance().getWidth();
    }

    final int getViewHeight() {
        return GameCanvas.getInstance().getHeight();
    }
}
