package app.soccer;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in this JVM as MicroEmulator starts it, then stands in for its loop and
 * keypad: the tests tick the current screen and press keys on the game's own canvas.
 */
final class Phone {
    static SoccerMIDlet midlet;
    static GameCanvas canvas;

    /**
     * Starts the MIDlet only once per JVM; later calls reuse it.
     */
    static synchronized void start() throws Exception {
        if (midlet == null) {
            // The system class loader gives the tests the same classes, and statics, as the
            // running MIDlet; record stores live in memory.
            Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "app.soccer.SoccerMIDlet" });
            midlet = SoccerMIDlet.getInstance();
            canvas = GameCanvas.getInstance();
            // The loop ends after its current pass; from here on the tests tick.
            canvas.stop();
            // Gives the loop time to finish its last pass.
            Thread.sleep(300);
        }
    }

    static CanvasScreen screen() {
        return (CanvasScreen) get(canvas, "screen");
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Each tick stands for 50 ms.
            screen().onTick(50);
        }
    }

    /** Ticks until the screen changes, as a menu does once its motion settles. */
    static CanvasScreen settle() {
        CanvasScreen from = screen();
        // At most 300 ticks, 15 s of game time; the unchanged screen is returned if nothing
        // happens.
        for (int i = 0; i < 300 && screen() == from; i++) {
            from.onTick(50);
        }
        return screen();
    }

    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        // A press is always followed by its release.
        canvas.keyReleased(keyCode);
    }

    static void action(int gameAction) {
        press(canvas.getKeyCode(gameAction));
    }

    /** Picks a menu item with FIRE and waits for the screen it opens. */
    static CanvasScreen choose(int item) {
        ((MenuScreen) screen()).setSelected(item);
        action(Canvas.FIRE);
        return settle();
    }

    static SettingsStore store() {
        return midlet.getSaveData();
    }

    static Display display() {
        return Display.getDisplay(midlet);
    }

    /** Reads a field the game keeps to itself, from the object's class or a superclass. */
    static Object get(Object target, String name) {
        // The field nearest the object's own class wins when names repeat up the hierarchy.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    static String[] items(CanvasScreen menu) {
        java.util.Vector<?> items = (java.util.Vector<?>) get(menu, "items");
        // Throws ArrayStoreException if an item is not a String.
        return items.toArray(new String[0]);
    }
}
