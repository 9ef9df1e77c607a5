/*
 * Drives the end-of-match flow on the emulated phone. With 500 points, a key press on the result
 * screen leads to name entry, the name is written into the PERSONAL record at its rank, and the
 * title menu follows. With 0 points, the same press goes straight to the title menu.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ResultTest {
    @Test
    public void pointsAboveTheLowestScoreAskForANameThatIsStoredInOrder() throws Exception {
        Phone.start();
        Phone.store().saveDefaults();
        GameContext game = MatchTest.newMatch();
        Phone.midlet.showResult(game.getPlayerSide(), 8, 3, 500);
        assertTrue(Phone.screen() instanceof ResultScreen);
        Phone.press(52);
        CanvasScreen entry = Phone.screen();
        assertTrue(entry instanceof NameEntryScreen);

        // Done needs a letter.
        Phone.press(-7);
        assertSame(entry, Phone.screen());
        Phone.action(Canvas.FIRE);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.FIRE);
        Phone.action(Canvas.DOWN);
        for (int i = 0; i < 4; i++) {
            Phone.action(Canvas.FIRE);
        }
        // The stored name is one letter shorter than this entered text, so the press that follows
        // drops the last letter before the next press finishes entry.
        assertEquals("ablll", Phone.get(entry, "entered").toString());
        Phone.press(-6);
        Phone.press(-7);

        // The 500 entry lands fourth, between 600 and 400, and is the only entry marked U.
        assertEquals("1,yrp,1000,D,2,ovrld,800,D,3,ovrld,600,D,4,abll,500,U,5,ovrld,400,D,6,ovrld,200,D,",
                new String(RecordStorage.loadRecord("PERSONAL")));
        CanvasScreen title = Phone.screen();
        assertTrue(title instanceof TitleMenu);
        assertEquals("new game", Phone.items(title)[0]);
    }

    @Test
    public void lowerPointsGoBackToTheTitleMenu() throws Exception {
        Phone.start();
        GameContext game = MatchTest.newMatch();
        Phone.midlet.showResult(game.getPlayerSide(), 8, 8, 0);
        Phone.press(52);
        assertTrue(Phone.screen() instanceof TitleMenu);
    }
}
