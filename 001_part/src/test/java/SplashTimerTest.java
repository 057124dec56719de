/*
 * Launches the game, presses no key, and checks that the menu appears within 20 seconds but not
 * sooner than 11.5 seconds after launch.
 */
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SplashTimerTest {
    @Test
    public void withoutKeysTheSplashesGiveWayToTheMenuAfterTwelveSeconds() {
        long start = System.currentTimeMillis();
        MIDlet midlet = Emulator.launch("GameMIDlet");
        Emulator.screen(midlet, SplashCanvas.class);
        Emulator.waitFor("the menu", 20, () -> Emulator.current(midlet) instanceof MainMenu);
        assertTrue(System.currentTimeMillis() - start >= 11500);
    }
}
