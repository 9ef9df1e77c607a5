package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class PauseTest {
    private static int stepsIn300ms(Formation side) throws InterruptedException {
        int from = side.frameNo;
        Thread.sleep(300);
        return side.frameNo - from;
    }

    @Test
    public void hidingTheCanvasPausesTicksAndSoundAndShowingItResumes() throws Exception {
        Phone.start();
        GameContext game = MatchTest.newMatch();
        SoundPlayer platform = Phone.midlet.getPlatform();
        // The game's own loop, as the MIDlet starts it.
        Phone.canvas.getPreferredHeight();
        assertTrue(stepsIn300ms(game.getHud()) > 0);
        ScreenUtils.playSelect();
        assertNotNull(Phone.get(platform, "sound"));

        Alert alert = new Alert("call");
        alert.setTimeout(Alert.FOREVER);
        Phone.display().setCurrent(alert);
        Thread.sleep(200);
        assertTrue(Phone.canvas.isPaused());
        assertNull(Phone.get(platform, "sound"));
        assertEquals(true, Phone.get(platform, "suspended"));
        assertEquals(0, stepsIn300ms(game.getHud()));

        Phone.display().setCurrent(Phone.canvas);
        Thread.sleep(200);
        assertFalse(Phone.canvas.isPaused());
        assertEquals(false, Phone.get(platform, "suspended"));
        assertTrue(stepsIn300ms(game.getHud()) > 0);
        Phone.canvas.getViewWidth();
    }
}
