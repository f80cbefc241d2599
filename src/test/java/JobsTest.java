import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One short test for each job of the program, driven as its user drives it. */
public class JobsTest extends Harness {
    @Test
    public void startShowsTitleThenAKeyLoadsTheMainMenuAndQuitEnds() throws Exception {
        start();
        assertTrue(DartsApp.started);
        assertEquals(S_TITLE, startScreen);
        assertEquals("Push Any Key", startMessage);
        call("setState", (short) S_TITLE);
        tick();
        int quits = destroyed;
        soft("Quit");
        assertEquals(quits + 1, destroyed);
        press(Harness.canvas.getKeyCode(javax.microedition.lcdui.Canvas.GAME_A));
        tickUntil(S_SELGAME);
    }
}
