/*
 * Calls SaveData after a computer game whose outcome is set by hand, then checks the total darts,
 * the nine DATA values, the level and the sound setting read back from storage.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The saved statistics, the level and the sound setting. */
public class StatisticsTest extends Harness {
    @Before
    public void comGameAgainstMaster() throws Exception {
        toMenu();
        set(canvas, "GAME_MODE", GAME_COMGAME);
        set(canvas, "COM_RANK", 3);
        set(canvas, "PLAYERCOUNT", 2);
        set(canvas, "PLAYERLIST", new int[] {1, 0, 5, 5});
        set(canvas, "DATA", new int[9]);
        set(canvas, "nextScreen", S_RETRY_CHK);
        set(canvas, "N_TURNSCORE", 100);
    }

    private void gameEnds(int playerWins, int comWins, int darts) {
        scores()[0][7] = playerWins;
        scores()[1][7] = comWins;
        set(canvas, "N_GAMEDARTS", darts);
        // Each call saves one finished game on top of the DATA built by earlier calls.
        canvas.SaveData();
    }

    @Test
    public void winsKeepTheFewestDartsAndCountAgainstTheComRank() {
        long total = (Long) get(canvas, "totalDarts");
        gameEnds(1, 0, 30);
        // a drawn game after a win counts no win
        gameEnds(0, 0, 20);
        gameEnds(1, 0, 40);
        gameEnds(0, 1, 50);
        // The four games add 30 + 20 + 40 + 50 = 140 darts.
        assertEquals(total + 140, get(canvas, "totalDarts"));
        int[] data = (int[]) get(canvas, "DATA");
        // 30 is the fewer darts of the two wins (30, 40), 70 their sum, 100 the turn score set
        // before, and the two wins are counted in two places.
        assertArrayEquals(new int[] {30, 0, 100, 2, 0, 0, 2, 0, 70}, data);
        assertEquals(S_RETRY_CHK, screen());
    }

    @Test
    public void aWinBelowTheLevelLeavesIt() {
        set(canvas, "PlayerLevel", 3);
        set(canvas, "COM_RANK", 2);
        set(canvas, "T_CHAR2", 0);
        gameEnds(1, 0, 30);
        paint();
        // Beating rank 2 at level 3 leaves the level at 3.
        assertEquals(3, ((Number) get(canvas, "PlayerLevel")).intValue());
    }

    @Test
    public void soundStartsOnWhenNoSettingIsSaved() throws Exception {
        // With the SET store gone, no sound setting is saved, so the read turns sound on.
        RecordStore.deleteRecordStore("SET");
        set(canvas, "SoundON", false);
        canvas.ReadPlayerData();
        assertTrue((Boolean) get(canvas, "SoundON"));
    }
}
