/*
 * Scores single darts through ScoreOperation on player one's first dart, with the score to go set
 * by hand. It checks the dart's value, the bust and double flags, and the bounce flag. A final
 * test plays three-player turns to read the gauge steps they leave.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** How a dart is scored from the data file's board table, and the gauge step a turn leaves. */
public class ScoreOperationTest extends Harness {
    @Before
    public void playerOneOnTheFirstDart() throws Exception {
        toMenu();
        set(canvas, "N_PLAYER", 0);
        set(canvas, "N_THROW", 0);
        ((boolean[]) get(canvas, "scoreNet"))[0] = false;
    }

    /** Scores one dart at (x, y) with `left` to go; returns what it scored. */
    private int dart(int left, int x, int y) {
        // Both the score to go and Tempscore take `left`, so the dart counts as the start of a
        // turn.
        scores()[0][3] = left;
        set(canvas, "Tempscore", left);
        canvas.ScoreOperation(x, y);
        return scores()[0][0];
    }

    @Test
    public void tableByteGivesNumberMultiplierAndAWireThatMayBounce() {
        // (45, 18) is double 20 on a wire: byte 0xD4, negative as a signed byte
        randomAlways(50);
        // With draws of 50 the wire dart counts as double 20; with draws of 1 it bounces, scoring
        // 0 and leaving 501.
        assertEquals(40, dart(501, 45, 18));
        assertTrue((Boolean) get(canvas, "doubleFlag"));
        assertFalse(((boolean[]) get(canvas, "scoreNet"))[0]);
        randomAlways(1);
        assertEquals(0, dart(501, 45, 18));
        assertTrue(((boolean[]) get(canvas, "scoreNet"))[0]);
        assertEquals(501, scores()[0][3]);
        // A point off the board scores nothing.
        assertEquals(0, dart(501, -5, 120));
    }

    @Test
    public void bustsLeaveTheScoreAndADoubleFinishes() {
        // Each row holds the score to go and a point; every one must set overFlag and leave the
        // score unchanged.
        int[][] busts = {{30, 49, 30}, {61, 49, 30}, {20, 50, 24}};
        for (int[] b : busts) {
            dart(b[0], b[1], b[2]);
            assertTrue((Boolean) get(canvas, "overFlag"));
            assertEquals(b[0], scores()[0][3]);
        }
        // 40 left and a double 20 finishes.
        assertEquals(40, dart(40, 50, 18));
        assertFalse((Boolean) get(canvas, "overFlag"));
        assertTrue((Boolean) get(canvas, "doubleFlag"));
        assertEquals(0, scores()[0][3]);
        dart(137, 0, 0);
        assertEquals(1, scores()[0][4]);
        assertEquals(3, scores()[0][5]);
        assertEquals(7, scores()[0][6]);
    }

    @Test
    public void aTurnsScoringStepsTheGaugeForTheTurnThatFollows() {
        set(canvas, "pretemp", 0);
        // A three-player VS game: a turn of three 60s sets the next player's step to 62, and three
        // misses set the following one to 38.
        choose(2);
        choose(1);
        int[] pre = (int[]) get(canvas, "pre");
        turnAt(49, 30);
        tickUntil(S_SBD);
        assertEquals(62, pre[1]);
        turnAt(0, 0);
        tickUntil(S_SBD);
        assertEquals(38, pre[2]);
    }
}
