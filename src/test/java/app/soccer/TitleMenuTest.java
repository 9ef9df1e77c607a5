/*
 * Checks the title menu: selection wraps between the first and last of five items, and choosing
 * each item opens its screen. Leaving a match puts continue in front as a sixth item, and a key
 * press ends the MIDlet.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TitleMenuTest {
    @Test
    public void selectionWrapsFireOpensTheItemContinueOnlyForAMatchAndRightSoftKeyExits() throws Exception {
        Phone.start();
        Phone.midlet.showTitleMenu(true);
        CanvasScreen title = Phone.screen();
        Phone.action(Canvas.UP);
        assertEquals(4, Phone.get(title, "selected"));
        Phone.action(Canvas.DOWN);
        assertEquals(0, Phone.get(title, "selected"));

        // Items 3 and 4 both open a credits screen; the loop ends on item 4, whose title is about.
        Class<?>[] opens = { GameContext.class, HighScoreScreen.class, SettingsMenu.class, CreditsScreen.class, CreditsScreen.class };
        for (int i = 0; i < opens.length; i++) {
            Phone.midlet.showTitleMenu(true);
            assertTrue(opens[i].isInstance(Phone.choose(i)));
        }
        assertEquals("about", Phone.get(Phone.screen(), "title"));

        // Leaving a match offers to continue it; the menu reached any other way does not.
        Phone.midlet.showTitleMenu(true);
        CanvasScreen game = Phone.choose(0);
        Phone.press(-7);
        assertSame(title, Phone.screen());
        assertEquals("continue", Phone.items(title)[0]);
        assertEquals(6, Phone.items(title).length);
        // Showing the menu again starts from new game, and choosing it builds a fresh match
        // instead of the one left.
        Phone.midlet.showTitleMenu(true);
        assertEquals("new game", Phone.items(title)[0]);
        assertNotSame(game, Phone.choose(0));

        Phone.midlet.showTitleMenu(true);
        assertSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
        Phone.press(-7);
        // Exiting does not happen at once, so the clock is ticked up to 100 times until another
        // MIDlet is current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {
            Phone.tick(1);
        }
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
