/*
 * Runs the game end to end through Harness. Each test starts the shared MIDlet or returns it to
 * the main menu, feeds it keys and soft-key commands, and steps it with tick or tickUntil. It then
 * checks the canvas's fields by reflection, along with the texts and images the last paint
 * recorded. The app, canvas and in-memory record stores live for the whole JVM, so a test puts
 * back any field it bends, such as the data file name. Results that hang on chance are pinned with
 * randomAlways, and Harness clears the pin after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** One short test for each thing the program offers its user, driven as its user drives it. */
public class DartsAppTest extends Harness {
    @Test
    public void startShowsTheTitleAndItsQuitSoftKeyEnds() throws Exception {
        // Only the first start in the JVM launches the MIDlet, so startScreen and startMessage
        // hold the very first screen whichever test runs first.
        start();
        assertTrue(DartsApp.started);
        assertEquals(S_TITLE, startScreen);
        assertEquals("Push Any Key", startMessage);
        // An earlier test may have left the game elsewhere, so the title is forced back through
        // the canvas's own setState and given one pass before its soft key is used.
        call("setState", (short) S_TITLE);
        tick();
        // destroyed counts every end request in the JVM, so the check compares with the count just
        // before the key.
        int quits = destroyed;
        soft("Quit");
        assertEquals(quits + 1, destroyed);
    }

    @Test
    public void anyKeyOnTheTitleLoadsDataImagesAndRecordsThenShowsTheMenu() throws Exception {
        start();
        call("setState", (short) S_TITLE);
        tick();
        // GAME_A is not a direction key; the loading screen is already set by the key handler,
        // before any pass runs.
        press(canvas.getKeyCode(Canvas.GAME_A));
        assertEquals(S_LOADING, screen());
        tickUntil(S_SELGAME);
        // Spot checks that the index table, ranking count and images were all filled by the load.
        assertEquals(10072, ((int[]) get(canvas, "OtherIndex"))[15]);
        assertEquals(3, ((Number) get(canvas, "RankingNum")).intValue());
        assertEquals(100, image(22).getWidth());
        assertEquals(24, image(47).getHeight());
        tick();
        assertTrue(screen.shows("Practice") && screen.shows("VS COM") && screen.shows("VS Player"));
        assertTrue(screen.shows(image(23)) && screen.shows(image(24)));
    }

    @Test(timeout = 30000)
    public void aDataFileOfAnotherVersionAlsoLoadsToTheMenu() throws Exception {
        start();
        File real = new File(DartsCanvas.class.getResource("I95cl").toURI());
        byte[] data = Files.readAllBytes(real.toPath());
        // The copy differs only in its first byte and is written beside the test classes under the
        // name the canvas is then told to read.
        data[0] = '7';
        File other = new File(new File(Harness.class.getResource("Harness.class").toURI())
                .getParentFile(), "I95cl7");
        Files.write(other.toPath(), data);
        try {
            set(canvas, "MachineID", "I95cl7");
            set(canvas, "T_CHAR1", 0);
            call("setState", (short) S_TITLE);
            tick();
            press(canvas.getKeyCode(Canvas.GAME_A));
            tickUntil(S_SELGAME);
            // A load of the altered file yields the same index value as the shipped one.
            assertEquals(10072, ((int[]) get(canvas, "OtherIndex"))[15]);
        } finally {
            set(canvas, "MachineID", "I95cl");
            set(canvas, "MAINFILE", "I95cl");
            set(canvas, "T_FRAME", 0);
            other.delete();
        }
    }

    @Test
    public void menuMovesAndQuitAsksThenCancelsOrEnds() throws Exception {
        toMenu();
        action(Canvas.DOWN);
        action(Canvas.DOWN);
        // Two DOWNs from row 0 reach row 2, and one UP goes back to row 1.
        assertEquals(2, get(canvas, "SEL_MENU"));
        action(Canvas.UP);
        assertEquals(1, get(canvas, "SEL_MENU"));
        soft("Quit");
        tick();
        assertEquals(S_EXIT3, screen());
        assertTrue(screen.shows("Quit game?"));
        // Row 0 of the quit question cancels and returns to the menu; row 1 confirms and asks the
        // host to end the MIDlet.
        choose(0);
        assertEquals(S_SELGAME, screen());
        int quits = destroyed;
        soft("Quit");
        choose(1);
        assertEquals(quits + 1, destroyed);
    }

