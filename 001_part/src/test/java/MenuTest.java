/*
 * Drives the main menu's pages through the launched GameMIDlet: unlocking places by stored score,
 * the high-score page, the sound option and the two text pages. All tests share one MIDlet, menu
 * and Back command set up once. Each test therefore ends back on the main menu and puts back what
 * it changed; the place test leaves places 1 and 2 at 250, the value the high-score test expects.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main menu's pages, chosen through the real GameMIDlet. */
public class MenuTest {
    private static Command back;
    private static MIDlet midlet;
    private static MainMenu menu;

    @BeforeClass
    public static void start() {
        menu = Emulator.startToMenu();
        midlet = org.microemu.MIDletBridge.getCurrentMIDlet();
        // Passed straight to each screen's commandAction to leave it, in place of pressing a soft
        // key.
        back = new Command("Back", Command.BACK, 1);
    }

    private static PlaceList places() {
        Emulator.choose(menu, "New game");
        return Emulator.screen(midlet, PlaceList.class);
    }

    @Test
    public void placesOpenByStoredScoreAndLockedOnesDoNothing() {
        PlaceList list = places();
        assertArrayEquals(new String[] {"Harbour", "Locked", "Locked"}, Emulator.entries(list));
        // Choosing a locked entry must leave the list on screen; the 300 ms sleep gives any screen
        // change time to happen before the check.
        Emulator.choose(list, "Locked");
        Emulator.sleep(300);
        assertSame(list, Emulator.current(midlet));
        list.commandAction(back, list);
        Emulator.screen(midlet, MainMenu.class);

        // Scores are written between visits and the list is rebuilt on each visit. 1200 in place 1
        // opens Valley. 999 in place 2 keeps City locked and 1000 opens it, so City's threshold is
        // exactly 1000.
        HighScores.setScore(1, 1200);
        HighScores.setScore(2, 999);
        list = places();
        assertArrayEquals(new String[] {"Harbour", "Valley", "Locked"}, Emulator.entries(list));
        list.commandAction(back, list);
        Emulator.screen(midlet, MainMenu.class);
        HighScores.setScore(2, 1000);
        list = places();
        assertArrayEquals(new String[] {"Harbour", "Valley", "City"}, Emulator.entries(list));
        Emulator.choose(list, "City");
        GameCanvas game = Emulator.screen(midlet, GameCanvas.class);
        assertEquals(3, game.place);
        // The star key leaves the round for the main menu.
        game.keyPressed(Canvas.KEY_STAR);
        Emulator.screen(midlet, MainMenu.class);
        // Both scores go back to 250 so the high-score test sees the values it expects.
        HighScores.setScore(1, 250);
        HighScores.setScore(2, 250);
    }

    @Test
    public void highScoresShowEachPlacesStoredScoreAndName() throws Exception {
        Emulator.choose(menu, "High scores");
        TextScreen page = Emulator.screen(midlet, TextScreen.class);
        String text = ((StringItem) page.get(0)).getText();
        // Each place gets a name line, a score line indented three spaces with the player's name,
        // and a blank line.
        assertEquals("Harbour:\n   250 Master\n\nValley:\n   250 Master\n\nCity:\n   250 Master\n\n", text);
        RecordStore store = RecordStore.openRecordStore("hs.db", false);
        // The store is expected to hold six records for the three places.
        assertEquals(6, store.getNumRecords());
        store.closeRecordStore();
        page.commandAction(back, page);
        Emulator.screen(midlet, MainMenu.class);
    }

    @Test
    public void theSoundOptionIsSavedOnlyWhenChosen() throws Exception {
        PlaceList list = places();
        // Opening the place list starts clip 9.
        assertEquals("the select clip plays", 9, Emulator.playingClip());
        list.commandAction(back, list);
        Emulator.screen(midlet, MainMenu.class);
        Emulator.choose(menu, "Sound On");
        OptionList options = Emulator.screen(midlet, OptionList.class);
        // While sound is on the list starts on index 0, On; index 1 is Off.
        assertEquals(0, options.getSelectedIndex());
        options.setSelectedIndex(1, true);
        // Changing the selection and then pressing Back must leave the setting unchanged.
        options.commandAction(back, options);
        Emulator.screen(midlet, MainMenu.class);
        assertTrue("Back leaves without saving", SoundSettings.isSoundOn());

        Emulator.choose(menu, "Sound On");
        Emulator.choose(Emulator.screen(midlet, OptionList.class), "Off");
        Emulator.screen(midlet, MainMenu.class);
        // The menu label follows the setting, so the entry is now called Sound Off, which the next
        // choose call relies on.
        assertTrue(java.util.Arrays.asList(Emulator.entries(menu)).contains("Sound Off"));
        assertFalse(SoundSettings.isSoundOn());
        assertEquals("turning sound off stops the clip", -1, Emulator.playingClip());
        RecordStore store = RecordStore.openRecordStore("gs.db", false);
        // The setting is stored as a single byte, 0 for off, in record 1 of gs.db.
        assertArrayEquals(new byte[] {0}, store.getRecord(1));
        store.closeRecordStore();

        Emulator.choose(menu, "Sound Off");
        options = Emulator.screen(midlet, OptionList.class);
        assertEquals(1, options.getSelectedIndex());
        // Sound is turned back on so the later tests run with it.
        Emulator.choose(options, "On");
        Emulator.screen(midlet, MainMenu.class);
        assertTrue(SoundSettings.isSoundOn());
    }

    @Test
    public void instructionsAndAboutAreTextPagesThatGoBack() {
        String[] pages = {"Instructions", "About"};
        for (int i = 0; i < pages.length; i++) {
            // Each page's title must match its menu label, and its text must not contain NOTFOUND.
            Emulator.choose(menu, pages[i]);
            TextScreen page = Emulator.screen(midlet, TextScreen.class);
            assertEquals(pages[i], page.getTitle());
            assertFalse(((StringItem) page.get(0)).getText().contains("NOTFOUND"));
            page.commandAction(back, page);
            Emulator.screen(midlet, MainMenu.class);
        }
    }
}
