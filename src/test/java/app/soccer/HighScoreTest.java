/*
 * Opens the high score screen from the title menu and checks, by pixel colour, where both table
 * captions are drawn. It also checks that holding DOWN scrolls to the end of the tables and stays
 * there after release, that UP returns to 0, and that the right soft key leads back to the menu.
 * paintAndRead paints the whole screen into an off-screen image, then samples one pixel.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HighScoreTest {
    private static int paintAndRead(CanvasScreen screen, int x, int y) {
        Image image = Image.createImage(Phone.canvas.getWidth(), Phone.canvas.getHeight());
        screen.paint2(image.getGraphics());
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte so the result compares with a 24-bit colour.
        return pixel[0] & 0xffffff;
    }

    @Test
    public void bothTablesShowScrollingStopsAtTheirEndsAndBackLeaves() throws Exception {
        Phone.start();
        Phone.midlet.showTitleMenu(true);
        CanvasScreen scores = Phone.choose(1);
        assertTrue(scores instanceof HighScoreScreen);

        // The top scores' caption, and the player's below the top table's five rows.
        int caption = 0xe6c828;
        assertEquals(caption, paintAndRead(scores, 88, 35));
        int rows = ScreenUtils.mainFont.getLineHeight();
        // The second caption follows the five top rows. With 10-pixel rows, that is 31 + 33 + 50 +
        // 5 + 2 = 121.
        assertEquals(caption, paintAndRead(scores, 88, 31 + 33 + 5 * rows + 5 + 2));

        // Held down, it scrolls to the end of the tables, 6 player rows below the 5 top ones.
        int end = 66 + rows * 5 + rows * 6 + 5 - Phone.canvas.getHeight() + 40;
        Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.DOWN));
        Phone.tick(100);
        paintAndRead(scores, 0, 0);
        assertEquals(end, Phone.get(scores, "scrollY"));
        Phone.canvas.keyReleased(Phone.canvas.getKeyCode(Canvas.DOWN));
        // Five more ticks after release leave the position where it stopped.
        Phone.tick(5);
        assertEquals(end, Phone.get(scores, "scrollY"));
        Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.UP));
        Phone.tick(100);
        paintAndRead(scores, 0, 0);
        assertEquals(0, Phone.get(scores, "scrollY"));
        Phone.canvas.keyReleased(Phone.canvas.getKeyCode(Canvas.UP));

        Phone.press(-7);
        assertTrue(Phone.screen() instanceof TitleMenu);
    }
}