    @Test
    public void soundRowFlipsTheSettingAndTheNextLoadReadsItBack() throws Exception {
        toMenu();
        boolean before = (Boolean) get(canvas, "SoundON");
        choose(3);
        // The label drawn shows the new state: "Sound OFF" when sound was on before.
        assertEquals(!before, get(canvas, "SoundON"));
        assertTrue(screen.shows(before ? "Sound OFF" : "Sound ON"));
        set(canvas, "SoundON", before);
        canvas.ReadPlayerData();
        assertEquals(!before, get(canvas, "SoundON"));
    }

    @Test
    public void practice501ScoresFromTheBoardTableAndAFinishSavesStatistics() throws Exception {
        toMenu();
        choose(0);
        choose(0);
        // First dart of 501 at (49, 30) scores 60, leaving 501 - 60 = 441.
        throwAt(49, 30);
        assertEquals(60, scores()[0][0]);
        assertEquals(441, scores()[0][3]);
        throwAt(0, 0);
        assertEquals(0, scores()[0][1]);
        tickUntil(S_SBD);
        // With 50 left, a third dart scoring 50 at (50, 50) reaches exactly zero and ends the
        // game.
        scores()[0][3] = 50;
        throwAt(50, 50);
        assertEquals(50, scores()[0][2]);
        assertEquals(0, scores()[0][3]);
        // The finish passes through both replay screens and stores one record in the SYSTEM store.
        tickUntil(S_RETRY_CHK);
        assertTrue(visited.contains((int) S_REPLAY1) && visited.contains((int) S_REPLAY2));
        assertEquals(1, RecordStore.openRecordStore("SYSTEM", false).getNumRecords());
        tick();
        assertTrue(screen.shows(image(19)) && screen.shows("Retry") && screen.shows("Menu"));
        // Row 1 on the result screen is Menu.
        choose(1);
        assertEquals(S_SELGAME, screen());
    }

    @Test
    public void practice3DartsSetsATargetAndAMissedSetIsADraw() throws Exception {
        toMenu();
        // sound on, as on a first start: the turn's end asks for a jingle the host cannot play
        set(canvas, "SoundON", true);
        choose(0);
        choose(1);
        tickUntil(S_SBD);
        // The target is the second score field, lies between 80 and 119, and also becomes the
        // player's score to go.
        int target = ((Number) get(canvas, "P2_score")).intValue();
        assertTrue(target >= 80 && target <= 119);
        assertEquals(target, scores()[0][3]);
        tick();
        assertTrue(screen.shows("Score " + target + " to win"));
        // Three misses at (0, 0) leave the target unmet, which ends in a draw.
        turnAt(0, 0);
        tickUntil(S_DRAW);
        tick();
        assertTrue(screen.shows(image(18)));
    }

    @Test
    public void vsComAimsFromTheDataFileAndFinishesOnADouble() throws Exception {
        toMenu();
        // Every random draw returns 1, so the computer's aim is the same on every run.
        randomAlways(1);
        choose(1);
        assertEquals(S_C_DIFF, screen());
        // Row 3 of the difficulty list sets COM_RANK 4.
        choose(3);
        assertEquals(4, ((Number) get(canvas, "COM_RANK")).intValue());
        choose(0);
        tickUntil(S_COIN);
        action(Canvas.FIRE);
        tickUntil(S_INITGAME);
        tick();
        // A 0 in the play order marks the computer, so its score row is whichever slot holds 0.
        int com = ((int[]) get(canvas, "PLAYERLIST"))[0] == 0 ? 0 : 1;
        scores()[com][3] = 40;
        // The human misses on each of its aim screens, and every other pass is ticked so the
        // computer throws; the bound of 500 passes stops a game that never ends.
        for (int i = 0; i < 500 && screen() != S_RETRY_CHK; i++) {
            if (screen() == S_SBD) {
                throwAt(0, 0);
            } else {
                tick();
            }
        }
        assertEquals(0, scores()[com][3]);
        // The computer takes its 40 in one dart, ending on zero with one win recorded.
        assertEquals(40, scores()[com][0]);
        assertEquals(1, scores()[com][7]);
        tick();
        assertTrue(screen.shows(image(18)));
    }

