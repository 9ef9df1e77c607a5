package app.soccer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One player sprite in a line. Its position is in whole pixels, while the ball works in 16.16 fixed
 * point with 65536 as 1.
 */
public final class Player {
    private final PlayerLine slot;
    private Image image;
    private Image flashImage;
    private FixedVector position;
    private int imageWidth;
    private int kickPower;
    private long flashUntil;
    /**
     * Shared by all players as scratch space, so kick is not reentrant and overwrites it on every
     * call.
     */
    private static FixedVector tmp;
    /**
     * Loaded by the first player built and shared by all later ones. If the platform returns null,
     * each new player tries again.
     */
    private static Object kickSound;

    public Player(PlayerLine slot, Image image, Image flashImage) {
        this.position = new FixedVector(0, 0);
        this.slot = slot;
        this.image = image;
        this.flashImage = flashImage;
        // The width is taken from the first image only; setImages does not update it.
        this.imageWidth = this.image.getWidth();
        this.flashUntil = 0L;
        // Players get kick power 11 on a manual side or when the AI shoots for their line,
        // otherwise 13.
        this.kickPower = ((this.slot.getOwner().getAiShoots(this.slot.getIndex()) == 1 || !this.slot.getOwner().isAutomatic()) ? 11 : 13);
        if (Player.kickSound == null) {
            Player.kickSound = SoccerMIDlet.getInstance().getPlatform().loadSound("/BallHitGSM.wav", 1);
        }
    }

    public final void setImages(Image image, Image flashImage) {
        this.image = image;
        this.flashImage = flashImage;
    }

    public final void setPosition(final int x, final int y) {
        this.position.set(x, y);
    }

    public final FixedVector getPosition() {
        return this.position;
    }

    public final void move(final int x, final int y) {
        this.position.x += x;
        this.position.y += y;
    }

    public final PlayerLine getSlot() {
        return this.slot;
    }

    final int getKickPower() {
        return this.kickPower;
    }

    /**
     * Aims the ball away from the player. A near-horizontal offset is often pushed to a vertical
     * component of plus or minus 2. Within 1 unit of distance the ball goes straight along the
     * side's direction. Speed grows as the ball gets closer.
     */
    public final void kick(final Ball ball) {
        // The position is in whole pixels, so it is converted to 16.16 before it is subtracted
        // from the ball position.
        final int x = FixedMath.toFixed(this.position.x);
        final int y = FixedMath.toFixed(this.position.y);
        final Formation owner = this.slot.getOwner();
        Player.tmp.copyFrom(ball.getPosition());
        Player.tmp.x -= x;
        Player.tmp.y -= y;
        int distSq = FixedMath.multiply(Player.tmp.x, Player.tmp.x) + FixedMath.multiply(Player.tmp.y, Player.tmp.y);
        // 8192 is 1/8 in 16.16. When nextRandom(10) exceeds 3, a vertical offset within that is
        // replaced by plus or minus 1/8, chosen at random. distSq was taken before this, so the
        // speed still uses the true distance.
        if (Player.tmp.y > -8192 && Player.tmp.y < 8192 && ScreenUtils.nextRandom(10) > 3) {
            Player.tmp.y = ((ScreenUtils.nextRandom(10) >= 5) ? -8192 : 8192);
        }
        // distSq is below 4096, that is under 1/16 in fixed point (a distance under 1/4), so the
        // offset is too short to clamp into a direction.
        if (distSq < 4096) {
            Player.tmp.x = 0;
            Player.tmp.y = ((owner.getDirection() == 0) ? 65536 : -65536);
        } else {
            Player.tmp.clamp();
        }
        // the closer the ball is to the player, the harder it is kicked
        final int powerSq = this.kickPower * this.kickPower;
        final int two = FixedMath.toFixed(2);
        // Example: with power 11, at a distance of 11 this is 0 and the speed is 1.5; at distance
        // 0 it is 121 in fixed point.
        distSq = FixedMath.toFixed(powerSq) - distSq;
        // Speed is 1.5 plus (power squared minus distSq) over twice power squared, in fixed point.
        // Example: at distance 0 that gives 1.5 + 0.5 = 2 before the later scale by 3.
        final int speed = 98304+FixedMath.divide(distSq, two*powerSq);
        Player.tmp.scale(speed * 3);
        ball.setVelocity(Player.tmp.x, Player.tmp.y);
        // isReady reports false for these 150 ms.
        this.flashUntil = System.currentTimeMillis() + 150L;
        SoccerMIDlet.getInstance().getPlatform().play(Player.kickSound, 1);
    }

    public final void draw(final Graphics graphics) {
        final int x = this.position.x;
        final int y = this.position.y;
        final int anchor = Graphics.HCENTER | Graphics.VCENTER;
        final boolean flashing = this.flashUntil > System.currentTimeMillis();
        final Image image = flashing ? this.flashImage : this.image;
        // Falls back to plain Graphics when Nokia DirectGraphics is unavailable; manipulation 0
        // draws the image unflipped.
        final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
        if (directGraphics != null) {
            directGraphics.drawImage(image, x, y, anchor, 0);
        } else {
            graphics.drawImage(image, x, y, anchor);
        }
    }

    public final int getImageWidth() {
        return this.imageWidth;
    }

    /**
     * False while the flash that follows a kick is still showing.
     */
    final boolean isReady() {
        // flashUntil starts at 0, so a new player is ready at once.
        return this.flashUntil <= System.currentTimeMillis();
    }

    static {
        Player.tmp = new FixedVector(0, 0);
        Player.kickSound = null;
    }
}
