/*
 * The name given to the constructor is lowercased and drawn as the header above the grid. Left and
 * right step the cursor by one letter and up and down by a row of ten, each clamped to the ends of
 * the alphabet. FIRE appends the selected letter, key code -6 removes the last letter, and key
 * code -7 records a non-empty name with the score. paint2 draws the header, the grid, the entered
 * text with its prompt, a box around the selected letter and the footer labels.
 */
package app.soccer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the player pick letters from a 26-letter grid ten per row, up to five letters, then records
 * the name with the given score.
 */
public class NameEntryScreen extends CanvasScreen
{
    private final SoccerMIDlet midlet;
    private final int score;
    private Image backgroundImage;
    /**
     * Header text shown at the top, lowercased once here.
     */
    private String name;
    private StringBuffer entered;
    /**
     * Index of the highlighted letter, 0 to 25; row is selected / 10 and column selected % 10.
     */
    private int selected;
    /**
     * Index of the last entered letter, -1 when nothing is entered, so it is always the entered
     * length minus one.
     */
    private int nameIndex;
    private String prompt;
    private static final String ALPHABET = new String("abcdefghijklmnopqrstuvwxyz");
    /**
     * Single-byte buffer reused for each grid letter so drawBytes needs no new array per letter.
     */
    private static byte[] charBuf = new byte[1];

    NameEntryScreen(SoccerMIDlet sm, String n, int s)
    {
        midlet = sm;
        score = s;
        backgroundImage = midlet.getImages().get("/grass.png");
        name = n.toLowerCase();

        entered = new StringBuffer();
        selected = 0;
        nameIndex = -1;

        Strings strings = midlet.getStrings();
        prompt = strings.get(Strings.yourNamePrompt) + ": ";
    }

    public final void paint2(Graphics g)
    {
        if (backgroundImage != null)
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        drawHeader(g);
        int y = drawAlphabet(g);
        drawPrompt(g, y);
        drawCursor(g);
        drawFooter(g);
    }

    public final void onKeyPressed(int k, int ga)
    {
    	// Deleting at nameIndex removes the last letter, and the guard skips the key when nothing
    	// is entered.
    	if (k == -6 && nameIndex >= 0) {
            entered.deleteCharAt(nameIndex);
            nameIndex--;
            ScreenUtils.playCancel();
    	} else if (k == -7 && entered.length() > 0) {
                midlet.recordScore(entered.toString(), score);
                backgroundImage = null;
                ScreenUtils.playSelect();
                } else if (ga == Canvas.LEFT) {
                                if (selected > 0)
                                    selected--;
                            } else if (ga == Canvas.RIGHT) {
                                if (selected + 1 < ALPHABET.length())
                                    selected++;
                            } else if (ga == Canvas.UP) {
                                // UP from the top row clamps to the first letter instead of
                                // wrapping; for example, selected 3 becomes -7 and then 0.
                                selected -= 10;
                                if (selected < 0)
                                    selected = 0;
                            } else if (ga == Canvas.DOWN) {
                                // DOWN past the short last row clamps to 'z'; for example, 20
                                // becomes 30 and then 25.
                                selected += 10;
                                if (selected >= ALPHABET.length())
                                    selected = ALPHABET.length() - 1;
                            } else if (ga == Canvas.FIRE && nameIndex < 4) {
                                        entered.append(ALPHABET.charAt(selected));
                                        nameIndex++;
                                        ScreenUtils.playSelect();
                }

	 }


    private void drawHeader(Graphics g)
    {
        int width = getViewWidth();
        int height = getViewHeight();
        BitmapFont font = ScreenUtils.mainFont;
        int x = (width - font.stringWidth(name)) >> 1;
        font.drawString(g, name, x, 7);

        g.setClip(0, 0, width, height);
        g.clipRect(0, 0, width, height);
        g.setColor(-1);
        g.drawLine(1, 27, width - 2, 27);
    }

    private int drawAlphabet(Graphics g)
    {
        BitmapFont font = ScreenUtils.mainFont;
        int fontSize = font.getLineHeight();
        int length = ALPHABET.length();
        int y = 31;
        int x = 8;
        int c = 0;

        // Lays out rows of at most ten letters 16 pixels apart; 26 letters give rows of 10, 10 and
        // 6. Returns the y below the last row, 31 plus three line heights.
        while (length > 0) {
            int rw;

            if (length < 10)
                rw = length;
            else
                rw = 10;

            x = 8;
            for (int r = 0; r < rw; ++r) {
                // The letters are ASCII, so casting each char to one byte keeps its value.
                byte value = (byte)ALPHABET.charAt(c);
                charBuf[0] = value;
                font.drawBytes(g, charBuf, x, y);
                x += 16;
                c++;
            }

            length -= rw;
            y += fontSize;
        }

        return y;
    }

    private void drawPrompt(Graphics g, int y)
    {
        y += 20;
        BitmapFont font = ScreenUtils.mainFont;
        font.drawString(g, prompt, 8, y);
        font.drawString(g, entered.toString(), 8 + font.stringWidth(prompt) + 2, y);
    }

    private void drawCursor(Graphics g)
    {
        g.setClip(0, 0, getViewWidth(), getViewHeight());
        g.clipRect(0, 0, getViewWidth(), getViewHeight());
        g.setColor(-1);
        BitmapFont font = ScreenUtils.mainFont;
        int y = 31;
        int x;
        int row = selected / 10;
        int col = selected % 10;
        x = 8;
        x += col * 16;
        // The box starts 4 pixels left of the letter and is 16 wide, the same pitch as the grid,
        // so it matches drawAlphabet's columns.
        x -= 4;
        y += row * font.getLineHeight();
        g.drawRect(x, y, 16, font.getLineHeight());
    }

    private void drawFooter(Graphics g)
    {
        int width = getViewWidth();
        int height = getViewHeight();

        ScreenUtils.moveTo(g, 0, 0);
        g.setClip(0, 0, width, height);
        g.clipRect(0, 0, width, height);

        BitmapFont font = ScreenUtils.mainFont;
        Strings strings = midlet.getStrings();
        String del = strings.get(Strings.deleteLabel);
        String done = strings.get(Strings.doneLabel);
        font.drawString(g, del, 3, height - 1 - font.getLineHeight());
        font.drawString(g, done, width - font.stringWidth(done) - 5, height - 1 - font.getLineHeight());
    }
}
