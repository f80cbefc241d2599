/*
 * Checks the aim keys on the practice board. Each test reaches a fresh aim screen and holds the
 * first player's cursor array, so moves can be read and set directly.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The aim keys on the board: the grid's edges, and nothing before the marker is drawn twice. */
public class KeysTest extends Harness {
    private int[] cursor;

    @Before
    public void practiceAimScreen() throws Exception {
        toMenu();
        choose(0);
        choose(0);
        tickUntil(S_SBD);
        cursor = ((int[][]) get(canvas, "cursor"))[0];
    }

    @Test
    public void noAimAndNoThrowBeforeTheMarkerIsDrawnTwice() {
        action(Canvas.RIGHT);
        // The marker has been drawn only once, so RIGHT leaves x at 50 and a shot stays on the aim
        // screen.
        assertEquals(50, cursor[0]);
        set(canvas, "shootPressed", true);
        canvas.process();
        assertEquals(S_SBD, screen());
        // The second paint lets the next pass take the shot.
        paint();
        canvas.process();
        assertEquals(S_THROWDARTS, screen());
    }

    @Test
    public void theCursorStaysOnTheGrid() {
        tick();
        // At the top-left corner, LEFT and UP do nothing; at the bottom edge, DOWN keeps y at 99;
        // held RIGHT from 98 stops at 99.
        cursor[0] = 0;
        cursor[1] = 0;
        action(Canvas.LEFT);
        action(Canvas.UP);
        assertEquals(0, cursor[0]);
        assertEquals(0, cursor[1]);
        cursor[0] = 98;
        cursor[1] = 99;
        action(Canvas.DOWN);
        assertEquals(99, cursor[1]);
        keyHeld(Canvas.RIGHT, 3);
        assertEquals(99, cursor[0]);
    }
}
