/*
 * Shows the goal banner between kick-offs. onEnter snapshots the total goal count, decides whether
 * this goal brings halftime, resets the field and plays the goal sound. onTick toggles a 300 ms
 * blink and ends the scene after 2500 ms, and any key ends it sooner. paint blinks the goal image
 * but keeps the halftime image steady. onLeave swaps the teams' sides when halftime was shown,
 * then resets both formations' slots.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GoalScreen extends Scene
{
    private final GameContext game;
    private int blinkTimer;
    private int elapsed;
    private boolean blinkOn;
    private boolean finished;
    private boolean isHalftime;
    private boolean halftimeShown;
    /**
     * Sum of both sides' goals taken in onEnter; isBusy compares the live total against it.
     */
    private int previousGoals;
    private final Image goalImage;
    private final Image halftimeImage;
    private Object goalSound;

    public GoalScreen(GameContext game, String goalId)
    {
        this.game = game;
        previousGoals = 0;
        SoccerMIDlet midlet = SoccerMIDlet.getInstance();
        goalImage = midlet.getImages().get(goalId);
        halftimeImage = midlet.getImages().get("/halftime.png");
        goalSound = midlet.getPlatform().loadSound("/GoalGSM.wav", 1);
        halftimeShown  = false;
    }

    public final void onEnter() {
        // Snapshot taken before anything else so isBusy reports false until another goal changes
        // the total.
        previousGoals = game.getFormation(0).getGoals() + game.getFormation(1).getGoals();
        int halftimeGoals = 4;
        // halftimeShown makes sure the side swap happens only once per match, even if another goal
        // keeps a count at 4.
        this.isHalftime = (game.getFormation(0).getGoals() == halftimeGoals || game.getFormation(1).getGoals() == halftimeGoals) && !halftimeShown;

        if (this.isHalftime)
            this.halftimeShown = true;

        blinkTimer = 0;
        elapsed = 0;
        blinkOn = false;
        finished = false;
        game.resetField();
        SoccerMIDlet.getInstance().getPlatform().play(goalSound, 3);
    }

    public final boolean isBusy() {
        int currentGoals = game.getFormation(0).getGoals() + game.getFormation(1).getGoals();
        // True only when the goal total has changed since onEnter.
        return currentGoals != previousGoals ? true : false;
    }

    public final void onLeave() {

        if (this.isHalftime)
            swapSides();

        Formation p1 = game.getFormation(0);
        Formation p2 = game.getFormation(1);
        p1.resetSlots();
        p2.resetSlots();
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void onKeyPressed(int k) {
        finished = true;
    }

    public final void onTick(int ticks) {
        blinkTimer += ticks;
        elapsed += ticks;

        // Every 300 ms the blink state flips, so the goal image is hidden and shown in alternate
        // 300 ms spans.
        if (blinkTimer >= 300) {
            blinkTimer = 0;
            blinkOn = !blinkOn;
        }

        if (elapsed >= 2500)
            finished = true;
    }

    public final void paint(Graphics g)
    {
        // Returning early leaves the goal image undrawn for this frame; halftime skips this so its
        // image never blinks.
        if (blinkOn && !isHalftime)
            return;

        PitchOverlay overlay = game.getPitch();
        Image img = goalImage;
        ScreenUtils.moveTo(g, overlay.getPlayArea().getLeft(), overlay.getPlayArea().getTop());
        int anchor = Graphics.HCENTER | Graphics.VCENTER;

        if (isHalftime)
            img = halftimeImage;

        g.drawImage(img, overlay.getPlayArea().getWidth() / 2, overlay.getPlayArea().getHeight() / 2, anchor);
    }

    /**
     * Gives side 0 the back-facing red images and side 1 the front-facing blue ones, exchanges
     * their directions, swaps the formations, then asks the game to rebuild the field for the new
     * layout.
     */
    private void swapSides() {
        Formation p1 = game.getFormation(0);
        Formation p2 = game.getFormation(1);
        p1.setImages("/redback.png", "/redback_hl.png");
        p2.setImages("/bluefront.png", "/bluefront_hl.png");
        int dir = p1.getDirection();
        p1.setDirection(p2.getDirection());
        p2.setDirection(dir);
        p1.swapWith(p2);
        game.refreshField();
    }


}
