package app.soccer;

import javax.microedition.lcdui.Graphics;

public abstract class Scene {
    public abstract boolean isBusy();

    public void onReset() {
    }

    public abstract void onKeyPressed(int i);

    public void onKeyReleased(int i) {
    }

    public abstract boolean isFinished();

    public void onRelease() {
    }

    public void paint(Graphics g) {
    }

    public void onKeyRepeated(int key) {
    }
}
