/*
 * Models one team: a one-player keeper line, a line of three and a line of two, each placed at a
 * fixed y that is mirrored for side 1. Each step first finds which line, if any, has a player
 * touching the ball, then moves the lines. An automatic formation reads per-line move and shoot
 * flags from settings and runs autoStep. A non-automatic one sets every flag to 1 and runs
 * manualStep, with difficulty weights and a random intercept chance. render draws the lines and,
 * if showOverlay is set, a four-sprite trail from the holder toward the ball. The sprite images
 * and the scratch vector are static, so every formation shares them.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Formation {
    final GameContext context;
    /**
     * Index 0 is the keeper line, 1 the line of three and 2 the line of two. pickSlot and
     * otherSlots depend on this order.
     */
    PlayerLine[] lines = null;
    /**
     * Per-line flags where 1 lets autoStep or manualStep move the line. The line of aiShoots below
     * is the matching flag for kicking.
     */
    int[] aiMoves;
    int[] aiShoots;
    final PitchOverlay pitch;
    int goals;
    /**
     * 0 or 1. It picks the sign of the ball velocity that counts as coming toward this side, and
     * the fallback line in pickSlot.
     */
    int direction;
    boolean showOverlay;
    boolean paused;
    boolean automatic;
    boolean idle;
    int skill;
    /**
     * The holder and ballSlot are rewritten by findHolder at the start of every step, and stay
     * null and -1 when no player touches the ball.
     */
    private Player holder = null;
    private int ballSlot = -1;
    private static Image[] sprites = null;
    /**
     * frameIndex picks which of the four trail sprites is highlighted, and lastFrameTime throttles
     * its advance.
     */
    private int frameIndex = 0;
    private long lastFrameTime = 0L;
    /**
     * A static scratch vector shared by every formation, so its contents are valid only within one
     * drawBallTrail call.
     */
    private static FixedVector scratch = new FixedVector(0, 0);
    private SettingsStore settings;

    private int[] weights;

    /**
     * Per-line percentage ceilings for the intercept roll in tryIntercept. The weight array above
     * it holds the per-line move amounts for manualStep.
     */
    private int[] thresholds;
    private int tickCount;
    int frameNo;
    /**
     * Holds the two other line indices for each line, read at pickSlot * 2 and pickSlot * 2 + 1.
     */
    private static final int[] otherSlots;

    /**
     * Holds three thresholds per difficulty level, keeper line first, indexed as level * 3 + line.
     */
    private static final int[] levelThresholds;

    public Formation(GameContext context, String imageName, String flashImageName, int side, boolean automatic, String[] spriteNames) {
        this.context = context;
        this.pitch = this.context.getPitch();
        this.automatic = automatic;
        this.lines = new PlayerLine[3];
        this.goals = 0;
        // Any side other than 0 maps to direction 1.
        this.direction = ((side == 0) ? 0 : 1);
        this.showOverlay = true;
        this.paused = false;
        this.holder = null;
        this.ballSlot = -1;
        // Must run before the manual branch below, which overwrites the AI move and shoot flags
        // that loadCounters allocates.
        this.loadCounters();
        final Image image = SoccerMIDlet.getInstance().getImages().get(imageName);
        final Image flashImage = SoccerMIDlet.getInstance().getImages().get(flashImageName);
        // Side 0 measures from the top and the other side from the bottom. For example, with a
        // play height of 400 the lines sit at 392, 333 and 270.
        final int keeperY = (side == 0) ? 8 : (this.pitch.getPlayArea().getHeight() - 8);
        final int defenceY = (side == 0) ? 67 : (this.pitch.getPlayArea().getHeight() - 67);
        final int attackY = (side == 0) ? 130 : (this.pitch.getPlayArea().getHeight() - 130);
        // The keeper line has one player at the centre x and a spacing of 0.
        this.lines[0] = new PlayerLine(this, 1, this.pitch.getPlayArea().getWidth() >> 1, keeperY, 0, image, flashImage, this.pitch, 0);
        this.lines[1] = this.createLine(3, defenceY, image, flashImage, 1);
        this.lines[2] = this.createLine(2, attackY, image, flashImage, 2);
        // Only the first formation loads the sprites, so any later spriteNames are ignored.
        if (Formation.sprites == null) {
            loadImages(spriteNames);
        }
        this.frameNo = 0;
        if (!automatic) {
            this.settings = context.getSettings();
            this.skill = this.settings.readSetting(SettingsStore.SETTING_DIFFICULTY);
            this.showOverlay = false;
            this.tickCount = 0;
            this.loadThresholds();
            for (int i = 0; i < 3; ++i) {
                this.aiMoves[i] = 1;
                this.aiShoots[i] = 1;
            }
        }
    }

    final void setImages(final String imageName, final String flashImageName) {
        final Image image = SoccerMIDlet.getInstance().getImages().get(imageName);
        final Image flashImage = SoccerMIDlet.getInstance().getImages().get(flashImageName);
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i].setImages(image, flashImage);
        }
    }

    /**
     * Exchanges the base y of each matching line, so the two teams trade ends. direction is left
     * unchanged.
     */
    final void swapWith(final Formation formation) {
        for (int i = 0; i < this.lines.length; ++i) {
            final int baseY = this.lines[i].getBaseY();
            this.lines[i].setBaseY(formation.lines[i].getBaseY());
            formation.lines[i].setBaseY(baseY);
        }
    }

    final void setDirection(final int direction) {
        this.direction = direction;
    }

    /**
     * findHolder runs first each frame so that holder and ballSlot are current for the step and for
     * render.
     */
    final void step(final int delta) {
        ++this.frameNo;
        this.findHolder(this.context.getBall());
        if (this.automatic) {
            this.autoStep(delta);
        } else {
            this.manualStep(delta);
        }
    }

    final void render(final Graphics graphics) {
        // Translates drawing into play-area coordinates, shifted up by the pitch's vertical scroll
        // offset.
        ScreenUtils.moveTo(graphics, this.pitch.getPlayArea().getLeft(), this.pitch.getPlayArea().getTop() - this.pitch.getOffsetY());
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i].paint(graphics);
        }
        if (this.showOverlay) {
            this.drawBallTrail(graphics, this.context.getBall());
        }
    }

    final void setPaused(final boolean paused) {
        this.paused = paused;
    }

    public final int getGoals() {
        return this.goals;
    }

    public final void scoreGoal() {
        ++this.goals;
    }

    public final void resetSlots() {
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i].reset();
        }
    }

    public final void moveSlot(final int delta, final int slotIndex) {
        this.lines[slotIndex].move(delta);
    }

    /**
     * Ignores its argument and returns the holder cached by the last findHolder call.
     */
    public final Player getHolder(final Ball ball) {
        return this.holder;
    }

    /**
     * Lines are checked in index order, so a keeper touching the ball wins over the other lines.
     */
    private void findHolder(final Ball ball) {
        this.holder = null;
        this.ballSlot = -1;
        for (int i = 0; i < this.lines.length; ++i) {
            final Player playerAt = this.lines[i].findPlayerAt(ball);
            if (playerAt != null) {
                this.holder = playerAt;
                this.ballSlot = i;
                break;
            }
        }
    }

    final int pickSlot(final Ball ball) {
        this.getHolder(ball);
        if (this.ballSlot != -1) {
            return this.ballSlot;
        }
        final int ballY = FixedMath.toInt(ball.getPosition().y);
        final boolean b = ball.getVelocity().y > 0;
        final int direction = this.direction;
        final boolean reverse = (direction == 0 && !b) || (direction == 1 && b);
        int i = (reverse ? (this.lines.length - 1) : 0);
        final int end = reverse ? -1 : this.lines.length;
        final int step = reverse ? -1 : 1;
        // stop at the first line lying at or beyond the ball's row in its direction of travel
        for (; i != end && ((!b || this.lines[i].getBaseY() < ballY) && (b || this.lines[i].getBaseY() >= ballY)); i += step) {}
        int slot;
        if (i == this.lines.length || i == -1) {
            if (this.direction == 0) {
                slot = (b ? 2 : 0);
            } else {
                slot = (b ? 0 : 2);
            }
        } else {
            slot = i;
        }
        return slot;
    }

    public final int getDirection() {
        return this.direction;
    }

    final int getAiMoves(final int slotIndex) {
        return this.aiMoves[slotIndex];
    }

    final int getAiShoots(final int slotIndex) {
        return this.aiShoots[slotIndex];
    }

    /**
     * True only when the AI moves and shoots for all three lines, as a manual side starts.
     */
    final boolean isSettled() {
        return this.getAiMoves(0) + this.getAiMoves(1) + this.getAiMoves(2) + this.getAiShoots(0) + this.getAiShoots(1) + this.getAiShoots(2) == 6;
    }

    final boolean isAutomatic() {
        return this.automatic;
    }

    /**
     * The ball is in fixed point while the player is in pixels, so the player's coordinates are
     * converted first. For direction 0, the ball must be more than margin below the player. For
     * direction 1, it must be more than margin above.
     */
    protected final boolean canReach(final Player player, final Ball ball, final int margin) {
        final int y = ball.getPosition().y;
        final int x = ball.getPosition().x;
        boolean ahead = (y - FixedMath.toFixed(player.getPosition().y) > margin);
        if (this.getDirection() != 0) {
            ahead = (y - FixedMath.toFixed(player.getPosition().y) < -margin);
        }
        return ahead || (FixedMath.toInt(y - FixedMath.toFixed(player.getPosition().y)) == 0 && FixedMath.toInt(x) == 0);
    }

    /**
     * Draws four sprites starting at the holder and stepping 9 times the clamped holder-to-ball
     * vector. The sprite at frameIndex uses sprites[1] and the rest use sprites[0]. frameIndex
     * advances at most once per 100 ms, and it resets when no one holds the ball.
     */
    private void drawBallTrail(final Graphics graphics, final Ball ball) {
        final Player holder = this.getHolder(ball);
        if (holder == null) {
            this.frameIndex = 0;
            this.lastFrameTime = 0L;
            return;
        }
        int x = FixedMath.toFixed(holder.getPosition().x);
        int y = FixedMath.toFixed(holder.getPosition().y);
        Formation.scratch.x = ball.getPosition().x - x;
        Formation.scratch.y = ball.getPosition().y - y;
        Formation.scratch.clamp();
        final int spacing = 9;
        final int stepY = spacing * Formation.scratch.y;
        final int anchor = Graphics.HCENTER | Graphics.VCENTER;
        final int stepX = spacing * Formation.scratch.x;
        for (int i = 0; i < 4; ++i) {
            graphics.drawImage((i == this.frameIndex) ? Formation.sprites[1] : Formation.sprites[0], FixedMath.toInt(x), FixedMath.toInt(y), anchor);
            x += stepX;
            y += stepY;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        if (this.lastFrameTime + 100L < currentTimeMillis) {
            this.frameIndex = (this.frameIndex + 1) % 4;
            this.lastFrameTime = currentTimeMillis;
        }
    }

    /**
     * Example: with count 3 and an image width of 20, the sum is 2 * 18 + 60 = 96, which halves to
     * 48. On a 176 px wide area this gives x = 83 - 48 + 5 + 10 = 50.
     */
    private PlayerLine createLine(final int count, final int y, final Image image, final Image flashImage, final int index) {
        final int width = image.getWidth();
        final int margin = 5;
        final int gaps = count - 1;
        final int spacing = 38;
        // centre a row of players spaced 38 px apart within the play area
        final int x = (this.pitch.getPlayArea().getWidth() - 10) / 2 - (gaps * (spacing - width) + count * width >> 1) + margin + (width >> 1);
        return new PlayerLine(this, count, x, y, spacing, image, flashImage, this.pitch, index);
    }

    /**
     * idle stays true only if the player moves and shoots with every line, which stops autoStep
     * entirely.
     */
    private void loadCounters() {
        final SettingsStore settings = this.context.getSettings();
        this.aiMoves = new int[3];
        this.aiShoots = new int[3];
        this.idle = true;
        for (int i = 0; i < 3; ++i) {
            // The settings slots are consecutive, one per line, starting at SETTING_KEEPER_MOVE
            // and SETTING_KEEPER_SHOOT.
            this.aiMoves[i] = settings.readSetting(SettingsStore.SETTING_KEEPER_MOVE + i);
            this.aiShoots[i] = settings.readSetting(SettingsStore.SETTING_KEEPER_SHOOT + i);
            this.idle &= (this.aiMoves[i] == 0 && this.aiShoots[i] == 0);
        }
    }

    private static void loadImages(final String[] spriteNames) {
        Formation.sprites = new Image[spriteNames.length];
        for (int i = 0; i < spriteNames.length; ++i) {
            Formation.sprites[i] = ScreenUtils.loadImage(spriteNames[i]);
        }
    }

    /**
     * Only the line nearest the ball chases it, and only when the AI moves it. The keeper
     * just scrolls while the ball is slow and more than 16 px away, not coming toward it, or 30 px
     * or more away. The other two lines are nudged every step.
     */
    public final void autoStep(final int delta) {
        if (this.idle || this.paused) {
            return;
        }
        final Ball ball = this.context.getBall();
        if (!ball.isActive()) {
            return;
        }
        final int pickSlot = this.pickSlot(ball);
        if (this.getAiMoves(pickSlot) == 1) {
            // 4096 is 1/16 in 16.16 fixed point.
            final int threshold = 4096;
            final int vy = ball.getVelocity().y;
            final int by = ball.getPosition().y;
            final PlayerLine playerLine = this.lines[pickSlot];
            final int ballY = FixedMath.toInt(by);
            final int distance = Math.abs(ballY - playerLine.getBaseY());
            final boolean slowAndFar = (Math.abs(vy) < threshold && distance > 16);
            // Example for direction 0: a vy of -8192 is incoming. At a distance of 20, slowAndFar
            // and farAway are both false, so even the keeper line tracks the ball with computeX.
            final boolean notIncoming = (vy >= -threshold && this.direction == 0) || (vy <= threshold && this.direction == 1);
            final boolean farAway = distance >= 30;
            if (pickSlot == 0 && (slowAndFar || notIncoming || farAway)) {
                this.lines[pickSlot].limitScroll(1);
            } else {
                this.lines[pickSlot].computeX(ball, 1);
            }
        }
        // The tackle check runs even when the chosen line was not moved this step.
        this.checkTackle(pickSlot, ball);
        this.nudgeSlot(Formation.otherSlots[pickSlot * 2 + 0]);
        this.nudgeSlot(Formation.otherSlots[pickSlot * 2 + 1]);
    }

    /**
     * Only a player of the chosen line touching the ball can kick, and only when the AI shoots for
     * that line.
     */
    private void checkTackle(final int slotIndex, final Ball ball) {
        if (this.getAiShoots(slotIndex) != 1) {
            return;
        }
        final Player player = this.lines[slotIndex].findPlayerAt(ball);
        if (player == null) {
            return;
        }
        // The keeper gets a negative margin of 1/4 in fixed point (-16384), so it can kick a ball
        // slightly behind it.
        if (this.canReach(player, ball, (slotIndex == 0) ? -16384 : 0)) {
            player.kick(ball);
        }
    }

    private void nudgeSlot(final int slotIndex) {
        if (this.getAiMoves(slotIndex) == 1) {
            this.lines[slotIndex].limitScroll(1);
        }
    }

    /**
     * Like autoStep but with a wider incoming threshold, 1/4 in fixed point against 1/16, per-line
     * weights from skill, and a chance-based intercept instead of a direct kick.
     */
    private void manualStep(final int delta) {
        if (this.paused) {
            return;
        }
        final Ball ball = this.context.getBall();
        if (!ball.isActive()) {
            return;
        }
        ++this.tickCount;
        // on the lowest skill level the side only reacts every other tick
        if (this.skill == 0 && (this.tickCount & 0x1) == 0x0) {
            return;
        }
        final int pickSlot = this.pickSlot(ball);
        // 16384 is 1/4 in fixed point.
        final int threshold = 16384;
        final int vy = ball.getVelocity().y;
        final boolean notIncoming = (vy >= -threshold && this.direction == 0) || (vy <= threshold && this.direction == 1);
        final int by = ball.getPosition().y;
        final PlayerLine playerLine = this.lines[pickSlot];
        final boolean farAway = Math.abs(FixedMath.toInt(by) - playerLine.getBaseY()) >= 30;
        if (pickSlot == 0 && (notIncoming || farAway)) {
            // Each line moves by its weight, which is 2 on difficulty 2 and 1 otherwise.
            playerLine.limitScroll(this.weights[pickSlot]);
        } else {
            playerLine.computeX(ball, this.weights[pickSlot]);
        }
        // A holder exists only when pickSlot returned the holder's own line, so guard indexes the
        // thresholds of that line.
        if (this.holder != null) {
            this.guard(pickSlot, ball);
        }
        final int firstOther = Formation.otherSlots[pickSlot * 2 + 0];
        this.lines[firstOther].limitScroll(this.weights[firstOther]);
        final int secondOther = Formation.otherSlots[pickSlot * 2 + 1];
        this.lines[secondOther].limitScroll(this.weights[secondOther]);
    }

    private void guard(final int slotIndex, final Ball ball) {
        this.tryIntercept(this.lines[slotIndex], ball, slotIndex, (slotIndex == 0) ? -16384 : 0);
    }

    /**
     * Kicks when the ball's speed term plus a roll from nextRandom(100) stays within the line's
     * threshold and canReach holds. A still ball against a threshold of 85 needs a roll of 85 or
     * less. Adding a vx of 1.0 contributes 12, so the roll must then be 73 or less.
     */
    private void tryIntercept(final PlayerLine line, final Ball ball, final int slotIndex, final int margin) {
        final Player holder = this.holder;
        if (FixedMath.toInt((Math.abs(ball.getVelocity().x) + Math.abs(ball.getVelocity().y)) * 12) + ScreenUtils.nextRandom(100) <= this.thresholds[slotIndex] && this.canReach(holder, ball, margin)) {
            holder.kick(ball);
        }
    }

    /**
     * level must be 0 to 2, otherwise the levelThresholds lookup goes out of bounds. Example:
     * level 1 gives 90, 85 and 80 with weights of 1.
     */
    private void loadThresholds() {
        final byte level = this.settings.readSetting(SettingsStore.SETTING_DIFFICULTY);
        this.weights = new int[3];
        this.thresholds = new int[3];
        for (int i = 0; i < this.weights.length; ++i) {
            this.weights[i] = ((level == 2) ? 2 : 1);
        }
        this.thresholds[0] = Formation.levelThresholds[level * 3 + 0];
        this.thresholds[1] = Formation.levelThresholds[level * 3 + 1];
        this.thresholds[2] = Formation.levelThresholds[level * 3 + 2];
    }

    static {
        otherSlots = new int[] { 1, 2, 0, 2, 0, 1 };
        levelThresholds = new int[] { 85, 80, 75, 90, 85, 80, 100, 100, 100 };
    }
}
