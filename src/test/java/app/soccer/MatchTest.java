/*
 * Plays whole matches through GameContext, with settings reset to their defaults before each test.
 * It covers how keys move the lines under each move control, FIRE in arcade and sim modes, key 48
 * shaking a still ball, goal counting, the swap of ends at four goals, the end of the match at
 * eight, and leaving and resuming a match. The helpers start a match from the title menu, wait out
 * kick-off, place the ball to force a goal or a keeper hold, and read a line's scroll field by
 * reflection.
 */
package app.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MatchTest {
    @Before
    public void defaults() throws Exception {
        Phone.start();
        Phone.store().saveDefaults();
    }

    /**
     * In the menu opened with true, item 0 is new game, which opens a fresh GameContext.
     */
    static GameContext newMatch() {
        Phone.midlet.showTitleMenu(true);
        return (GameContext) Phone.choose(0);
    }

    /** The wait before kick-off, then one tick for play to take over. */
    static void kickOff(GameContext game) {
        // Kick-off waits 2 s. At 50 ms a tick, 40 ticks leave the ball out of play and the 41st
        // brings it in, so 41 is enough. The extra tick afterwards hands control to play.
        for (int i = 0; i < 41 && !game.getBall().isActive(); i++) {
            game.onTick(50);
        }
        assertTrue(game.getBall().isActive());
        game.onTick(50);
    }

    /** Sends the ball through the middle of the goal that the side attacks, then celebrates. */
    static void score(GameContext game, Formation side) {
        kickOff(game);
        // Direction 1 attacks the top goal. The ball goes to x 54, the goal mouth, and moves
        // outward at 5 units a tick.
        boolean top = side.getDirection() == 1;
        game.getBall().getPosition().set(FixedMath.toFixed(54), FixedMath.toFixed(top ? 2 : 228));
        game.getBall().setVelocity(0, FixedMath.toFixed(top ? -5 : 5));
        // The result screen appears only once the goal scene finishes. The 50 further ticks run
        // that scene to its end so the next kick-off, or the result after the eighth goal, can
        // follow.
        Phone.tick(10);
        assertSame(game, Phone.screen());
        Phone.tick(50);
    }

    static int scroll(Formation side, int line) {
        return (Integer) Phone.get(side.lines[line], "scroll");
    }

    /** Puts a still ball on the player's keeper, so it holds the ball after the next step. */
    static void ballToKeeper(GameContext game) {
        // Player positions are whole pixels, hence the conversion; with a zero velocity the ball
        // stays on the keeper.
        FixedVector keeper = ((Player[]) Phone.get(game.getPlayerSide().lines[0], "players"))[0].getPosition();
        game.getBall().getPosition().set(FixedMath.toFixed(keeper.x), FixedMath.toFixed(keeper.y));
        game.getBall().setVelocity(0, 0);
        game.onTick(50);
    }

    @Test
    public void keysMoveThePlayersLinesInEachMoveControl() {
        // Under move control 0 all three lines move together: key 52 and two RIGHT presses leave
        // each line at scroll 1.
        Phone.store().saveSetting(SettingsStore.SETTING_MOVE_CONTROL, 0);
        GameContext game = newMatch();
        kickOff(game);
        Phone.press(52);
        Phone.action(Canvas.RIGHT);
        Phone.action(Canvas.RIGHT);
        for (int line = 0; line < 3; line++) {
            assertEquals(1, scroll(game.getPlayerSide(), line));
        }

        Phone.store().saveSetting(SettingsStore.SETTING_MOVE_CONTROL, 1);
        game = newMatch();
        kickOff(game);
        // Under move control 1 each key drives its own line: 49 moves the keeper line to -1, 57
        // moves the attack line to 1, and the defence line stays at 0.
        Phone.press(49);
        Phone.press(57);
        assertEquals(-1, scroll(game.getPlayerSide(), 0));
        assertEquals(0, scroll(game.getPlayerSide(), 1));
        assertEquals(1, scroll(game.getPlayerSide(), 2));

        Phone.store().saveSetting(SettingsStore.SETTING_MOVE_CONTROL, 2);
        game = newMatch();
        kickOff(game);
        // Under move control 2 the single key 54 moves only the line that pickSlot chooses for the
        // ball's place.
        int picked = game.getPlayerSide().pickSlot(game.getBall());
        Phone.press(54);
        for (int line = 0; line < 3; line++) {
            assertEquals(line == picked ? 1 : 0, scroll(game.getPlayerSide(), line));
        }
        // A line that the AI moves doesn't answer the keys.
        Phone.store().saveSetting(SettingsStore.SETTING_MOVE_CONTROL, 0);
        // This switches the defence line to the AI, so key 54 still moves the attack line but
        // leaves the defence line where the AI put it.
        Phone.store().saveSetting(SettingsStore.SETTING_KEEPER_MOVE + 1, 1);
        game = newMatch();
        kickOff(game);
        int defence = scroll(game.getPlayerSide(), 1);
        Phone.press(54);
        assertEquals(defence, scroll(game.getPlayerSide(), 1));
        assertEquals(1, scroll(game.getPlayerSide(), 2));
    }

    @Test
    public void fireShootsInArcadeAndHoldsThenShootsInSim() {
        GameContext game = newMatch();
        kickOff(game);
        ballToKeeper(game);
        Phone.action(Canvas.FIRE);
        // In arcade mode, FIRE with the ball at the keeper's feet shoots it straight up the pitch.
        assertEquals(0, game.getBall().getVelocity().x);
        // A shot from the keeper's feet goes at the top speed: (1.5 + 0.5) * 3 a tick.
        assertEquals(-FixedMath.toFixed(6), game.getBall().getVelocity().y);

        Phone.store().saveSetting(SettingsStore.SETTING_GAME_MODE, 1);
        game = newMatch();
        kickOff(game);
        ballToKeeper(game);
        Phone.action(Canvas.FIRE);
        // In sim mode (mode 1), the first FIRE freezes both sides. LEFT then moves only the aim,
        // so five ticks leave the ball still. The second FIRE unfreezes the sides and shoots.
        assertTrue(game.getPlayerSide().paused && game.getPhoneSide().paused);
        FixedVector held = new FixedVector(game.getBall().getPosition().x, game.getBall().getPosition().y);
        Phone.action(Canvas.LEFT);
        Phone.tick(5);
        assertEquals(held.x, game.getBall().getPosition().x);
        assertEquals(held.y, game.getBall().getPosition().y);
        assertEquals(0, game.getBall().getVelocity().y);
        Phone.action(Canvas.FIRE);
        assertFalse(game.getPlayerSide().paused || game.getPhoneSide().paused);
        // The aim moved the keeper left of the ball, so the shot goes to the right.
        assertTrue(game.getBall().getVelocity().x > 0);
    }

    @Test
    public void zeroShakesAStillBall() {
        GameContext game = newMatch();
        kickOff(game);
        game.getBall().setVelocity(0, 0);
        Phone.press(48);
        assertNotEquals(0, game.getBall().getVelocity().x);
        assertNotEquals(0, game.getBall().getVelocity().y);
    }

    @Test
    public void goalsCountOnceEndsSwapAtFourAndTheMatchEndsAtEight() throws Exception {
        GameContext game = newMatch();
        Formation player = game.getPlayerSide();
        Formation phone = game.getPhoneSide();
        // The player's side starts by attacking the top goal.
        assertEquals(1, player.getDirection());
        // Kick-off comes after 2 s, or at once on FIRE.
        for (int i = 0; i < 40; i++) {
            game.onTick(50);
        }
        assertFalse(game.getBall().isActive());
        game.onTick(50);
        assertTrue(game.getBall().isActive());
        game.getBall().reset();
        // After a reset, FIRE skips the wait and kicks off at once.
        Phone.action(Canvas.FIRE);
        assertTrue(game.getBall().isActive());
        // The phone's side scores first so that the final score of 8 to 1 gives 100 * (8 - 1) =
        // 700 points.
        score(game, phone);
        assertEquals(1, phone.getGoals());
        assertEquals(0, player.getGoals());
        for (int goal = 1; goal <= 4; goal++) {
            score(game, player);
            assertEquals(goal, player.getGoals());
        }
        assertEquals(1, phone.getGoals());
        // After the player's fourth goal the ends swap. score() reads the direction on each call,
        // so it keeps following the side.
        assertEquals(0, player.getDirection());
        assertEquals(1, phone.getDirection());
        for (int goal = 5; goal < 8; goal++) {
            score(game, player);
        }
        // Seven goals leave the match running; the eighth ends it on the result screen.
        assertSame(game, Phone.screen());
        score(game, player);
        ResultScreen result = (ResultScreen) Phone.screen();
        assertEquals(8, Phone.get(result, "homeScore"));
        assertEquals(1, Phone.get(result, "visitorScore"));
        assertEquals(700, Phone.get(result, "points"));
    }

    @Test
    public void rightSoftKeyLeavesAndContinueResumesTheSameMatch() {
        GameContext game = newMatch();
        score(game, game.getPlayerSide());
        // The soft key leaves the match, and the menu then puts continue first. Choosing it
        // returns the same GameContext with its goal kept. Because the goal took the ball out of
        // play, the match waits for kick-off again.
        Phone.press(-7);
        CanvasScreen title = Phone.screen();
        assertTrue(title instanceof TitleMenu);
        assertEquals("continue", Phone.items(title)[0]);
        assertSame(game, Phone.choose(0));
        assertEquals(1, game.getPlayerSide().getGoals());
        kickOff(game);
    }
}
