/*
 * Follows the intro from start-up. FIRE during the first phase is ignored. After a real two-second
 * wait, one tick reaches phase 1 and 100 more reach phase 3, where FIRE opens the title menu with
 * its five items and exit on the right.
 */
package app.soccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class IntroTest {
    @Test
    public void introRunsItsPhasesAndFireOpensTheTitleMenu() throws Exception {
        Phone.start();
        CanvasScreen intro = Phone.screen();
        assertTrue(intro instanceof IntroScreen);
        assertSame(Phone.canvas, Phone.display().getCurrent());

        // FIRE during the splash is ignored.
        Phone.action(Canvas.FIRE);
        Phone.tick(1);
        assertSame(intro, Phone.screen());
        assertEquals(0, Phone.get(intro, "phase"));

        // The same single tick left phase 0 unchanged before this wait and advances it after, so
        // the splash ends on clock time, not on the time passed to ticks.
        Thread.sleep(2100);
        Phone.tick(1);
        assertEquals(1, Phone.get(intro, "phase"));
        Phone.tick(100);
        assertEquals(3, Phone.get(intro, "phase"));

        Phone.action(Canvas.FIRE);
        CanvasScreen title = Phone.screen();
        assertTrue(title instanceof TitleMenu);
        assertArrayEquals(new String[] { "new game", "high scores", "settings", "instructions", "about" }, Phone.items(title));
        assertEquals("exit", Phone.get(title, "footerRight"));
    }
}
