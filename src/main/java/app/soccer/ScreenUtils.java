/*
 * Static helpers shared by the screens. They cover the main and counter bitmap fonts, random
 * numbers, absolute translation and image loading. They also choose the player controller from the
 * move-control setting and play the menu sounds, which are loaded on first use and cached.
 */
package app.soccer;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenUtils
{
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final int[] mainGlyphs = { 1, 7, 9, 7, 17, 7, 25, 7, 33, 7, 41, 6, 48, 7, 56, 7, 64, 4, 69, 5, 75, 7, 84, 4, 89, 10, 100, 7, 108, 7, 116, 7, 124, 7, 132, 7, 140, 7, 148, 6, 155, 7, 163, 7, 171, 11, 183, 7, 191, 7, 199, 7, 207, 7, 215, 5, 221, 7, 229, 7, 237, 9, 247, 7, 255, 7, 263, 7, 271, 7, 279, 7, 287, 4, 292, 4, 297, 6, 304, 14, 319, 4, 324, 5, 330, 7, 338, 5, 344, 5, 350, 5, 356, 8, 365, 4, 370, 7, 378, 7, 386, 7, 394, 7, 402, 7 };

    /**
     * Text must use characters from this string; it has no upper-case letters, which the menus
     * handle by lower-casing their labels.
     */
    public static final BitmapFont mainFont = new BitmapFont("/soccerfont.png", "abcdefghijklmnopqrstuvwxyz0123456789.,/@:-+()'\"!?üßöä", mainGlyphs, 5, 1);
    private static final int[] countGlyphs = { 1, 6, 8, 10, 19, 10, 30, 10, 41, 10, 52, 10, 63, 10, 74, 10, 85, 10, 96, 12 };

    public static final BitmapFont countFont = new BitmapFont("/counterfont.png", "1234567890", countGlyphs, 5, 0);
    private static Random random = new Random();
    private static Object cancelSound = null;

    private static Object selectSound = null;

    private ScreenUtils() {
    }

    static final int nextRandom() {
        return random.nextInt();
    }

    static final int nextRandom(int range) {
        // range must be positive; zero throws ArithmeticException.
        return Math.abs(random.nextInt()) % range;
    }

    static final void moveTo(Graphics g, int x, int y) {
        // translate is relative, so the current offset is subtracted. Example: at offset (10, 5),
        // moveTo(g, 0, 0) translates by (-10, -5).
        g.translate(x - g.getTranslateX(), y - g.getTranslateY());
    }

    static final Image loadImage(String str) {
        Image image = null;
        try {
            // A missing or unreadable image gives null instead of an exception, so callers must
            // check the result.
            image = Image.createImage(str);
        }
        catch (IOException ignored) {
        }

        return image;
    }

    static final SlotController createController(GameContext game, Formation side, SettingsStore saveData)
    {
        int leftKey = Canvas.KEY_NUM4;
        int rightKey = Canvas.KEY_NUM6;
        // Hard control uses three keys per side, the left and right columns of the keypad.
        int[] leftKeys = { Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM7 };
        int[] rightKeys = { Canvas.KEY_NUM3, Canvas.KEY_NUM6, Canvas.KEY_NUM9 };

        SlotController controller = null;
        // Settings other than 0 and 1 fall through to SmartController.
        switch (saveData.readSetting(SettingsStore.SETTING_MOVE_CONTROL)) {
            case 0:
                controller = new SimpleController(game, side, leftKey, rightKey);

                break;
            case 1:
                controller = new HardController(side, leftKeys, rightKeys);

                break;
            default:
                controller = new SmartController(game, side, leftKey, rightKey);
        }

        return controller;
    }

    static final void playCancel() {
        Platform platform = SoccerMIDlet.getInstance().getPlatform();
        // The sound is loaded once into the static field and reused on later calls.
        if (cancelSound == null) {
            cancelSound = platform.loadSound("/MenuCancelGSM.wav", 1);
        }
        platform.play(cancelSound, 1);
    }

    static final void playSelect() {
        Platform platform = SoccerMIDlet.getInstance().getPlatform();
        if (selectSound == null) {
            selectSound = platform.loadSound("/MenuSelectGSM.wav", 1);
        }
        platform.play(selectSound, 1);
    }
}
