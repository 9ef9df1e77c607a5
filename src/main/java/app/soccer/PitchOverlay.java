/*
 * Draws the pitch background, defines the inner play area in which ball coordinates are measured,
 * and keeps the ball inside it. Ball.update calls keepBallInside after each move. That method
 * clamps and reflects the ball off the walls and the goal line, letting it through only where it
 * fits wholly inside the goal mouth. It also tells the GameContext owner when the ball has crossed
 * a line. When the image is taller than the canvas, paint scrolls it to follow the ball, and
 * Ball.paint reads the resulting offset.
 */
package app.soccer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PitchOverlay {
    private final GameContext owner;
    private Image image;
    private Rect imageBounds;
    private Rect playArea;
    private int offsetY;
    private boolean tooTall;

    public PitchOverlay(GameContext game, String resource) {
        this.owner = game;
        this.tooTall = false;
        image = ScreenUtils.loadImage(resource);
        imageBounds = new Rect(0, 0, this.image.getWidth(), this.image.getHeight());
        // The rectangle is inset by 30 on the left and right, 8 at the top and 38 at the bottom of
        // the image, so its height is the image height minus 46.
        playArea = new Rect(30, 8, imageBounds.getRight() - 30, imageBounds.getHeight() - 38);
        // Only a pitch taller than the canvas scrolls; otherwise offsetY stays 0.
        tooTall = imageBounds.getHeight() > GameCanvas.getInstance().getHeight();
    }

    final Rect getPlayArea() {
        return playArea;
    }

    // Bounces the ball off the side walls and the goal line outside the goal mouth (x 30..78)
    final void keepBallInside(Ball ball) {
        int xFixed = ball.getPosition().x;
        int yFixed = ball.getPosition().y;
        int x = FixedMath.toInt(xFixed);
        int y = FixedMath.toInt(yFixed);
        FixedVector position = ball.getPosition();
        int halfWidth = ball.getFrameWidth() >> 1;
        int halfHeight = ball.getFrameHeight() >> 1;
        // These are 1/0 flags: the ball clears the left post, clears the right post, has its
        // centre in the goal column, and pokes past the top or bottom line.
        int leftClear = x - halfWidth >= 30 ? 1 : 0;
        int rightClear = x + halfWidth <= 78 ? 1 : 0;
        int inGoalColumn = x >= 30 && x <= 78 ? 1 : 0;
        int outsideY = y - halfHeight >= 0 && y + halfHeight <= playArea.getHeight() ? 0 : 1;
        int restitution = 49152;
        FixedVector vector = ball.getVelocity();
        // Only the first matching branch runs per call, so a corner hit corrects one axis now and
        // the other on a later update.
        if (x - halfWidth < 0) {
            position.x = FixedMath.toFixed(halfWidth);
            vector.x = -FixedMath.multiply(vector.x, restitution);
        } else if (x + halfWidth > playArea.getWidth()) {
            position.x = FixedMath.toFixed(playArea.getWidth() - halfWidth);
            vector.x = -FixedMath.multiply(vector.x, restitution);
        } else if (outsideY != 0 && inGoalColumn != 0 && x + halfWidth > 78) {
            position.x = FixedMath.toFixed(78 - halfWidth);
            vector.x = -FixedMath.multiply(vector.x, restitution);
        } else if (outsideY != 0 && inGoalColumn != 0 && x - halfWidth < 30) {
            position.x = FixedMath.toFixed(30 + halfWidth);
            vector.x = -FixedMath.multiply(vector.x, restitution);
        } else if (y - halfHeight < 0 && ((leftClear == 0 && inGoalColumn != 0) || (rightClear == 0 && inGoalColumn != 0) || inGoalColumn == 0)) {
            y = halfHeight;
            position.y = FixedMath.toFixed(y);
            vector.y = -FixedMath.multiply(vector.y, restitution);
        } else if (y + halfHeight > playArea.getHeight() && ((leftClear == 0 && inGoalColumn != 0) || (rightClear == 0 && inGoalColumn != 0) || inGoalColumn == 0)) {
            y = playArea.getHeight() - halfHeight;
            position.y = FixedMath.toFixed(y);
            vector.y = -FixedMath.multiply(vector.y, restitution);
        }
        // This check uses y after any bounce clamp, so only an unbounced ball whose centre is past
        // a line is reported; 1 means the top line.
        if (y < 0 || y > playArea.getHeight()) {
            owner.ballOut(y < 0 ? 1 : 0);
        }
    }

    final int getOffsetY() {
        return this.offsetY;
    }

    final void paint(Graphics g) {
        int flags = Graphics.LEFT | Graphics.TOP;
        if (this.tooTall) {
            updateOffsetY();
        }
        g.drawImage(this.image, 0, -this.offsetY, flags);
    }

    private void updateOffsetY() {
        int ballY = FixedMath.toInt(owner.getBall().getPosition().y);
        int canvasHeight = GameCanvas.getInstance().getHeight();
        // Centres the ball on the canvas in image coordinates. For example, ball y 300, top 8 and
        // canvas 208 give 308 - 104 = 204, which is then clamped into 0..image height minus canvas
        // height.
        this.offsetY = (ballY + playArea.getTop()) - (canvasHeight >> 1);
        if (this.offsetY < 0) {
            this.offsetY = 0;
        }
        if (this.offsetY + canvasHeight > imageBounds.getHeight()) {
            this.offsetY = imageBounds.getHeight() - canvasHeight;
        }
    }
}
