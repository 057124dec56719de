/*
 * Drives the one canvas of the launched emulator through keyPressed and reads its package-visible
 * fields to check the game. Each test resets the canvas first. roll() fires a ball and waits until
 * the canvas records it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BowlingTest {
    private static MIDlet midlet;
    private static BowlingCanvas lane;

    @BeforeClass
    public static void start() {
        midlet = Emulator.launch("Bowling");
        lane = Emulator.screen(midlet, BowlingCanvas.class);
    }

    @Before
    public void newGame() {
        // The game thread runs update() under this same lock, so the reset cannot interleave with
        // a ball in play.
        synchronized (lane) {
            lane.newGame();
        }
    }

    private static void roll() {
        int rolls = lane.rollCount;
        lane.keyPressed(Canvas.KEY_NUM5);
        // rollCount grows only in finishBall, after the ball passes the pins and the settle delay,
        // so this waits out the whole ball.
        Emulator.waitFor("the ball", () -> lane.rollCount > rolls);
    }

    private static void aim(int key, int steps) {
        for (int i = 0; i < steps; i++) {
            lane.keyPressed(key);
        }
    }

    @Test
    public void aGameIsRolledWithTheKeysToItsEndAndAKeyStartsTheNext() {
        for (int i = 0; i < 12; i++) {
            roll();
        }
        assertEquals(300, lane.totals[9]);
        lane.keyPressed(Canvas.KEY_NUM5);
        assertEquals("the game is over: a key starts a new one", 0, lane.rollCount);
    }

    @Test
    public void theBallFellsThePinsItTouchesAndTheyFellThoseBehindThem() {
        aim(Canvas.KEY_NUM6, 2);
        roll();
        // The ball passes between the centre and pin 3: it touches 3 and 9, 3 fells 5 and 6, they
        // fell 8 and 10. Pins 1, 2, 4 and 7 stand.
        assertArrayEquals(new int[] {0, 0, 2, 0, 2, 2, 0, 2, 2, 2}, lane.pins);
        // Seven more steps of 3 move ballX from 6 to 27, the clamp at LANE_HALF_WIDTH +
        // GUTTER_WIDTH. That is past 21, so inGutter() holds and no pin falls.
        aim(Canvas.KEY_NUM6, 7);
        roll();
        assertArrayEquals("a ball in the gutter fells none", new int[] {6, 0}, new int[] {lane.rolls[0], lane.rolls[1]});
        assertEquals(6, lane.totals[0]);
    }

    @Test
    public void pauseAppHoldsTheBallUntilAKeyIsPressed() {
        // The first key starts the ball rolling, and the pause stops update() before the ball
        // reaches finishBall.
        lane.keyPressed(Canvas.KEY_NUM5);
        ((Bowling) midlet).pauseApp();
        Emulator.sleep(2500);
        assertEquals("paused", 0, lane.rollCount);
        // Any key clears paused. NUM4 changes nothing else while the ball rolls, so the ball
        // carries on.
        lane.keyPressed(Canvas.KEY_NUM4);
        Emulator.waitFor("the ball", () -> lane.rollCount == 1);
    }
}
