/*
 * Plays rounds through GameMIDlet.startGame and key presses on the GameCanvas. The tests check
 * aiming, firing, heat, weapon switching, pause and resume, the two game-over paths and which
 * sound clip plays. All tests share one MIDlet reached through the menu once, and each round is a
 * new canvas. Shared static state such as Battle, Difficulty and the stored scores carries over
 * from test to test.
 */
import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rounds started through the real GameMIDlet and played with the canvas's keys. */
public class RoundTest {
    private static GameMIDlet midlet;

    @BeforeClass
    public static void start() {
        Emulator.startToMenu();
        midlet = (GameMIDlet) org.microemu.MIDletBridge.getCurrentMIDlet();
    }

    private static GameCanvas startRound(int place) {
        Displayable before = Emulator.current(midlet);
        midlet.startGame(place);
        // Comparing with the screen shown before keeps a canvas left from an earlier round from
        // passing as the new one.
        Emulator.waitFor("the round", () -> Emulator.current(midlet) instanceof GameCanvas && Emulator.current(midlet) != before);
        return (GameCanvas) Emulator.current(midlet);
    }

    private static void press(GameCanvas game, int key) {
        game.keyPressed(key);
        // Each key is pressed and released in turn, as a single tap.
        game.keyReleased(key);
    }

    @Test
    public void aRoundAimsFiresSwitchesWeaponsAndEndsWhenLifeIsSpent() {
        // A fixed seed makes the shared random values, such as bomb spread and bonus plane height
        // and direction, the same on every run.
        MathUtil.random = new Random(7);
        GameCanvas game = startRound(3);
        // Holding the canvas keeps the round's own frames from running between the keys.
        synchronized (game) {
            Difficulty.addDifficulty(100);
            press(game, Canvas.KEY_NUM4);
            // Each press of 4 or 6 turns the aim by 25 from 0, so one left press gives -25 and two
            // right presses then give +25.
            assertEquals(-25, Battle.getAngle());
            press(game, Canvas.KEY_NUM6);
            press(game, Canvas.KEY_NUM6);
            assertEquals(25, Battle.getAngle());
            press(game, Canvas.KEY_NUM5);
            // One gun shot adds 25 heat.
            assertEquals(25, Battle.heat);
            assertEquals("firing costs points, but the score stays at 0", 0, game.world.getScore());
            press(game, Canvas.KEY_NUM2);
            // Key 2 switches to mode 1. The next shot is a mortar shell, which adds 50 heat,
            // taking 25 to 75.
            assertEquals(1, Battle.mode);
            press(game, Canvas.KEY_NUM5);
            assertEquals(75, Battle.heat);
            assertEquals("a mortar shell flies", 1, game.world.projectiles.size());
            assertEquals(100, Battle.life);
        }
        // Outside the lock the round runs its frames, and up to 120 seconds are allowed for hits
        // to bring life to 0.
        Emulator.waitFor("shells and bombs to spend the life", 120, () -> game.world.gameOver);
        assertTrue(Battle.life <= 0);
    }

    @Test
    public void theGunsAimAndHeatStopAtTheirLimits() {
        GameCanvas game = startRound(1);
        synchronized (game) {
            for (int i = 0; i < 12; i++) {
                press(game, Canvas.KEY_NUM4);
            }
            // The aim stops at -225 and +225, nine steps of 25. Twelve left presses and twenty
            // right presses both push past those limits.
            assertEquals(-225, Battle.getAngle());
            for (int i = 0; i < 20; i++) {
                press(game, Canvas.KEY_NUM6);
            }
            assertEquals(225, Battle.getAngle());
            for (int i = 0; i < 6; i++) {
                press(game, Canvas.KEY_NUM5);
            }
            // Six shots of 25 would reach 150, but the fifth and sixth are refused, so heat stays
            // at 100.
            assertEquals("the gun does not fire from 100 heat on", 100, Battle.heat);
        }
    }

