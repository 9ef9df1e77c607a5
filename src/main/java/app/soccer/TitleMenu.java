/*
 * Main menu with new game, high scores, settings, instructions and about, plus a continue item at
 * index 0 while a match is paused. Over the grass it draws a logo sliding in from the left and a
 * ball image sliding in from the right. Both meet at the centre as the items slide in, and they
 * leave in step with the items, following the inherited state. Key code -7 ends the application
 * through dispose.
 */
package app.soccer;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleMenu extends MenuScreen {
    private final SoccerMIDlet midlet;
    private final Strings strings;
    private Image logo;
    private Image soccer;
    private Image grass;
    private int logoX;
    private int soccerX;
    /**
     * Whether the continue item is in the list. show and hide use it to add or remove that item
     * only once, and onAction and onFocus use it to shift indices.
     */
    private boolean continueShown;

    TitleMenu(SoccerMIDlet midlet)
    {
        super(null);

        this.midlet = midlet;
        this.strings = midlet.getStrings();

        this.continueShown = false;

        ImageCache images = SoccerMIDlet.getInstance().getImages();
        this.logo = images.get("/super3.png");
        this.soccer = images.get("/soccer.png");
        this.grass = images.get("/grass.png");

        addItem(this.strings.get(Strings.newGameLabel));
        addItem(this.strings.get(Strings.highScoresLabel));
        addItem(this.strings.get(Strings.settingsLabel));
        addItem(this.strings.get(Strings.instructionsLabel));
        addItem(this.strings.get(Strings.aboutLabel));

        setFooterRight(this.strings.get(Strings.exitLabel));
        setTopY(101);
        setCentered(true);
        setShowBackground(false);
    }

    public final void onEnter()
    {
        // Both images are drawn centred on x, so half a width beyond either edge starts them fully
        // off screen.
        this.soccerX = (getViewWidth() + (this.soccer.getWidth() >> 1));
        this.logoX = (-this.logo.getWidth() >> 1);

        super.onEnter();
    }

    public final void paint2(Graphics graphics)
    {
        ScreenUtils.moveTo(graphics, 0, 0);

        graphics.setClip(0, 0, getViewWidth(), getViewHeight());
        graphics.clipRect(0, 0, getViewWidth(), getViewHeight());
        graphics.drawImage(this.grass, 0, 0, Graphics.TOP | Graphics.LEFT);

        DirectGraphics dg = DirectUtils.getDirectGraphics(graphics);
        dg.drawImage(this.soccer, this.soccerX, 34, Graphics.HCENTER | Graphics.TOP, 0);

        dg.drawImage(this.logo, this.logoX, 2, Graphics.HCENTER | Graphics.TOP, 0);

        super.paint2(graphics);
    }

    // Slides the logo and the ball image to the centre on entry and off screen on exit.
    public final void onTick(long time)
    {
        int width = getViewWidth();
        int amount;
        if (this.state == 0) {
            amount = width >> 1;
            int distLeft = amount - this.logoX;
            int distRight = this.soccerX - amount;
            // Each image moves at most 24 pixels per tick, then covers the last remainder.
            // Example: width 128 and logo width 100 take logoX through -50, -26, -2, 22, 46 and
            // 64.
            if (distLeft > 0) {
                this.logoX += (24 < distLeft) ? 24 : distLeft;
            }

            if (distRight > 0)
                this.soccerX -= ((24 < distRight) ? 24 : distRight);
        }
        else if (this.state == 2) {
            // Leaving reverses the motion, back to the off-screen start points from onEnter.
            amount = -this.logo.getWidth() >> 1;
            int distLeft = this.logoX - amount;
            int distRight = width + (this.soccer.getWidth() >> 1) - this.soccerX;

            if (distLeft > 0) {
                this.logoX -= ((24 < distLeft) ? 24 : distLeft);
            }

            if (distRight > 0) {
                this.soccerX += ((24 < distRight) ? 24 : distRight);
            }

        }

        // The base class animates the items and may call onAction or dispose.
        super.onTick(time);
    }

    final void show()
    {
        if (!this.continueShown) {
            insertItem(0, this.strings.get(Strings.continueLabel));
            this.continueShown = true;
        }

        setSelected(0);
    }

    final void hide()
    {
        if (this.continueShown) {
            removeItem(0);
            this.continueShown = false;
        }

        setSelected(0);
    }

    final void dispose()
    {
        this.midlet.exitGame();
    }

    final void onAction(int menuItem)
    {
        // With continue shown, every other item moves down one. Example: index 1 then means new
        // game and 2 means high scores; without continue, 0 is new game.
        int offset = this.continueShown ? 1 : 0;

        if ((menuItem == 0) && (this.continueShown)) {
            this.midlet.resumeMatch();
            return;
        }

        if (menuItem == offset) {
            this.midlet.showMatch();
        } else if (menuItem == offset + 1) {
            this.midlet.showHighScores();
        } else if (menuItem == offset + 2) {
            this.midlet.showSettings();
        } else if (menuItem == offset + 3) {
            this.midlet.showInstructions();
        } else {
            // Any index past instructions opens about.
            this.midlet.showAbout();
        }
    }

    final void onFocus(int item)
    {
        int offset = this.continueShown ? 1 : 0;

        // For continue and new game the whole menu slides away sideways; any other chosen item
        // rises to the top before its screen opens.
        if ((item == 0) || (item == offset))
            setAnimating(true);
        else
            setAnimating(false);
    }
}
