/*
 * Shows the top and player high-score tables over a grass background, with a title and two rule
 * lines at the top and the upload and back labels at the bottom. The tables sit in a clipped band
 * that scrolls vertically: UP and DOWN move it 3 pixels on press and again on every tick while
 * held, and paint2 clamps the offset to the content height. Key code -6 uploads the scores and -7
 * closes the screen.
 */
package app.soccer;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.eldatra.DataChain;

public class HighScoreScreen extends CanvasScreen {

    SoccerMIDlet midlet;
    private String title;
    private Image backgroundImage;
    private Image topScoresImage;
    private Image yourScoresImage;
    /**
     * Vertical scroll offset in pixels; paint2 holds it between 0 and the overflow of the tables
     * below the visible band.
     */
    private int scrollY;
    /**
     * Set while DOWN is held so onTick keeps scrolling.
     */
    private boolean scrollDown;
    private boolean scrollUp;
    private long scrollTime;
    private int rowCount;
    private static char[] nameBuffer = new char[12];
    private static final Font labelFont =
            Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_BOLD | Font.STYLE_UNDERLINED,
            Font.SIZE_MEDIUM);

    HighScoreScreen(SoccerMIDlet midlet) {
        this.midlet = midlet;
        title = midlet.getStrings().get(Strings.highScoresLabel);
        
        scrollY = 0;
        scrollDown = false;
        scrollUp = false;
        this.rowCount = 0;
        this.scrollTime = 0L;
        backgroundImage = SoccerMIDlet.getInstance().getImages().get("/grass.png");

        topScoresImage = ScreenUtils.loadImage("/topscores.png");
        yourScoresImage = ScreenUtils.loadImage("/yourscores.png");

    }

    public final void paint2(Graphics g) {

        DirectUtils.getDirectGraphics(g);

        int width = GameCanvas.getInstance().getWidth();
        int height = GameCanvas.getInstance().getHeight();

        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        drawTitle(g);
        drawFooter(g);

        DataChain topScores = midlet.getScores().getTopScores();
        DataChain playerScores = midlet.getScores().getPlayerScores();

        BitmapFont font = ScreenUtils.mainFont;
        int fontSize = font.getLineHeight();

        // Computes the largest useful scroll offset: both captions and padding plus one line per
        // row, minus the screen height, plus the footer allowance. Example: line height 10, five
        // rows in each table and a 208-pixel screen give 66 + 50 + 50 + 5 - 208 + 40 = 3.
        int y = 66 + fontSize * topScores.size;
        y += fontSize * playerScores.size;
        y += 5; // gap between the two tables
        y -= height;
        y += 40;

        // The upper clamp runs before the lower one, so when the tables fit on screen and the
        // bound is negative, the offset ends at 0.
        if (scrollY > y)
            scrollY = y;
        if (scrollY < 0)
            scrollY = 0;


        // Shifting the origin up by scrollY moves the tables up; the clip rectangles below add
        // scrollY back so the visible band stays fixed at screen y = 31.
        ScreenUtils.moveTo(g, 0, -scrollY);

        y = 31;

        // The band is the screen height less 55 pixels for the title above and the footer below;
        // the bitmap font keeps its own clip, which is widened to the full screen at the end of
        // paint2.
        font.setClipRect(0, y + scrollY , width, height - 40 - 7 - 8);
        g.setClip(0, y + scrollY , width, height - 40 - 7 - 8);
        g.clipRect(0, y + scrollY , width, height - 40 - 7 - 8);

        midlet.getStrings();
        y = drawTable(g, topScoresImage, topScores, y, fontSize);

        // The clip is set again before the second table because drawing the first one can change
        // it.
        g.setClip(0, 31 + scrollY, width, height - 40 - 7 - 8 );
        g.clipRect(0, 31 + scrollY, width, height - 40 - 7 - 8 );

        y += 5;
        drawTable(g, yourScoresImage, playerScores, y, fontSize);


        font.setClipRect(0, 0, width, height);
    }


    /**
     * Draws a caption image centred at y, then one row per entry 33 pixels below it: the entry id
     * at the left of a 122-pixel row centred on the screen, its byte data 19 pixels further right,
     * and its value after the 70-pixel name column and a 5-pixel gap. Returns the y just below the
     * last row, so an empty table returns y + 33.
     */
    private int drawTable(final Graphics g, final Image caption, final DataChain nameScoreTable, int y, int lineHeight) {

        BitmapFont font = ScreenUtils.mainFont;
        int fontSize = font.getLineHeight();
        int width = GameCanvas.getInstance().getWidth();

        if (caption != null) {
            g.drawImage(caption, width / 2, y, Graphics.HCENTER | Graphics.TOP);

        }
        g.setFont(ScreenUtils.smallFont);
        y += 33;
        int rowY = y;
        int gap = 5;
        int nameWidth = 70;
        int rowWidth = 42 + nameWidth + 10;


        for(int i = 0; i < nameScoreTable.size; i++)
        {
            DataChain vertex = nameScoreTable.getAt(i);
            StringBuffer nameBuffer = new StringBuffer();
            nameBuffer.append(vertex.id);
            StringBuffer scoreBuffer = new StringBuffer();
            scoreBuffer.append(vertex.value);


            int x = (width - rowWidth) / 2;
            font.drawString(g, nameBuffer.toString(), x, rowY);

            x += 19;
            font.drawBytes(g, vertex.data, x, rowY);

            x += nameWidth + gap;
            font.drawString(g, scoreBuffer.toString(), x, rowY);

            rowY += fontSize;
        }

        return rowY;
    }

    public final void onKeyPressed(int k, int ga) {
        // A press scrolls once at once; onTick continues while the flag stays set.
        if (ga == Canvas.DOWN) {
            scrollDown = true;
            scrollY += 3;

        } else if (ga == Canvas.UP) {
            scrollUp = true;
            scrollY -= 3;
        } else if (k == -6) {
            ScreenUtils.playSelect();
            midlet.getScores().uploadScores(this.midlet);
        } else if (k == -7) {
            ScreenUtils.playCancel();
            midlet.closeHighScores();
        }

    }

    public final void onKeyReleased(int k, int ga) {
        if (ga == Canvas.DOWN) {
            scrollDown = false;

        } else if (ga == Canvas.UP) {
            scrollUp = false;
        }
    }

    private void drawTitle(Graphics g) {
        int width = getViewWidth();
        int height = getViewHeight();
        BitmapFont font = ScreenUtils.mainFont;
        // Centres the title by halving the free width; the two rules below it and above the footer
        // frame the scrolling band.
        int x = (width - font.stringWidth(title)) >> 1;
        font.drawString(g, title, x, 7);


        g.setClip(0, 0, width, height);
        g.clipRect(0, 0, width, height);
        g.setColor(-1);
        g.drawLine(1, 27, width - 2, 27);
        g.drawLine(1, height - 20 - 4 , width - 2, height - 20 - 4);
    }

    /**
     * Continuous scrolling while a direction key is held; DOWN wins if both flags are set.
     */
    public final void onTick(long time) {
        if (scrollDown) {
            scrollY += 3;
        } else if (scrollUp) {
            scrollY -= 3;
        }
    }

    private final void drawFooter(Graphics g) {

        ScreenUtils.moveTo(g, 0, 0);
        int width = getViewWidth();
        int height = getViewHeight();

        BitmapFont font = ScreenUtils.mainFont;
        Strings strings = midlet.getStrings();
        String upload = strings.get(Strings.uploadLabel);
        String back = strings.get(Strings.backLabel);
        font.drawString(g, upload, 3, height - 1 - font.getLineHeight());
        font.drawString(g, back, width - font.stringWidth(back) - 5, height - 1 - font.getLineHeight());
    }

}
