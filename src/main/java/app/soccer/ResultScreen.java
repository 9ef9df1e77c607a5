/*
 * Builds the end-of-match screen from the scores and points passed in. When points are above zero
 * it loads the cup image and plays the win jingle at construction. paint2 draws the game-over
 * line, both scores and, unless the team is settled, the points, either centred vertically or
 * below the cup. Any key calls dismiss, which releases the images and goes to score checking for
 * an automatic, unsettled team or to the title menu otherwise.
 */
package app.soccer;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Final results screen: shows both scores and, when not settled, the points; any key
 * leaves it.
 */
public class ResultScreen extends CanvasScreen {

    private int homeScore;
    private int visitorScore;
    private int points;
    private final SoccerMIDlet midlet;
    private Image backgroundImage;
    private Image cupImage;
    private final Formation team;
    private Timer timer;

    ResultScreen(SoccerMIDlet midlet, Formation team, int homeScore, int visitorScore, int points) {
        this.midlet = midlet;
        this.team = team;
        this.homeScore = homeScore;
        this.visitorScore = visitorScore;
        this.points = points;

        this.backgroundImage = SoccerMIDlet.getInstance().getImages().get("/grass.png");
        // The cup picture is only loaded when points were won, so paint2 and dismiss must
        // tolerate it being null.
        this.cupImage = points > 0 ? ScreenUtils.loadImage("/cup.png") : null;

        if (points > 0) {
            Platform sound = SoccerMIDlet.getInstance().getPlatform();
            Object winSound = sound.loadSound("/WinJingleGSM.wav", 1);
            sound.play(winSound, 4);
        }

    }

    public final void paint2(Graphics g) {
        Strings strings = midlet.getStrings();
        String gameOver = strings.get(Strings.gameOverLabel);
        String home = strings.get(Strings.homeLabel) + ": " + homeScore;
        String visitors = strings.get(Strings.visitorsLabel) + ": " + visitorScore;

        String points = team.isSettled() ? "" : strings.get(Strings.pointsLabel) + ": " + this.points;

        BitmapFont font = ScreenUtils.mainFont;


        int lineSize = font.getLineHeight();
        int width = getViewWidth();
        int height = getViewHeight();


        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }


        // Centres a four-line block; example: a 208-pixel screen with 10-pixel lines gives y = 84.
        int y = (height - lineSize * 4) / 2;

        if (this.points > 0) {

            if (cupImage != null) {
                g.drawImage(cupImage, width >> 1, 10, Graphics.HCENTER | Graphics.TOP);
            }

            // With points won the text starts at a fixed 110 so it sits below the cup image drawn
            // at y = 10.
            y = 110;
        }

        // Lines land at y, y + 10 + line, y + 10 + 2 * line and y + 10 + 3 * line, so a 10-pixel
        // gap separates the game-over line from the scores.
        font.drawString(g, gameOver, (width - (font.stringWidth(gameOver))) / 2, y);
        y += 10;
        font.drawString(g, home, (width - (font.stringWidth(home))) / 2, y + lineSize);
        y += lineSize;
        font.drawString(g, visitors, (width - (font.stringWidth(visitors))) / 2, y + lineSize);
        // When the team is settled the points string is empty, so this draws nothing visible.
        font.drawString(g, points, (width - (font.stringWidth(points))) / 2, y + (2 * lineSize));

        String back = strings.get(Strings.backLabel);
        font.drawString(g, back, width - font.stringWidth(back) - 5, height - 1 - font.getLineHeight());

    }

    public final void onKeyPressed(int k, int ga) {
        dismiss();
    }


    private void dismiss() {

        // Cancels and drops the timer when one is set, so it does not keep running after the
        // screen is left.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        backgroundImage = null;
        cupImage = null;

        // Only an automatic team that is not settled has its points passed on to the score check;
        // every other case returns to the title menu.
        if (team.isAutomatic() && !team.isSettled()) {
            midlet.checkScore(points);
        } else {
            midlet.showTitleMenu(true);
        }

    }

}
