package app.soccer;

import javax.microedition.lcdui.Graphics;

/**
 * One match: the pitch, the ball, the phone's side (0) and the player's side (1), and the scenes
 * that run in turn: the wait before kick-off, play and the goal celebration.
 */
public final class GameContext extends CanvasScreen {
    private final SoccerMIDlet midlet;
    private final PitchOverlay pitch;
    private final Ball ball;
    private final Formation[] formations;
    private final GoalScreen goalScreen;
    private final SceneManager scenes;
    /**
     * Set by onGrab and cleared by clearBallHold; while it is set, onTick does not step either
     * side.
     */
    private boolean ballHeld;

    GameContext(SoccerMIDlet midlet) {
        this.midlet = midlet;
        this.pitch = new PitchOverlay(this, "/pitch.png");
        this.ball = new Ball(this.pitch, new String[] { "/ball0000.png", "/ball0001.png", "/ball0002.png" });

        String[] markers = { "/marker.png", "/marker_hl.png" };
        this.formations = new Formation[2];
        this.formations[0] = new Formation(this, "/redfront.png", "/redfront_hl.png", 0, false, markers);
        this.formations[1] = new Formation(this, "/blueback.png", "/blueback_hl.png", 1, true, markers);

        // Game mode 1 is sim, where FIRE holds the ball before the shot.
        boolean manual = midlet.getSaveData().readSetting(SettingsStore.SETTING_GAME_MODE) == 1;
        this.goalScreen = new GoalScreen(this, "/goal.png");
        // The scenes run in this order: kick-off wait, play, then the goal screen. The goal screen
        // is also kept in a field so onTick can ask whether it is done.
        this.scenes = new SceneManager(new Scene[] { new KickOffScene(this), new PlayerControl(this, manual), this.goalScreen });
        this.ballHeld = false;
    }

    final SettingsStore getSettings() {
        return this.midlet.getSaveData();
    }

    final PitchOverlay getPitch() {
        return this.pitch;
    }

    final Ball getBall() {
        return this.ball;
    }

    /**
     * The player's side.
     */
    final Formation getPlayerSide() {
        return this.formations[1];
    }

    final Formation getFormation(int side) {
        return this.formations[side];
    }

    /**
     * The phone's side.
     */
    final Formation getPhoneSide() {
        return this.formations[0];
    }

    final GameContext getMatch() {
        return this;
    }

    /**
     * Ends the wait before kick-off: the ball comes into play.
     */
    final void kickOff() {
        this.ball.kick();
    }

    final void onGrab() {
        this.ballHeld = true;
    }

    final void clearBallHold() {
        this.ballHeld = false;
    }

    /**
     * The ball left through a goal, 1 at the top and 0 at the bottom: the side attacking it scores,
     * and the ball leaves play so the goal counts once.
     */
    final void ballOut(int end) {
        // Each side whose direction equals the end scores once per call.
        for (int i = 0; i < this.formations.length; i++) {
            if (this.formations[i].getDirection() == end) {
                this.formations[i].scoreGoal();
            }
        }
        this.ball.reset();
    }

    final void resetField() {
        this.ball.reset();
    }

    final void refreshField() {
        GameCanvas.getInstance().repaint();
    }

    /**
     * Steps both sides unless the ball is held, then the scenes. Once the celebration of the goal
     * that brings a side to 8 is over, the match ends.
     */
    public final void onTick(long elapsed) {
        if (!this.ballHeld) {
            // elapsed is cast to int; frame times of about 50 ms fit easily.
            this.formations[0].step((int) elapsed);
            this.formations[1].step((int) elapsed);
        }
        this.scenes.update((int) elapsed);

        int own = getPlayerSide().getGoals();
        int other = getPhoneSide().getGoals();
        // Checked on every tick, so the result shows on the first tick when the goal screen is no
        // longer busy and reports finished.
        if ((own >= 8 || other >= 8) && !this.goalScreen.isBusy() && this.goalScreen.isFinished()) {
            // Only a win earns points, 100 per goal of margin: 8 to 3 gives 500, while a draw or a
            // loss gives 0.
            int points = own > other ? 100 * (own - other) : 0;
            this.midlet.showResult(getPlayerSide(), own, other, points);
        }
    }

    public final void onKeyPressed(int keyCode, int gameAction) {
        // The right soft key leaves for the title menu, which then offers to continue this match.
        if (keyCode == -7) {
            ScreenUtils.playCancel();
            this.midlet.showTitleMenu(false);
        } else {
            this.scenes.keyPressed(keyCode);
        }
    }

    public final void onKeyReleased(int keyCode, int gameAction) {
        this.scenes.keyReleased(keyCode);
    }

    public final void paint2(Graphics g) {
        int width = getViewWidth();
        int height = getViewHeight();

        // The origin is reset first, and the black fill then clears the whole view before anything
        // is drawn.
        ScreenUtils.moveTo(g, 0, 0);
        g.setClip(0, 0, width, height);
        g.setColor(0);
        g.fillRect(0, 0, width, height);

        // Paint order sets the layering: pitch, phone side, player side, ball, then the scene
        // overlays on top.
        this.pitch.paint(g);
        this.formations[0].render(g);
        this.formations[1].render(g);
        this.ball.paint(g);
        this.scenes.paint(g);

        // The phone's goals at the left, the player's at the right.
        ScreenUtils.moveTo(g, 0, 0);
        // The origin is reset again above because the scenes paint after the first reset.
        BitmapFont font = ScreenUtils.countFont;
        String own = String.valueOf(getPlayerSide().getGoals());
        font.drawString(g, String.valueOf(getPhoneSide().getGoals()), 2, 2);
        // Right-aligned with a 2-pixel margin: on a 176-pixel view, a 12-pixel score is drawn at x
        // 162.
        font.drawString(g, own, width - font.stringWidth(own) - 2, 2);
    }
}
