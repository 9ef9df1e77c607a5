/*
 * Defines the scene lifecycle: subclasses must report busy and finished state and handle ticks,
 * while the enter, leave, paint and key hooks default to doing nothing.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    public abstract boolean isBusy();

    public void onEnter() {
    }

    public abstract void onTick(int elapsed);

    public void onKeyPressed(int i) {
    }

    public abstract boolean isFinished();

    public void onLeave() {
    }

    public void paint(Graphics g) {
    }

    public void onKeyReleased(int key) {
    }
}
