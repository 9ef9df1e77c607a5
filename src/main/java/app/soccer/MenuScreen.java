/*
 * Base for the game's animated text menus. Subclasses add items, and onEnter, onTick, paint2 and
 * onKeyPressed move the menu through its phases. On entry (state 0) the items slide in from
 * alternating sides to their resting x. Fire or key code -7 sets state 2, and the items slide back
 * out. When they settle, onTick calls the subclass's onAction for the selected item, or dispose
 * when leaving. itemX keeps x in FixedMath fixed point while y is worked out from topY, so paint2,
 * onTick and itemY must share one layout.
 */
package app.soccer;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class MenuScreen extends CanvasScreen
{
    /**
     * Animation phase: 0 while items slide in, 2 while they slide out; subclasses read it to move
     * their own decorations in step.
     */
    protected int state;
    private Vector items;
    /**
     * Fixed-point x for each item: the right edge of even-indexed items and the left edge of odd
     * ones. Its 16 slots cap the menu at 16 items; one more makes addItem throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] itemX;
    private int selected;
    private int backgroundColor;
    private String footerLeft;
    private String footerRight;
    private int topY;
    private int spacing;
    private boolean showBackground;
    private boolean centered;
    /**
     * When true, the selected item leaves sideways with the rest instead of rising to the top.
     */
    private boolean animating;
    private String title;
    /**
     * Fixed-point y of the selected item as it rises toward the top during state 2; set from itemY
     * when fire is pressed.
     */
    private int focusY;
    private int titleY;
    /**
     * When true, fire runs onAction at once and the menu stays, with no exit animation.
     */
    private boolean hasTitle;
    /**
     * Set by key code -7; once the exit animation settles, dispose runs instead of onAction.
     */
    private boolean exiting;
    private Image[] ballFrames;
    private int frame;
    private int frameTimer;
    private static Object bgImage;
    private static Object fgImage;

    void onFocus(int state)
    {
    }

    MenuScreen(String title)
    {
        this.footerLeft = null;
        this.footerRight = null;
        this.itemX = new int[16];
        this.ballFrames = null;
        this.frame = 0;
        this.frameTimer = 0;

        this.title = title;

        this.backgroundColor = -16777216;
        this.selected = 0;
        this.showBackground = true;
        this.items = new Vector();
        this.topY = 30;
        this.spacing = 10;
        this.centered = true;
        this.animating = false;
        this.hasTitle = false;
        this.exiting = false;

        this.ballFrames = new Image[3];
        ImageCache images = SoccerMIDlet.getInstance().getImages();
        this.ballFrames[0] = images.get("/ball0000.png");
        this.ballFrames[1] = images.get("/ball0001.png");
        this.ballFrames[2] = images.get("/ball0002.png");
        this.frame = 0;
    }

    public void onEnter()
    {
        this.state = 0;
        this.animating = false;
        // The title starts at y 7; onTick lifts it by 3 per tick while leaving, and focusY eases
        // toward the same 7.
        this.titleY = FixedMath.toFixed(7);
        this.exiting = false;

        // Puts items back off screen so each entry replays the slide-in, even after an earlier
        // exit.
        resetItemOffsets();
    }

    public void paint2(Graphics graphics)
    {
        int viewWidth = GameCanvas.getInstance().getWidth();
        int viewHeight = GameCanvas.getInstance().getHeight();

        if (this.showBackground) {
            graphics.setColor(this.backgroundColor);
            graphics.fillRect(0, 0, viewWidth, viewHeight);
        }

        BitmapFont font = ScreenUtils.mainFont;
        int itemY = this.topY;

        if (this.title != null) {
            int titleX = (viewWidth - font.stringWidth(this.title) >> 1);

            font.drawString(graphics, this.title, titleX, FixedMath.toInt(this.titleY));

            graphics.setClip(0, 0, viewWidth, viewHeight);
            graphics.clipRect(0, 0, viewWidth, viewHeight);
            graphics.setColor(-1);
            graphics.drawLine(1, 24, viewWidth - 2, 24);

            itemY += 19;
        }

        // Item rows are 17 pixels apart below topY, plus 19 when there is a title; itemY must give
        // the same numbers for the ball markers and focusY.
        for (int i = 0; i < this.items.size(); i++) {
            String itemText = (String)this.items.elementAt(i);
            int itemX = FixedMath.toInt(this.itemX[i]);

            // Even items are right-aligned to their x position, odd ones left-aligned.
            if ((i & 0x1) == 0) {
                itemX -= font.stringWidth(itemText);
            }

            int thisY = itemY;
            // Only the selected item rising to the top uses focusY; when animating or exiting it
            // stays on its row and slides sideways.
            if ((this.state == 2) && (!this.animating) && (!this.exiting) && (i == this.selected))
            {
                thisY = FixedMath.toInt(this.focusY);
            }

            font.drawString(graphics, itemText, itemX, thisY);

            itemY += 17;
        }

        if (this.footerLeft != null) {
            font.drawString(graphics, this.footerLeft, 0, viewHeight - 1 - 17);
        }

        if (this.footerRight != null) {
            int xPos = font.stringWidth(this.footerRight);
            font.drawString(graphics, this.footerRight, viewWidth - xPos - 5, viewHeight - 1 - 17);
        }

        // Ball markers flank the selected item except while leaving. Example: an even item stored
        // at 84 with text width 40 is drawn from 44, so one ball ends at 39 and the other starts
        // at 89.
        if (this.state != 2) {
            ScreenUtils.moveTo(graphics, 0, 0);

            graphics.setClip(0, 0, viewWidth, viewHeight);
            graphics.clipRect(0, 0, viewWidth, viewHeight);

            graphics.setColor(-3618616);

            int bx = FixedMath.toInt(this.itemX[this.selected]);
            String t = (String)this.items.elementAt(this.selected);

            int tw = font.stringWidth(t);

            if ((this.selected & 0x1) == 0)
                bx -= tw;
            int by = itemY(this.selected) + 3;

            Image ball = this.ballFrames[this.frame];
            graphics.drawImage(ball, bx - 5, by, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(ball, bx + tw + 5, by, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Eases every item toward its target in fixed point; once all have settled
    // while leaving, the chosen action or the close handler runs.
    public void onTick(long tick)
    {
        // The ball animation advances through its three frames, one step each time 100 tick units
        // have passed.
        this.frameTimer -= (int)tick;
        if (this.frameTimer <= 0) {
            this.frame += 1;
            if (this.frame == 3) {
                this.frame = 0;
            }
            this.frameTimer = 100;
        }

        // completed stays true only if every item is within 2 pixels of its target.
        boolean completed = true;
        int width = getViewWidth();

        for (int i = 0; i < this.items.size(); i++) {
            int distX;
            if ((this.state == 2) && (i == this.selected) && (!this.animating) && (!this.exiting))
            {
                int distY = this.focusY - FixedMath.toFixed(7);
                // Closes a third of the remaining gap each tick, so the motion slows as it nears
                // the target.
                this.focusY -= distY / 3;
                distY = (FixedMath.toInt(this.focusY) - 7);
                if (Math.abs(distY) > 2) {
                    completed = false;
                }
            } else {
                String item = (String)this.items.elementAt(i);
                int fontWidth = ScreenUtils.mainFont.stringWidth(item);
                if (this.state == 0) {
                    // Resting x is centred, or 10 when not centred; even items add their width
                    // because their stored x is the right edge. Example: width 128 and text width
                    // 40 give 44, stored as 84 for an even item, and paint2 subtracts the 40
                    // again.
                    distX = this.centered ? width - fontWidth >> 1 : 10;
                    if ((i & 0x1) == 0)
                        distX += fontWidth;
                }
                else {
                    // Leaving: even items move until their right edge is text width plus 5 left of
                    // the screen, odd ones to 5 beyond the right edge.
                    distX = (i & 0x1) == 0 ? -(fontWidth + 5) : width + 5;
                }

                int destX = distX;
                int itemX = FixedMath.toFixed(distX);
                int distX2 = this.itemX[i] - itemX;
                // Example: a gap of 90 fixed-point units shrinks to 60, then 40, then 27.
                this.itemX[i] -= distX2 / 3;
                distX2 = (FixedMath.toInt(this.itemX[i]) - destX);

                if (Math.abs(distX2) > 2) {
                    completed = false;
                }
            }
        }

        if (this.state == 2) {
            // Lifts the title 3 pixels per tick while leaving; the title is not part of the
            // completion test.
            this.titleY -= FixedMath.toFixed(3);
        }

        // Nothing resets state here, so while settled this runs again on every tick until the
        // handler switches screens.
        if ((this.state == 2) && (completed)) {
            if (!this.exiting)
                onAction(this.selected);
            else
                dispose();
        }
    }

    public final void setFooterRight(String str)
    {
        // Lower-cased like the items, since the main font's character string holds no upper-case
        // letters; a null label throws NullPointerException.
        this.footerRight = str.toLowerCase();
    }

    protected final void setTopY(int y)
    {
        this.topY = y;
    }

    protected final void setShowBackground(boolean flag)
    {
        this.showBackground = flag;
    }

    protected final void setCentered(boolean flag)
    {
        this.centered = flag;
    }

    protected final void setAnimating(boolean flag)
    {
        this.animating = flag;
    }

    protected final void setHasTitle(boolean flag)
    {
        this.hasTitle = flag;
    }

    public final int addItem(String str)
    {
        int id = this.items.size();

        this.items.addElement(str.toLowerCase());
        // New items start off screen, even ones with their right edge at 0 and odd ones at the
        // view width, so the slide-in brings them from alternating sides.
        this.itemX[id] = FixedMath.toFixed(((id & 0x1) != 0) ? getViewWidth() : 0);

        return id;
    }

    public final void insertItem(int itemId, String text)
    {
        int viewWidth = getViewWidth();

        this.items.insertElementAt(text.toLowerCase(), itemId);
        // Items from the inserted index on change parity, so their offsets are reset to the
        // off-screen start for their new side.
        for (int i = itemId; i < this.items.size(); i++)
            this.itemX[i] = FixedMath.toFixed(((i & 0x1) != 0) ? getViewWidth() : 0);
    }

    public final void removeItem(int itemId)
    {
        this.items.removeElementAt(itemId);
        // Shifts the offsets down with the items so each keeps its x.
        for (int i = itemId; i < this.items.size(); i++)
            this.itemX[i] = this.itemX[(i + 1)];
    }

    public final void setItem(int itemId, String text)
    {
        this.items.setElementAt(text.toLowerCase(), itemId);
    }

    public final void onKeyPressed(int keyCode, int gameAction)
    {
        // Key code -7 starts the exit animation that ends in dispose, whatever item is selected.
        if (keyCode == -7)
        {
            ScreenUtils.playCancel();
            this.exiting = true;

            clipRect();

            this.state = 2;

            return;
        }

        if (gameAction == Canvas.DOWN) {
            this.selected += 1;
            // Up and down wrap around the ends of the list.
            if (this.selected == this.items.size())
                this.selected = 0;
        }
        else if (gameAction == Canvas.UP) {
            this.selected -= 1;
            if (this.selected < 0)
                this.selected = (this.items.size() - 1);
        }
        else if (gameAction == Canvas.FIRE) {
            ScreenUtils.playSelect();

            if (this.hasTitle) {
                onAction(this.selected);
            } else {
                // onFocus runs before the state changes, so a subclass can call setAnimating to
                // choose how the selected item leaves.
                onFocus(this.selected);

                this.state = 2;

                this.focusY = FixedMath.toFixed(itemY(this.selected));
            }

        }
    }

    protected final void setSelected(int itemId)
    {
        this.selected = itemId;
    }

    private void resetItemOffsets()
    {
        for (int i = 0; i < this.items.size(); i++)
            this.itemX[i] = FixedMath.toFixed(((i & 0x1) != 0) ? getViewWidth() : 0);
    }

    /**
     * Same layout arithmetic as paint2. Example: topY 30 with a title, item 2 gives 30 + 19 + 34 =
     * 83.
     */
    private int itemY(int itemId)
    {
        int itemY = this.topY;

        if (this.title != null)
            itemY += 19;

        return itemY + 17 * itemId;
    }

    abstract void dispose();

    abstract void onAction(int item);

    private final void clipRect()
    {
    }
}
