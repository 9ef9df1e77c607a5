/*
 * Runs the animated title sequence through four phases kept in phase. Phase 0 shows a splash image
 * for 2000 ms after onEnter, then starts the title jingle. Phase 1 grows a clip rectangle from the
 * screen centre until it covers the screen. Phase 2 slides the title logo in from the left, the
 * soccer image in from the right and the ball up from below. Phase 3 blinks a start prompt every
 * 350 ms and waits for FIRE, which stops the sound and opens the title menu.
 */
package app.soccer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends CanvasScreen {

    private int phase;
    private long enterTime;
    /**
     * Half width of the reveal rectangle in whole pixels.
     */
    private int reveal;
    /**
     * Half height of the reveal rectangle in 16.16 fixed point, so it can grow by a fractional
     * step each tick.
     */
    private int sweep;
    private Image splashImage;
    private Image grassImage;
    private Image titleImage;
    private Image soccerImage;
    private int logoX;
    private int soccerX;
    private int ballY;
    private Image ballImage;
    private Image startImage;
    private boolean startVisible;
    private long blinkTime;
    private int screenWidth;
    private int screenHeight;

    public IntroScreen() {
        splashImage = ScreenUtils.loadImage("/overloaded_splash_series_60.png");
        grassImage = ScreenUtils.loadImage("/grass.png");
        ImageCache imageCache = SoccerMIDlet.getInstance().getImages();

        titleImage = imageCache.get("/super3.png");


        soccerImage = imageCache.get("/soccer.png");
        ballImage = ScreenUtils.loadImage("/soccerdudeball.png");

        startImage = ScreenUtils.loadImage("/pressstart2.png");

        // preload the ball animation frames into the cache
        imageCache.get("/ball0000.png");
        imageCache.get("/ball0001.png");
        imageCache.get("/ball0002.png");

        reveal = 0;
        sweep = 0;
        // Start positions chosen so all three images arrive together: after 20 steps, logoX goes
        // from -113 to 47 and soccerX from 191 to 31 at 8 pixels a step, and ballY from 422 to 102
        // at 16.
        logoX = -(3 * 37 + 2);
        soccerX = 191;
        ballY = 422;
        startVisible = false;
        blinkTime = 0L;

        this.screenWidth = GameCanvas.getInstance().getWidth();
        this.screenHeight = GameCanvas.getInstance().getHeight();

    }

    public final void paint2(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int anchor = Graphics.LEFT | Graphics.TOP;
        int width = screenWidth;
        int height = screenHeight;

        int centreX = width >> 1;
        int centreY = height >> 1;

        if (phase == 0) {
            if (splashImage != null) {
                g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            }
        } else if (phase == 1 || phase == 2 || phase == 3) {

            // The reveal rectangle spans 2 * reveal by 2 * radius around the centre; from phase 2
            // on it covers the whole screen.
            int revealRadius = FixedMath.toInt(sweep);
            g.setClip(centreX - reveal, centreY - revealRadius, 2 * reveal, 2 * revealRadius);
            g.clipRect(centreX - reveal, centreY - revealRadius, 2 * reveal, 2 * revealRadius);

            if (grassImage != null) {
                g.drawImage(grassImage, 0, 0, anchor);
            } else { // black background
                g.setColor(0xFF000000);
                g.fillRect(0, 0, width, height);
            }


            if (soccerImage != null) {
                dg.drawImage(soccerImage, soccerX, 54, anchor, 0);
            }

            if (titleImage != null) {
                dg.drawImage(titleImage, logoX, 22, anchor, 0);
            }

            anchor = Graphics.HCENTER | Graphics.TOP;
            if (ballImage != null) {
                dg.drawImage(ballImage, centreX, ballY, anchor, 0);
            }
        }

        // The prompt is drawn only in phase 3 and only on the visible half of each blink.
        if (phase == 3 && startVisible && startImage != null) {
            anchor = Graphics.HCENTER | Graphics.TOP;
            dg.drawImage(startImage, centreX, 180, anchor, 0);
        }
    }

    public final void onKeyPressed(int k, int ga) {

        if (phase == 3 && ga == Canvas.FIRE) {
            SoccerMIDlet.getInstance().getPlatform().stopSound();
            SoccerMIDlet.getInstance().newTitleMenu();
        }

    }

    public final void onEnter() {
        phase = 0;
        enterTime = System.currentTimeMillis();
    }

    public final void onTick(long uiTime) {

        if (phase == 0) {		
            // The splash image reference is dropped after use, since phase 0 is never entered
            // again.
            if (System.currentTimeMillis() - enterTime >= 2000) {
                splashImage = null;
                phase = 1;				
                Platform sound = SoccerMIDlet.getInstance().getPlatform();
                Object titleSound = sound.loadSound("/TitleJingleGSM.wav", 1);
                sound.play(titleSound, 3);
            }
        } else if (phase == 1) { // grow the reveal window
            int width = screenWidth;
            int height = screenHeight;

            if (reveal < (width >> 1)) {
                reveal += 8;
            }
            if (FixedMath.toInt(sweep) < (height >> 1)) {
                // 619603 / 65536 is about 9.45 pixels per tick, so the height grows at its own
                // rate while the width grows by 8.
                sweep += 619603;
            }

            // Both halves are snapped to exactly half the screen, since the last step can
            // overshoot.
            if (reveal >= (width >> 1) && FixedMath.toInt(sweep) >= (height >> 1)) {
                reveal = width >> 1;
                sweep = FixedMath.toFixed(height >> 1);
                phase = 2;
            }
        } else if (phase == 2) {
            if (logoX < 47) {
                logoX += 8;
            }

            if (soccerX > 31) {
                soccerX -= 8;
            }

            if (ballY > 102) {
                ballY -= 16;
            }

            // Phase 3 begins only when all three images have reached their final positions.
            if (logoX >= 47 && soccerX <= 31 && ballY <= 102) {
                phase = 3;
            }
        } else if (phase == 3 && System.currentTimeMillis() - blinkTime > 350) {
            startVisible = !startVisible;
            blinkTime = System.currentTimeMillis();
        }
    }

}
