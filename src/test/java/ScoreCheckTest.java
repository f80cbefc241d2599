/*
 * Drives processScoreCheck directly in a two-player game, setting player, dart, set and result
 * flags by hand. Each case reads back who throws next and which screen follows.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** What follows a dart: the next dart, player or set, a bust, a finish, the draw. */
public class ScoreCheckTest extends Harness {
    @Before
    public void twoPlayerGameOnItsFirstDart() throws Exception {
        toMenu();
        set(canvas, "GAME_MODE", GAME_VSGAME);
        set(canvas, "PLAYERCOUNT", 2);
        set(canvas, "N_SET", 0);
        at(0, 0);
    }

    /**
     * Clears the finish, bust and double flags, so each call sees an ordinary dart.
     */
    private void at(int player, int dart) {
        set(canvas, "N_PLAYER", player);
        set(canvas, "N_THROW", dart);
        set(canvas, "finishOn", false);
        set(canvas, "overFlag", false);
        set(canvas, "doubleFlag", false);
    }

    @Test
    public void nextDartThenNextPlayerThenNextSet() {
        // Dart 0 moves on to dart 1; the third dart (index 2) passes to the next player; the last
        // player's third dart starts set 1 with player 0.
        call("processScoreCheck");
        assertEquals(1, get(canvas, "N_THROW"));
        assertEquals(S_INITDARTS, screen());
        at(0, 2);
        call("processScoreCheck");
        assertEquals(1, get(canvas, "N_PLAYER"));
        assertEquals(S_INITDARTS_3, screen());
        at(1, 2);
        call("processScoreCheck");
        assertEquals(1, get(canvas, "N_SET"));
        assertEquals(0, get(canvas, "N_PLAYER"));
        assertEquals(S_INITSET, screen());
    }

    @Test
    public void aBustRestoresTheTurnsStartingScoreAndEndsTheTurn() {
        set(canvas, "Tempscore", 32);
        scores()[0][3] = 12;
        set(canvas, "overFlag", true);
        call("processScoreCheck");
        assertEquals(32, scores()[0][3]);
        assertEquals(3, scores()[0][5]);
        assertEquals(2, scores()[0][6]);
        assertEquals(1, get(canvas, "N_PLAYER"));
    }

    @Test
    public void aFinishEndsATwoPlayerGameButAThreePlayerRoundPlaysOn() {
        // Zero left with a double ends a two-player game; with three players, a finish passes play
        // to the next player.
        scores()[0][3] = 0;
        set(canvas, "doubleFlag", true);
        call("processScoreCheck");
        assertEquals(S_RETRY_CHK, screen());
        set(canvas, "PLAYERCOUNT", 3);
        at(0, 1);
        set(canvas, "finishOn", true);
        call("processScoreCheck");
        assertEquals(1, get(canvas, "N_PLAYER"));
        assertEquals(S_INITDARTS_3, screen());
    }

    @Test
    public void noFinishAfterSetFifteenIsADraw() {
        set(canvas, "N_SET", 14);
        at(1, 2);
        scores()[1][3] = 99;
        call("processScoreCheck");
        assertEquals(S_DRAW, screen());
    }
}