    @Test
    public void vsThreePlayersTakeTurnsAndTheWinnerIsShown() throws Exception {
        toMenu();
        // VS Player, then row 1, gives three players.
        choose(2);
        choose(1);
        tickUntil(S_SBD);
        assertEquals(3, get(canvas, "PLAYERCOUNT"));
        turnAt(0, 0);
        tickUntil(S_SBD);
        assertEquals(1, get(canvas, "N_PLAYER"));
        scores()[1][3] = 50;
        // Player index 1 finishes with 50 left and a 50, yet the third player still throws before
        // the game ends.
        throwAt(50, 50);
        tickUntil(S_SBD);
        assertEquals(2, get(canvas, "N_PLAYER"));
        turnAt(0, 0);
        tickUntil(S_RETRY_CHK);
        assertEquals(1, scores()[1][7]);
        tick();
        // The winner, player index 1, is drawn as PLAYER2.
        assertTrue(screen.shows("PLAYER2") && screen.shows(image(19)));
    }

    @Test
    public void coinTossSpinsUntilAKeyThenSaysWhoStarts() throws Exception {
        toMenu();
        choose(2);
        choose(0);
        assertEquals(S_FIRST, screen());
        // Row 0 on the first-player screen leads to the coin toss.
        choose(0);
        randomAlways(2);
        tickUntil(S_COIN);
        // ten steps of the spin; the coin then comes round to the face it started on
        for (int i = 0; i < 10; i++) {
            tick();
        }
        assertEquals(S_COIN, screen());
        // FIRE stops the spin at once; the result screen is set before any pass.
        action(Canvas.FIRE);
        assertEquals(S_PLAY_C, screen());
        tickUntil(S_INITGAME);
        assertEquals("1P First", get(canvas, "msg"));
        int[] order = (int[]) get(canvas, "PLAYERLIST");
        // Player 1 goes first, then player 2.
        assertEquals(1, order[0]);
        assertEquals(2, order[1]);
    }

    @Test
    public void aimMovesAStepAPressRepeatsWhileHeldAndThrowsAtTheSwayingMarker() throws Exception {
        toMenu();
        choose(0);
        choose(0);
        tickUntil(S_SBD);
        // Two passes draw the marker twice, after which aim keys and the shot take effect.
        tick();
        tick();
        int[] cursor = ((int[][]) get(canvas, "cursor"))[0];
        action(Canvas.RIGHT);
        // One press moves the cursor from 50 to 51; held for three passes, it moves five more, to
        // 56.
        assertEquals(51, cursor[0]);
        keyHeld(Canvas.RIGHT, 3);
        assertEquals(56, cursor[0]);
        boolean swayed = false;
        // Within five passes the throw point drifts away from the cursor on at least one axis.
        for (int i = 0; i < 5; i++) {
            tick();
            swayed |= (Integer) get(canvas, "LocXtemp") != 56
                    || (Integer) get(canvas, "LocYtemp") != cursor[1];
        }
        assertTrue(swayed);
        int swayX = (Integer) get(canvas, "LocXtemp");
        int swayY = (Integer) get(canvas, "LocYtemp");
        // The key is held down during the pass, so the shot is taken at the drifted point rather
        // than the cursor.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.process();
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(S_THROWDARTS, screen());
        assertEquals(swayX, ((int[]) get(canvas, "LocX"))[0]);
        assertEquals(swayY, ((int[]) get(canvas, "LocY"))[0]);
    }