    @Test
    public void leavingPausesTheRoundAndContinueOrAKeyResumesIt() {
        GameCanvas game = startRound(1);
        // Without the lock the two shots bring heat to 50 and the round's frames cool it, so the
        // wait ends below 50.
        press(game, Canvas.KEY_NUM5);
        press(game, Canvas.KEY_NUM5);
        Emulator.waitFor("the gun to cool", () -> Battle.heat < 50);
        // Pound leaves for the menu, which then lists Continue first and selected.
        game.keyPressed(Canvas.KEY_POUND);
        MainMenu menu = Emulator.screen(midlet, MainMenu.class);
        assertEquals("Continue", menu.getString(0));
        assertEquals(0, menu.getSelectedIndex());
        Emulator.sleep(300);
        Emulator.choose(menu, "Continue");
        Emulator.waitFor("the round", () -> Emulator.current(midlet) == game);
        int heat = Battle.heat;
        Emulator.sleep(600);
        // After Continue the round stays paused until a key, so heat does not change over 600 ms.
        assertEquals("the round is paused", heat, Battle.heat);
        press(game, Canvas.KEY_NUM5);
        // The shot adds 25, so falling below heat + 25 shows that cooling runs again.
        Emulator.waitFor("the gun to cool", () -> Battle.heat < heat + 25);

        // pauseApp holds the round in the same way, and startApp lets it cool again.
        midlet.pauseApp();
        int pausedHeat = Battle.heat;
        Emulator.sleep(600);
        assertEquals("pauseApp pauses the round", pausedHeat, Battle.heat);
        midlet.startApp();
        Emulator.waitFor("the gun to cool", () -> Battle.heat < pausedHeat);
    }

    @Test
    public void aKeyAfterGameOverReturnsToTheMenuOrOpensTheNameForm() {
        GameCanvas game = startRound(1);
        Battle.life = 0;
        Emulator.waitFor("game over", () -> game.world.gameOver);
        game.keyPressed(Canvas.KEY_NUM5);
        MainMenu menu = Emulator.screen(midlet, MainMenu.class);
        // A score of 0 does not beat the stored 250, so the key returns to the menu, which then
        // has no Continue entry.
        assertFalse("0 is not above the stored 250", Arrays.asList(Emulator.entries(menu)).contains("Continue"));

        // With -1 stored, the round's score of 0 is a new best, so the key opens the name form
        // filled in with Master.
        HighScores.setScore(2, -1);
        GameCanvas next = startRound(2);
        Battle.life = 0;
        Emulator.waitFor("game over", () -> next.world.gameOver);
        next.keyPressed(Canvas.KEY_NUM5);
        HighScoreForm form = Emulator.screen(midlet, HighScoreForm.class);
        TextField name = (TextField) form.get(1);
        assertEquals("Master", name.getString());
        name.setString("Ace");
        // A Save command of type CANCEL is passed to the form. Afterwards the High scores page is
        // shown and place 2 holds 0 and Ace.
        form.commandAction(new Command("Save", Command.CANCEL, 1), form);
        TextScreen scores = Emulator.screen(midlet, TextScreen.class);
        assertEquals("High scores", scores.getTitle());
        assertEquals(0, HighScores.getScore(2));
        assertEquals("Ace", HighScores.getPlayerName(2));
    }

    @Test
    public void eachEventPlaysItsClipOneAtATimeWhileSoundIsOnAndTheRoundRuns() throws Exception {
        midlet.showPlaceSelect();
        assertEquals("the select clip", 9, Emulator.playingClip());
        GameCanvas game = startRound(1);
        synchronized (game) {
            press(game, Canvas.KEY_NUM5);
            // Each new clip replaces the one playing: the gun plays 1, the mortar 2 and a hit 4.
            assertEquals("the gun's clip, and no other", 1, Emulator.playingClip());
            press(game, Canvas.KEY_NUM2);
            press(game, Canvas.KEY_NUM5);
            assertEquals("the mortar's clip", 2, Emulator.playingClip());
        }
        midlet.pauseApp();
        // pauseApp stops the playing clip, and a hit stays silent until startApp. With sound off
        // it is silent as well.
        assertEquals(-1, Emulator.playingClip());
        SoundPlayer.playHit();
        assertEquals("no clip while paused", -1, Emulator.playingClip());
        midlet.startApp();
        SoundSettings.setSoundOn(false);
        SoundPlayer.playHit();
        assertEquals("no clip with sound off", -1, Emulator.playingClip());
        SoundSettings.setSoundOn(true);
        SoundPlayer.playHit();
        assertEquals(4, Emulator.playingClip());
    }
}
