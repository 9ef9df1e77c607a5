/*
 * Base for key-driven controllers that steer one team's lines. setSlot pins a controller to one
 * line; SmartController otherwise asks the side's pickSlot.
 */
package app.soccer;

public abstract class SlotController {
    protected Formation side;
    protected PlayerLine slot;

    public SlotController(Formation side) {
        this.side = null;
        this.slot = null;
        this.side = side;
    }

    public abstract void reset();

    public abstract void holdKey(int elapsed);

    public abstract void pressKey(int keyCode);

    public abstract void releaseKey(int keyCode);

    public final void setSlot(PlayerLine slot) {
        this.slot = slot;
    }
}
