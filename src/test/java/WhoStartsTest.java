/*
 * Drives the game canvas through the Harness reflection helpers to check how the first thrower is
 * chosen. One test forces the coin's stopping angle and reads the message, the first two
 * PLAYERLIST slots and the computer's level. The other plays bull's-eye throws through state
 * ticks, including a tied round that is replayed.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Who throws first: the coin's two faces, and the bull's-eye throw with its tie. */
public class WhoStartsTest extends Harness {
    /** The coin stops on the given angle; returns what it says. */
    private String coinStopsAt(int mode, int angle) throws Exception {
        // Each field is written after toMenu and before setState, so the coin state starts from
        // these values; the stopping angle goes into UNIT[0][1].
        toMenu();
        set(canvas, "GAME_MODE", mode);
        set(canvas, "COM_RANK", 3);
        set(canvas, "PlayerLevel", 1);
        ((int[]) get(canvas, "N_FRAME"))[0] = 1;
        ((int[][]) get(canvas, "UNIT"))[0][1] = angle;
        set(canvas, "T_FRAME", 0);
        set(canvas, "T_CHAR1", 0);
        call("setState", (short) S_PLAY_C);
        tickUntil(S_INITGAME);
        return (String) get(canvas, "msg");
    }

    /**
     * Copies just the first two PLAYERLIST slots, the throwing order these tests check.
     */
    private int[] firstTwo() {
        int[] list = (int[]) get(canvas, "PLAYERLIST");
        return new int[] {list[0], list[1]};
    }

    @Test
    public void theCoinsTwoFacesInVsComAndVsPlayer() throws Exception {
        assertEquals("1P First", coinStopsAt(GAME_COMGAME, 0));
        assertArrayEquals(new int[] {1, 0}, firstTwo());
        // The computer's slot takes level 3, the COM_RANK set in coinStopsAt.
        assertEquals(3, ((short[]) get(canvas, "level"))[1]);
        // 2048 is half of Util3D's 4096-unit turn, and it flips the coin's result.
        assertEquals("COM First", coinStopsAt(GAME_COMGAME, 2048));
        assertArrayEquals(new int[] {0, 1}, firstTwo());
        assertEquals(3, ((short[]) get(canvas, "level"))[0]);
        assertEquals("1P First", coinStopsAt(GAME_VSGAME, 0));
        assertArrayEquals(new int[] {1, 2}, firstTwo());
        assertEquals("2P First", coinStopsAt(GAME_VSGAME, 2048));
        assertArrayEquals(new int[] {2, 1}, firstTwo());
    }

    @Test
    public void theNearerBullsEyeThrowStartsAndATieThrowsAgain() throws Exception {
        toMenu();
        choose(2);
        choose(0);
        choose(1);
        throwAt(S_PLAY_M, 50, 50);
        tickUntil(S_PLAY_M);
        assertEquals(1, get(canvas, "N_THROW"));
        // The same point as the first throw ties, so the round gives "Draw" and resets N_THROW to
        // 0.
        throwAt(S_PLAY_M, 50, 50);
        tickUntil(S_MIDDLECHECK);
        tick();
        assertEquals("Draw", get(canvas, "msg"));
        tickUntil(S_PLAY_M);
        assertEquals(0, get(canvas, "N_THROW"));
        throwAt(S_PLAY_M, 60, 45);
        tickUntil(S_PLAY_M);
        // 2P's throw wins this round, so PLAYERLIST begins with 2.
        throwAt(S_PLAY_M, 50, 52);
        tickUntil(S_MIDDLECHECK);
        tick();
        assertEquals("2P First", get(canvas, "msg"));
        tickUntil(S_INITGAME);
        assertArrayEquals(new int[] {2, 1}, firstTwo());
    }
}