    @Test
    public void menuSoftKeyInPlayAsksThenCancelResumesAndOkReturnsToTheMenu() throws Exception {
        toMenu();
        choose(0);
        choose(0);
        tickUntil(S_SBD);
        tick();
        tick();
        soft("Menu");
        tick();
        // The question appears only after a pass runs following the soft key.
        assertEquals(S_EXIT1, screen());
        assertTrue(screen.shows("Stop game and") && screen.shows("return to menu?"));
        // Row 0 cancels back to the aim screen; row 1 confirms and returns to the menu.
        choose(0);
        assertEquals(S_SBD, screen());
        soft("Menu");
        choose(1);
        assertEquals(S_SELGAME, screen());
    }

    @Test
    public void infoShowsTheSavedStatistics() throws Exception {
        toMenu();
        set(canvas, "PlayerLevel", 3);
        set(canvas, "totalDarts", 250L);
        set(canvas, "DATA", new int[] {21, 0, 60, 4, 1, 2, 1, 0, 100});
        soft("Info");
        tick();
        assertEquals(S_INFO, screen());
        // Level 3 is shown as Master.
        assertTrue(screen.shows("Player Info") && screen.shows("Master"));
        assertTrue(screen.shows("250 Throws") && screen.shows("25 Throws"));
        assertTrue(screen.shows("21 Throws"));
        assertTrue(screen.shows("1 Wins") && screen.shows("2 Wins") && screen.shows("0 Wins"));
        soft("Back");
        assertEquals(S_SELGAME, screen());
    }

    @Test
    public void helpListsFourTopicsWithTheirTextsAndBackReturns() throws Exception {
        toMenu();
        soft("Info");
        tick();
        // The Help soft key sits on the Info page; the host shows the help List on its own event
        // thread, which showing waits for.
        soft("Help");
        List topics = app.fHelpList;
        showing(topics);
        assertEquals(4, topics.size());
        String[] starts = {"Every player starts", "Scoring", "Menus:", "Power gauge:"};
        for (int i = 0; i < 4; i++) {
            // Selecting each topic opens a page titled with that topic, whose text starts with the
            // expected words; Back returns to the list.
            topics.setSelectedIndex(i, true);
            app.commandAction(List.SELECT_COMMAND, topics);
            Form page = app.fHelpPanel;
            showing(page);
            assertEquals(topics.getString(i), page.getTitle());
            assertTrue(app.fHelpItem.getText().startsWith(starts[i]));
            app.commandAction(app.fHelpBackCmd, page);
            showing(topics);
        }
        app.commandAction(app.fHelpBackCmd, topics);
        showing(canvas);
        // Returning to the canvas clears the pause flag, so hold stops the processing thread again
        // before the test ends.
        assertFalse((Boolean) get(app, "paused"));
        hold();
        assertEquals(S_INFO, screen());
    }

    @Test
    public void statisticsAndLevelAreReadBackByTheNextLoad() throws Exception {
        toMenu();
        set(canvas, "GAME_MODE", GAME_COMGAME);
        set(canvas, "COM_RANK", 2);
        set(canvas, "PLAYERCOUNT", 2);
        set(canvas, "PLAYERLIST", new int[] {1, 0, 5, 5});
        set(canvas, "DATA", new int[9]);
        set(canvas, "PlayerLevel", 1);
        scores()[0][7] = 1;
        scores()[1][7] = 0;
        set(canvas, "N_GAMEDARTS", 33);
        set(canvas, "T_CHAR2", 0);
        set(canvas, "nextScreen", S_RETRY_CHK);
        // At level 1 the player beat rank 2 in 33 darts; the save counts the win in DATA[5].
        canvas.SaveData();
        paint();
        int[] saved = ((int[]) get(canvas, "DATA")).clone();
        assertEquals(1, saved[5]);
        set(canvas, "DATA", new int[9]);
        set(canvas, "PlayerLevel", 1);
        // MakeIndex reloads and must replace both the zeroed DATA and the reset level with what
        // was saved: level 2 and the same nine values.
        canvas.MakeIndex();
        assertEquals(2, ((Number) get(canvas, "PlayerLevel")).intValue());
        int[] read = (int[]) get(canvas, "DATA");
        for (int i = 0; i < 9; i++) {
            assertEquals(saved[i], read[i]);
        }
        // A non-zero first value shows the record was read rather than left as the zero array.
        assertNotEquals(0, read[0]);
    }
}
