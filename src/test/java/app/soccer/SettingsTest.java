/*
 * Walks every options submenu reached from title-menu item 2 and checks that each choice is
 * written to SettingsStore as its index. A new match must then play by the stored values: opponent
 * skill, controller class, scene mode and per-line AI flags. Choosing item 5 restores the defaults
 * and returns to the title menu. After that, a new match uses the defaults again and sound plays.
 */
package app.soccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SettingsTest {
    /**
     * Sounds the select effect and reads the platform's sound field afterwards. The asserts below
     * expect it non-null while the sound setting is on and null once it is off.
     */
    private static Object playedSound() {
        SoundPlayer platform = Phone.midlet.getPlatform();
        platform.pause();
        ScreenUtils.playSelect();
        return Phone.get(platform, "sound");
    }

    /**
     * Presses the key that leaves a submenu and lets the display settle, returning the screen that
     * navigation lands on.
     */
    private static CanvasScreen back() {
        Phone.press(-7);
        return Phone.settle();
    }

    @Test
    public void eachSettingIsStoredAndReadBackByWhatUsesIt() throws Exception {
        Phone.start();
        SettingsStore store = Phone.store();
        store.saveDefaults();
        Phone.midlet.showTitleMenu(true);
        CanvasScreen options = Phone.choose(2);
        assertArrayEquals(new String[] { "difficulty", "move control", "game mode", "line control", "effects", "reset to defaults" }, Phone.items(options));

        Phone.choose(0);
        assertArrayEquals(new String[] { "easy", "medium", "hard" }, Phone.items(Phone.screen()));
        // Picking hard, index 2, returns to the options screen and stores 2.
        assertEquals(options, Phone.choose(2));
        assertEquals(2, store.readSetting(SettingsStore.SETTING_DIFFICULTY));

        Phone.choose(1);
        assertArrayEquals(new String[] { "simple", "hard", "smart" }, Phone.items(Phone.screen()));
        Phone.choose(1);
        assertEquals(1, store.readSetting(SettingsStore.SETTING_MOVE_CONTROL));

        Phone.choose(2);
        assertArrayEquals(new String[] { "arcade", "sim" }, Phone.items(Phone.screen()));
        Phone.choose(1);
        assertEquals(1, store.readSetting(SettingsStore.SETTING_GAME_MODE));

        CanvasScreen lines = Phone.choose(3);
        assertArrayEquals(new String[] { "goalkeeper", "defense", "attack" }, Phone.items(lines));
        // Each line's move and shoot settings sit at the keeper key plus the line's index, so
        // defense, index 1, is read at offset 1 below.
        CanvasScreen defense = Phone.choose(1);
        assertEquals("defense", Phone.get(defense, "title"));
        assertArrayEquals(new String[] { "move  human", "shoot  human" }, Phone.items(defense));
        // FIRE toggles the selected row from human to ai, and DOWN moves to the shoot row; each
        // toggle is stored as 1.
        Phone.action(Canvas.FIRE);
        Phone.action(Canvas.DOWN);
        Phone.action(Canvas.FIRE);
        assertArrayEquals(new String[] { "move  ai", "shoot  ai" }, Phone.items(defense));
        assertEquals(1, store.readSetting(SettingsStore.SETTING_KEEPER_MOVE + 1));
        assertEquals(1, store.readSetting(SettingsStore.SETTING_KEEPER_SHOOT + 1));
        assertEquals(lines, back());
        assertEquals(options, back());

        CanvasScreen effects = Phone.choose(4);
        assertArrayEquals(new String[] { "sound  on" }, Phone.items(effects));
        assertNotNull(playedSound());
        Phone.action(Canvas.FIRE);
        assertArrayEquals(new String[] { "sound  off" }, Phone.items(effects));
        assertEquals(0, store.readSetting(SettingsStore.SETTING_SOUND));
        assertNull(playedSound());
        assertEquals(options, back());

        // A new match plays by them.
        GameContext game = MatchTest.newMatch();
        assertEquals(2, game.getPhoneSide().skill);
        assertTrue(ScreenUtils.createController(game, game.getPlayerSide(), game.getSettings()) instanceof HardController);
        Object[] scenes = (Object[]) Phone.get(Phone.get(game, "scenes"), "scenes");
        assertEquals(true, Phone.get(scenes[1], "manualMode"));
        // Only the defense line, index 1, was switched to ai; the goalkeeper line, index 0, keeps
        // 0.
        assertEquals(1, game.getPlayerSide().getAiMoves(1));
        assertEquals(1, game.getPlayerSide().getAiShoots(1));
        assertEquals(0, game.getPlayerSide().getAiMoves(0));

        Phone.midlet.showTitleMenu(true);
        Phone.choose(2);
        assertTrue(Phone.choose(5) instanceof TitleMenu);
        game = MatchTest.newMatch();
        assertEquals(0, game.getPhoneSide().skill);
        assertTrue(ScreenUtils.createController(game, game.getPlayerSide(), game.getSettings()) instanceof SimpleController);
        assertEquals(0, game.getPlayerSide().getAiMoves(1));
        assertEquals(1, store.readSetting(SettingsStore.SETTING_SOUND));
        assertNotNull(playedSound());
    }
}
