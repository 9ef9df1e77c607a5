package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class PauseTest {
    /** Waits up to ten seconds for a state that MicroEmulator's display thread brings about. */
    private static boolean within(BooleanSupplier state) throws InterruptedException {
        for (int i = 0; i < 100 && !state.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return state.getAsBoolean();
    }

    @Test
    public void hidingTheCanvasPausesTicksAndSoundAndShowingItResumes() throws Exception {
        Phone.start();
        GameContext game = MatchTest.newMatch();
        Formation side = game.getPhoneSide();
        SoundPlayer platform = Phone.midlet.getPlatform();
        // Plays a sound so there is one for the hide to release.
        ScreenUtils.playSelect();
        assertNotNull(Phone.get(platform, "sound"));

        // The hide and show happen with the game's loop stopped, so it can't pause the game again
        // before the display has switched.
        Alert alert = new Alert("call");
        alert.setTimeout(Alert.FOREVER);
        Phone.display().setCurrent(alert);
        // Hiding the canvas releases the sound and marks the platform suspended.
        assertTrue(within(() -> Phone.get(platform, "sound") == null && (Boolean) Phone.get(platform, "suspended")));
        assertTrue(Phone.canvas.isPaused());
        // The loop, run while the alert covers the canvas, ticks nothing.
        int from = side.frameNo;
        Phone.canvas.start();
        // The loop runs for 300 ms here.
        Thread.sleep(300);
        Phone.canvas.stop();
        assertEquals(from, side.frameNo);

        Phone.display().setCurrent(Phone.canvas);
        // Showing the canvas again clears the suspension.
        assertTrue(within(() -> Phone.canvas.isShown() && !(Boolean) Phone.get(platform, "suspended")));
        assertFalse(Phone.canvas.isPaused());
        Phone.canvas.start();
        assertTrue(within(() -> side.frameNo > from));
        // Stopped again so later tests tick by hand.
        Phone.canvas.stop();
    }
}
