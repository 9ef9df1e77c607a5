/*
 * Runs live play as a Scene. Each tick passes the elapsed time to the SlotController's holdKey and
 * moves the ball, and key presses drive kicks. In manual mode FIRE toggles a hold: grabbing gives
 * the controller the holding player's slot, pauses both formations and freezes the ball, and the
 * next FIRE kicks and resumes them. In the other mode, FIRE makes whichever player holds the ball
 * kick it. The scene counts as busy while the ball is active and never reports itself finished.
 */
package app.soccer;

import javax.microedition.lcdui.Canvas;

public class PlayerControl extends Scene {
    protected final GameContext game;
    protected SlotController controller;
    private boolean manualMode;
    private boolean holding;
    private Object whistleSound;

    public PlayerControl(GameContext g, boolean manual) {
        this.game = g;
        controller = ScreenUtils.createController(g, game.getPlayerSide(), game.getSettings());
        manualMode = manual;
        whistleSound = SoccerMIDlet.getInstance().getPlatform().loadSound("/WhistleGSM.wav", 1);
    }

    public final boolean isBusy() {
        return game.getBall().isActive();
    }

    public final void onEnter() {
        // Entering clears any leftover hold, so manual mode starts ungrabbed.
        game.clearBallHold();
        holding = false;
        controller.reset();
        SoccerMIDlet.getInstance().getPlatform().play(whistleSound, 2);
    }

    public final void onLeave() {
        controller.reset();
    }

    public final boolean isFinished() {
        return false;
    }

    public final void onTick(int elapsed) {
        controller.holdKey(elapsed);
        // The ball is frozen only while a manual grab is in progress.
        if (!manualMode || !holding) {
            game.getBall().update(elapsed);
        }
    }

    public final void onKeyReleased(int keyCode) {
        controller.releaseKey(keyCode);
    }

    public final void onKeyPressed(int keyCode) {
        if (keyCode == Canvas.KEY_NUM0) {
            // Key 0 still reaches the controller after the random kick.
            kickRandom();
        }
        controller.pressKey(keyCode);
        int action = GameCanvas.getInstance().getGameAction(keyCode);
        if (action == Canvas.FIRE && manualMode) {
            Formation form = game.getPlayerSide();
            if (holding) {
                releaseBall(form, game.getBall());
            } else {
                grabBall(form, game.getBall());
            }
        } else if (action == Canvas.FIRE && !manualMode) {
            Player holder = game.getPlayerSide().getHolder(game.getBall());
            if (holder != null) {
                holder.kick(game.getBall());
            }
        }
    }

    private void kickRandom() {
        Ball ball = game.getBall();
        FixedVector velocity = ball.getVelocity();
        // Only a nearly still ball, with both components strictly inside -8192..8192, gets a
        // random push. Each random component is clamped to ±98304.
        if ((velocity.x < 8192 && velocity.x > -8192) && (velocity.y < 8192 && velocity.y > -8192)) {
            int vx = ScreenUtils.nextRandom();
            int vy = ScreenUtils.nextRandom();
            if (vx > 98304) {
                vx = 98304;
            }
            if (vx < -98304) {
                vx = -98304;
            }
            if (vy > 98304) {
                vy = 98304;
            }
            if (vy < -98304) {
                vy = -98304;
            }
            ball.setVelocity(vx, vy);
        }
    }

    private void releaseBall(Formation formation, Ball ball) {
        Player holder = formation.getHolder(ball);
        if (holder != null) {
            holder.kick(ball);
        }
        // These steps run even without a holder, so a release always unpauses both sides.
        controller.setSlot(null);
        holding = false;
        game.clearBallHold();
        game.getPlayerSide().setPaused(false);
        game.getPhoneSide().setPaused(false);
    }

    private void grabBall(Formation formation, Ball ball) {
        Player holder = formation.getHolder(ball);
        // With no holder nothing is grabbed, and holding stays false.
        if (holder != null) {
            controller.setSlot(holder.getSlot());
            game.onGrab();
            holding = true;
            game.getPlayerSide().setPaused(true);
            game.getPhoneSide().setPaused(true);
        }
    }
}
