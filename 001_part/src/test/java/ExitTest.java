/*
 * Starts a round from the menu, leaves it with the pound key, then chooses Exit and checks that
 * the round's world is cleared and the emulator no longer reports the same MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;

public class ExitTest {
    @Test
    public void exitEndsTheMidletAndStopsARunningRound() {
        MainMenu menu = Emulator.startToMenu();
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        midlet.startGame(1);
        GameCanvas game = Emulator.screen(midlet, GameCanvas.class);
        game.keyPressed(Canvas.KEY_POUND);
        Emulator.screen(midlet, MainMenu.class);
        Emulator.choose(menu, "Exit");
        Emulator.waitFor("the round to stop", () -> game.world == null);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
