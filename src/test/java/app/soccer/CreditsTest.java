/*
 * Opens the instructions page and then the about page from the title menu on the shared phone. For
 * each page it checks the title, the line count and the first and last lines. It then holds DOWN
 * and UP to check that scrolling stops at each end, and presses the right soft key to get back to
 * the menu. Both helpers paint into an off-screen image the size of the canvas, so nothing reaches
 * the display.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CreditsTest {
    private static void paint(CanvasScreen screen) {
        screen.paint2(Image.createImage(Phone.canvas.getWidth(), Phone.canvas.getHeight()).getGraphics());
    }

    /**
     * Holds the key for 200 ticks of 50 ms, paints, then releases it and reads the page's scroll
     * offset. The test needs that span to reach the end stop in either direction.
     */
    private static int scrolled(CanvasScreen screen, int gameAction) {
        Phone.canvas.keyPressed(Phone.canvas.getKeyCode(gameAction));
        Phone.tick(200);
        paint(screen);
        Phone.canvas.keyReleased(Phone.canvas.getKeyCode(gameAction));
        return (Integer) Phone.get(screen, "scrollOffset");
    }

    @Test
    public void instructionsAndAboutShowTheirTextsScrollAndGoBack() throws Exception {
        Phone.start();
        Strings strings = Phone.midlet.getStrings();
        String[] titles = { "instructions", "about" };
        String[] firstLines = { strings.get(Strings.modesHelpText), strings.get(Strings.creditsText) };
        String[] lastLines = { strings.get(Strings.lineHelpText), strings.get(Strings.websiteText) };
        for (int item = 0; item < 2; item++) {
            // The menu opened with true has no continue item, so items 3 and 4 are instructions
            // and about.
            Phone.midlet.showTitleMenu(true);
            CanvasScreen page = Phone.choose(3 + item);
            assertEquals(titles[item], Phone.get(page, "title"));
            String[] lines = (String[]) Phone.get(page, "lines");
            // The instructions page has 6 lines and the about page has 5.
            assertEquals(6 - item, lines.length);
            assertEquals(firstLines[item], lines[0]);
            assertEquals(lastLines[item], lines[lines.length - 1]);

            paint(page);
            paint(page);
            int limit = (Integer) Phone.get(page, "scrollLimit");
            // DOWN must land exactly on the limit and UP exactly on 0, so a positive limit shows
            // that the scrolling moved and was clamped at both ends.
            assertTrue(limit > 0);
            assertEquals(limit, scrolled(page, Canvas.DOWN));
            assertEquals(0, scrolled(page, Canvas.UP));

            Phone.press(-7);
            assertTrue(Phone.screen() instanceof TitleMenu);
        }
    }
}
