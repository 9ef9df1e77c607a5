/*
 * Shows a scrolling credits page: a background, a centred title between two rules, the text lines
 * clipped to a fixed band, and a back label at the bottom right. The up and down keys move
 * scrollOffset by one pixel at once and mark the direction as held. onTick then adds or subtracts
 * 6 on each tick while a key stays held. Scrolling happens in the key and tick handlers, but paint
 * clamps the offset to the range 0 to scrollLimit. The first paint sets scrollLimit by measuring
 * the text. Key code -7 plays the cancel sound and returns to the title screen.
 */
package app.soccer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends CanvasScreen {
    private final SoccerMIDlet midlet;
    private final String[] lines;
    private final String title;
    private Image bgImage;
    /**
     * Holds -1 until the first paint measures the text. After that it is the text's bottom y minus
     * (viewHeight - 48).
     */
    private int scrollLimit;
    private int scrollOffset;
    private boolean upHeld;
    private boolean downHeld;
    private long upPressedAt;
    private long downPressedAt;
    private static char[] buffer;
    private final int scrollSpeed = 6;
    private final int maxScroll = 150;
    private final int titleY = 7;
    private final int footerHeight = 20;
    private final int spacing = 5;


    CreditsScreen(final SoccerMIDlet midlet, final String title, final String[] lines, final String text) {
        this.midlet = midlet;
        this.title = title;
        this.lines = lines;
        this.upHeld = false;
        this.downHeld = false;
        this.scrollOffset = 0;
        this.bgImage = this.midlet.getImages().get("/grass.png");
        this.scrollLimit = -1;
    }

    public final void paint2(final Graphics graphics) {
        ScreenUtils.moveTo(graphics, 0, 0);
        if (this.bgImage != null) {
            graphics.drawImage(this.bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (this.title != null) {
            this.drawTitle(graphics);
        }
        // Content starts at y 31, just below the rule that drawTitle draws at y 27.
        int y = 31;
        // The limit is checked first and 0 second, so the offset stays at 0 when the limit is still
        // -1 on the first paint, or when the text is shorter than the band.
        if (this.scrollOffset > this.scrollLimit) {
            this.scrollOffset = this.scrollLimit;
        }
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }
        // The clip below is set in translated coordinates, so adding scrollOffset cancels the
        // translation. The band stays fixed on screen from y 31, with height viewHeight - 55; for
        // example, 153 px on a 208 px screen.
        ScreenUtils.moveTo(graphics, 0, -this.scrollOffset);
        graphics.setColor(16777215);
        final int spacing = this.spacing;
        graphics.setClip(0, y + this.scrollOffset, this.getViewWidth(), this.getViewHeight() - this.titleY - 40 - 8);
        graphics.clipRect(0, y + this.scrollOffset, this.getViewWidth(), this.getViewHeight() - this.titleY - 40 - 8);
        ScreenUtils.mainFont.setClipRect(0, y + this.scrollOffset, this.getViewWidth(), this.getViewHeight() - this.titleY - 40 - 8);
        for (int i = 0; i < this.lines.length; ++i) {
            y = this.drawText(graphics, this.lines[i], spacing, y);
        }
        // y is now the bottom of all the text in content coordinates. For example, text ending at
        // 400 on a 208 px screen gives a limit of 400 - 160 = 240.
        if (this.scrollLimit == -1) {
            this.scrollLimit = y - (this.getViewHeight() - 40 - 8);
        }
        this.drawFooter(graphics);
    }

    // draws each newline-terminated line centred and returns the y below the text
    private int drawText(final Graphics g, final String str, final int x, int y) {
        final BitmapFont mainFont = ScreenUtils.mainFont;
        this.getViewWidth();
        int fromIndex = -1;
        int beginIndex = 0;
        int end;
        // Only text ending in '\n' is drawn. Each pass takes the substring up to the next newline
        // and then skips past it.
        while ((end = str.indexOf('\n', fromIndex + 1)) != -1) {
            final int stringWidth = mainFont.stringWidth(str.substring(beginIndex, end));
            // The shift binds looser than the minus, so the whole difference is halved. This
            // centres the line.
            final int lineX = this.getViewWidth() - stringWidth >> 1;
            // Adding scrollOffset turns the band edges into content coordinates, so rows outside
            // 11 to viewHeight - 22 on screen are skipped. y still advances for those rows, so the
            // height measurement stays correct.
            if (y > 11 + this.scrollOffset && y < this.getViewHeight() - 14 - 8 + this.scrollOffset) {
                mainFont.drawString(g, str.substring(beginIndex, end), lineX, y);
            }
            y += mainFont.getLineHeight();
            beginIndex = end + 1;
            fromIndex = end;
        }
        return y;
    }

    /**
     * Draws the title at y 7, then resets the clip to the full view and draws white rules at y 27
     * and at viewHeight - 24.
     */
    private void drawTitle(final Graphics graphics) {
        final int viewWidth = this.getViewWidth();
        final int viewHeight = this.getViewHeight();
        final BitmapFont mainFont = ScreenUtils.mainFont;
        final int x = viewWidth - mainFont.stringWidth(this.title) >> 1;
        mainFont.drawString(graphics, this.title, x, this.titleY);
        graphics.setClip(0, 0, viewWidth, viewHeight);
        graphics.clipRect(0, 0, viewWidth, viewHeight);
        graphics.setColor(16777215);
        graphics.drawLine(1, 27, viewWidth - 2, 27);
        graphics.drawLine(1, viewHeight - this.footerHeight - 4, viewWidth - 2, viewHeight - this.footerHeight - 4);
    }

    /**
     * Undoes the scroll translation and the band clip left by paint2, so the back label sits 5 px
     * from the right edge on the bottom line.
     */
    private void drawFooter(final Graphics graphics) {
        final int viewWidth = this.getViewWidth();
        final int viewHeight = this.getViewHeight();
        ScreenUtils.moveTo(graphics, 0, 0);
        graphics.setClip(0, 0, viewWidth, viewHeight);
        graphics.clipRect(0, 0, viewWidth, viewHeight);
        final BitmapFont mainFont = ScreenUtils.mainFont;
        mainFont.setClipRect(0, 0, viewWidth, viewHeight);
        final String label = this.midlet.getStrings().get(Strings.backLabel);
        mainFont.drawString(graphics, label, viewWidth - mainFont.stringWidth(label) - this.spacing, viewHeight - 1 - mainFont.getLineHeight());
    }

    public final void onKeyPressed(final int keyCode, final int gameAction) {
        if (keyCode == -7) {
            ScreenUtils.playCancel();
            this.midlet.resumeTitle();
        } else if (gameAction == Canvas.DOWN) {
            this.downHeld = true;
            this.downPressedAt = System.currentTimeMillis();
            ++this.scrollOffset;
        } else if (gameAction == Canvas.UP) {
            this.upHeld = true;
            this.upPressedAt = System.currentTimeMillis();
            --this.scrollOffset;
        }
    }

    public final void onKeyReleased(final int keyCode, final int gameAction) {
        if (gameAction == Canvas.DOWN) {
            this.downHeld = false;
        } else if (gameAction == Canvas.UP) {
            this.upHeld = false;
        }
    }

    /**
     * Down wins if both keys are held. The offset may overshoot here, because paint2 clamps it on
     * the next frame.
     */
    public final void onTick(final long time) {
        if (this.downHeld) {
            this.scrollOffset += this.scrollSpeed;
        } else if (this.upHeld) {
            this.scrollOffset -= this.scrollSpeed;
        }
    }

    static {
        CreditsScreen.buffer = new char[32];
    }
}
