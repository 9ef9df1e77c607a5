/*
 * Tests the rules of play on a fresh match, kicked off with default settings before each test. It
 * covers which line pickSlot picks, the reach test, how fast the phone's side follows the ball at
 * each difficulty, wall bounces and the goal mouth, vector clamping, how a held key speeds up its
 * line, and the setting defaults. ballAt places the ball in whole pixels but takes its velocity in
 * raw fixed-point units.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class PlayRulesTest {
    private GameContext game;

    @Before
    public void kickOff() throws Exception {
        Phone.start();
        Phone.store().saveDefaults();
        game = MatchTest.newMatch();
        MatchTest.kickOff(game);
    }

    private void ballAt(int x, int y, int vx, int vy) {
        game.getBall().getPosition().set(FixedMath.toFixed(x), FixedMath.toFixed(y));
        game.getBall().setVelocity(vx, vy);
    }

    private int pick(int x, int y, int vy) {
        ballAt(x, y, 0, vy);
        game.getPlayerSide().step(0);
        return game.getPlayerSide().pickSlot(game.getBall());
    }

    @Test
    public void pickSlotTakesTheHolderElseTheLineAheadOfTheBallElseAnEndLine() {
        // The player's lines: keeper at 222, defence at 163, attack at 100; the keeper stands at x 54.
        assertEquals(0, pick(54, 222, -65536));
        assertEquals(1, pick(1, 130, 65536));
        assertEquals(2, pick(1, 130, -65536));
        assertEquals(2, pick(1, 50, -65536));
        assertEquals(0, pick(1, 228, 65536));
    }

    @Test
    public void canReachNeedsTheBallAheadOfThePlayerByTheMargin() {
        Formation player = game.getPlayerSide();
        Formation phone = game.getPhoneSide();
        Player keeper = ((Player[]) Phone.get(player.lines[0], "players"))[0];
        assertEquals(222, keeper.getPosition().y);
        // The player's side attacks upward, so y 220 is ahead of the keeper at 222 for that side
        // and behind it for the phone's side. At y 223 the two answers swap.
        ballAt(54, 220, 0, 0);
        assertTrue(player.canReach(keeper, game.getBall(), 0));
        assertFalse(phone.canReach(keeper, game.getBall(), 0));
        ballAt(54, 223, 0, 0);
        assertFalse(player.canReach(keeper, game.getBall(), 0));
        assertTrue(phone.canReach(keeper, game.getBall(), 0));
        // A negative margin reaches a ball a little behind the player.
        assertTrue(player.canReach(keeper, game.getBall(), -FixedMath.toFixed(2)));
        // A ball on the player's row at x 0 counts whatever the margin.
        ballAt(0, 222, 0, 0);
        assertTrue(player.canReach(keeper, game.getBall(), FixedMath.toFixed(50)));
    }

    @Test
    public void phoneSideFollowsTheBallByDifficulty() {
        int[] moved = new int[3];
        // Only difficulty 0 and 2 are tried. After two 50 ms steps the keeper line has moved 1 at
        // the easiest level and 4 at the hardest.
        for (int skill = 0; skill < 3; skill += 2) {
            Phone.store().saveSetting(SettingsStore.SETTING_DIFFICULTY, skill);
            game = MatchTest.newMatch();
            MatchTest.kickOff(game);
            ballAt(90, 20, 0, -FixedMath.toFixed(1));
            int before = MatchTest.scroll(game.getPhoneSide(), 0);
            game.getPhoneSide().step(50);
            game.getPhoneSide().step(50);
            moved[skill] = MatchTest.scroll(game.getPhoneSide(), 0) - before;
        }
        assertEquals(1, moved[0]);
        assertEquals(4, moved[2]);
    }

    @Test
    public void wallsBounceTheBallAndOnlyTheGoalMouthLetsItOut() {
        PitchOverlay pitch = game.getPitch();
        Ball ball = game.getBall();
        // A ball at x 2 moving left at 2 is put back at x 4, and its speed reverses and drops a
        // quarter, to 1.5. The top wall at x 10 and the bottom wall at x 100 bounce the ball the
        // same way and score nothing.
        ballAt(2, 100, -FixedMath.toFixed(2), 0);
        pitch.keepBallInside(ball);
        assertEquals(FixedMath.toFixed(4), ball.getPosition().x);
        assertEquals(FixedMath.toFixed(3) / 2, ball.getVelocity().x);

        ballAt(10, -1, 0, -FixedMath.toFixed(2));
        pitch.keepBallInside(ball);
        assertEquals(FixedMath.toFixed(4), ball.getPosition().y);
        assertEquals(FixedMath.toFixed(3) / 2, ball.getVelocity().y);
        ballAt(100, 229, 0, FixedMath.toFixed(2));
        pitch.keepBallInside(ball);
        assertEquals(FixedMath.toFixed(226), ball.getPosition().y);
        assertTrue(ball.isActive());
        assertEquals(0, game.getPlayerSide().getGoals() + game.getPhoneSide().getGoals());

        // x 54 is in the goal mouth. Leaving at the top scores for the player's side, which
        // attacks upward, and takes the ball out of play. Leaving at the bottom scores for the
        // phone's side.
        ballAt(54, -1, 0, -FixedMath.toFixed(2));
        pitch.keepBallInside(ball);
        assertEquals(1, game.getPlayerSide().getGoals());
        assertFalse(ball.isActive());
        ballAt(54, 231, 0, FixedMath.toFixed(2));
        pitch.keepBallInside(ball);
        assertEquals(1, game.getPhoneSide().getGoals());
    }

    @Test
    public void clampKeepsTheDirectionWithinOneUnit() {
        // A vector longer than the limit shrinks but keeps its 2:1 ratio of x to y; the shorter
        // one below is left as it is.
        FixedVector v = new FixedVector(FixedMath.toFixed(3), FixedMath.toFixed(3) / 2);
        v.clamp();
        assertTrue(v.x <= 65536 && v.x > 49152);
        assertEquals(v.x, 2 * v.y);
        v.set(-32768, 16384);
        v.clamp();
        assertEquals(-32768, v.x);
        assertEquals(16384, v.y);
    }

    @Test
    public void heldKeySpeedsUpItsLineToThreeStepsATick() {
        Formation side = game.getPlayerSide();
        // Key pair i drives line i: the first array lowers its line's scroll and the second array
        // raises it.
        HardController keys = new HardController(side, new int[] { 49, 52, 55 }, new int[] { 51, 54, 57 });
        // The press gives 1, and three holds add 1, 2 and 3 for a total of 7. A fourth hold stays
        // at the cap of 3, giving 10. A hold after release adds nothing, and 49 then lowers the
        // scroll to 9.
        keys.pressKey(51);
        assertEquals(1, MatchTest.scroll(side, 0));
        for (int i = 0; i < 3; i++) {
            keys.holdKey(50);
        }
        assertEquals(1 + 1 + 2 + 3, MatchTest.scroll(side, 0));
        keys.holdKey(50);
        assertEquals(10, MatchTest.scroll(side, 0));
        keys.releaseKey(51);
        keys.holdKey(50);
        keys.pressKey(49);
        assertEquals(9, MatchTest.scroll(side, 0));
        assertEquals(0, MatchTest.scroll(side, 1));
    }

    @Test
    public void settingsStartAtTheirDefaultsAndResetToThem() throws Exception {
        // Deleting the store makes a new SettingsStore start from the defaults for keys 1 to 11;
        // saveDefaults then restores difficulty 0 and sound 1.
        RecordStore.deleteRecordStore("Settings");
        SettingsStore store = new SettingsStore();
        int[] defaults = { 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1 };
        for (int key = 1; key <= 11; key++) {
            assertEquals(defaults[key - 1], store.readSetting(key));
        }
        store.saveSetting(SettingsStore.SETTING_DIFFICULTY, 2);
        store.saveSetting(SettingsStore.SETTING_SOUND, 0);
        assertEquals(2, store.readSetting(SettingsStore.SETTING_DIFFICULTY));
        store.saveDefaults();
        assertEquals(0, store.readSetting(SettingsStore.SETTING_DIFFICULTY));
        assertEquals(1, store.readSetting(SettingsStore.SETTING_SOUND));
    }
}
