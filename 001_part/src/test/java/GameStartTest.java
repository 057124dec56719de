/*
 * Launches the game once for the class and checks its start-up: each splash screen needs its own
 * key before the menu appears, the menu's title and entries come from the loaded strings, and a
 * language with no file of its own falls back to English.
 */
import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GameStartTest {
    private static MIDlet midlet;

    @BeforeClass
    public static void start() {
        midlet = Emulator.launch("GameMIDlet");
    }

    @Test
    public void keysSkipBothSplashesAndTheMenuShowsLabelsFromTheResources() {
        SplashCanvas splash = Emulator.screen(midlet, SplashCanvas.class);
        splash.keyPressed(Canvas.KEY_NUM5);
        // After the first key the display still shows the same splash object, so both splashes are
        // one canvas.
        assertEquals("the second splash waits for its key", splash, Emulator.current(midlet));
        splash.keyPressed(Canvas.KEY_NUM5);
        MainMenu menu = Emulator.screen(midlet, MainMenu.class);
        assertEquals("Cannon and Bowling", menu.getTitle());
        assertArrayEquals(new String[] {"New game", "High scores", "Sound On", "Instructions", "About", "Exit"},
            Emulator.entries(menu));
        assertEquals(11, GameAssets.getSprite(9).columns);
        assertEquals(2, GameAssets.getSprite(9).rows);
    }

    @Test
    public void aLanguageWithoutItsOwnFileFallsBackToEnglish() throws Exception {
        Field strings = Strings.class.getDeclaredField("strings");
        strings.setAccessible(true);
        ((Hashtable<?, ?>) strings.get(null)).clear();
        Strings.load((GameMIDlet) midlet, "fr-FR");
        assertEquals("Exit", Strings.lookup("exit"));
    }
}
