package app.soccer;

import javax.microedition.lcdui.Canvas;

/**
 * The wait before kick-off: forwards ticks and keys to the slot controller, and kicks off on FIRE
 * or 2000 ms after the scene began.
 */
public final class KickOffScene extends Scene
{
    private final GameContext game;
    private SlotController controller;
    private int idleTime;

    public KickOffScene(GameContext game0)
    {
        game = game0;
        // The controller is chosen once, from the settings as they stand when the scene is built.
        controller = ScreenUtils.createController(game0, game0.getPlayerSide(), game0.getSettings());
        idleTime = 0;
    }

    public final void onEnter()
    {
    }

    public final boolean isBusy()
    {
        return true;
    }

    public final void onLeave()
    {
        idleTime = 0;
    }

    public final boolean isFinished()
    {
        return false;
    }

    /**
     * Receives elapsed time; idleTime counts up until onLeave resets it.
     */
    public final void onTick(int elapsed)
    {
        controller.holdKey(elapsed);
        idleTime += elapsed;

        // Strictly over 2000 ms: with 50 ms ticks, the kick-off comes on the 41st tick, at 2050
        // ms.
        if (idleTime > 2000)
            game.getMatch().kickOff();
    }

    public final void onKeyPressed(int key)
    {
        if (GameCanvas.getInstance().getGameAction(key) == Canvas.FIRE) {
            game.getMatch().kickOff();
        }

        // FIRE is still passed to the controller after kicking off.
        controller.pressKey(key);
    }

    public final void onKeyReleased(int key)
    {
        controller.releaseKey(key);
    }
}
