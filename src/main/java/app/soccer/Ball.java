/*
 * Moves and animates a single ball on the pitch. kick() places it at the play area's right edge
 * with a leftward velocity and activates it. update() scales the velocity, moves the ball, lets
 * the PitchOverlay bounce it or report it out, and steps the spin frame. paint() then draws the
 * current frame relative to the play area. reset() deactivates the ball and parks it far to the
 * left, and while it is inactive both update and paint do nothing.
 */
package app.soccer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ball {
    private PitchOverlay pitch = null;
    private Image[] frames;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameDelay = 0;
    private int frame = 0;
    private int frameTimer = 0;
    private FixedVector position = new FixedVector(0, 0);
    private FixedVector velocity = new FixedVector(0, 0);
    private boolean active = false;

    public Ball(PitchOverlay pitch, String[] resources) {
        this.pitch = pitch;
        // Each resource name is looked up in the shared image cache. The array must be non-empty,
        // because frame 0 supplies the frame size.
        this.frames = new Image[resources.length];
        ImageCache cache = SoccerMIDlet.getInstance().getImages();
        for (int i = 0; i < resources.length; i++) {
            this.frames[i] = cache.get(resources[i]);
        }
        frameWidth = frames[0].getWidth();
        frameHeight = frames[0].getHeight();
        // reset reads the play area height, so pitch has to be assigned before this call.
        reset();
    }

    final FixedVector getPosition() {
        return position;
    }

    final void setVelocity(int vx, int vy) {
        velocity.set(vx, vy);
    }

    final FixedVector getVelocity() {
        return velocity;
    }

    final int getFrameWidth() {
        return frameWidth;
    }

    final int getFrameHeight() {
        return frameHeight;
    }

    final void update(long elapsed) {
        if (!active) {
            return;
        }
        // The velocity is scaled on every active update before it moves the ball. keepBallInside
        // may then clamp the position and flip a component.
        velocity.scale(65280);
        position.add(velocity);
        pitch.keepBallInside(this);
        frameTimer += (int) elapsed;
        // The test is strict and frameDelay starts at 0, so after a kick the first update with
        // positive elapsed time advances the frame.
        if (frameTimer > frameDelay) {
            frame++;
            if (frame > frames.length - 1) {
                frame = 0;
            }
            frameTimer = 0;
            // Faster ball spins faster: shorter delay between frames
            int magnitude = Math.abs(velocity.x) + Math.abs(velocity.y);
            int maxSpeed = FixedMath.toFixed(4);
            if (magnitude > maxSpeed) {
                magnitude = maxSpeed;
            }
            // At or above the cap the delay is toInt(toFixed(25)). Each fixed unit below the cap
            // adds 50, so a stopped ball waits longest between frames.
            frameDelay = FixedMath.toInt(FixedMath.toFixed(25) + (maxSpeed - magnitude) * 50);
        }
    }

    final void paint(Graphics g) {
        if (!active) {
            return;
        }
        ScreenUtils.moveTo(g, pitch.getPlayArea().getLeft(), pitch.getPlayArea().getTop());
        int x = FixedMath.toInt(position.x);
        // Subtracting the overlay's vertical offset keeps the ball aligned with the scrolled pitch
        // image.
        int y = FixedMath.toInt(position.y) - pitch.getOffsetY();
        int anchor = Graphics.HCENTER | Graphics.VCENTER;
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        if (dg != null) {
            dg.drawImage(frames[frame], x, y, anchor, 0);
        } else {
            g.drawImage(frames[frame], x, y, anchor);
        }
    }

    final void kick() {
        Rect area = pitch.getPlayArea();
        int left = area.getRight() - (frameWidth >> 1);
        int top = area.getHeight() >> 1;
        position.set(FixedMath.toFixed(left), FixedMath.toFixed(top));
        int vx = -32768;
        // The masked value lies in -8191..8192, so the check below replaces everything except 8192
        // with +8192 or -8192, picked by nextRandom(10).
        int vy = (Math.abs(ScreenUtils.nextRandom()) & 16383) - 8191;
        if (Math.abs(vy) < 8192) {
            vy = ScreenUtils.nextRandom(10) >= 5 ? 8192 : -8192;
        }
        // Shifting by 3 multiplies both components by 8: vx becomes -262144 and vy becomes +65536
        // or -65536.
        velocity.set(vx << 3, vy << 3);
        active = true;
        frame = 0;
        frameTimer = 0;
    }

    final void reset() {
        active = false;
        int top = pitch.getPlayArea().getHeight() >> 1;
        // The x value is a raw fixed value far left of the play area, and y is the vertical
        // middle.
        position.set(-9999999, FixedMath.toFixed(top));
    }

    final boolean isActive() {
        return active;
    }
}
