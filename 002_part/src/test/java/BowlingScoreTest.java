/*
 * Checks scoreFrames directly on plain roll arrays. score() runs it and keeps only the totals of
 * frames already scored, so a frame still waiting for balls shows up as a shorter array.
 * tenthFrame() places the given balls so that they form the tenth frame.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class BowlingScoreTest {
    private static int[] score(int... rolls) {
        int[] totals = new int[10];
        int scored = BowlingCanvas.scoreFrames(rolls, rolls.length, totals);
        int[] known = new int[scored];
        System.arraycopy(totals, 0, known, 0, scored);
        return known;
    }

    /**
     * Eighteen zeros fill frames one to nine as open 0-0 frames, so the given balls start at index
     * 18 and totals[9] is their score alone.
     */
    private static int[] tenthFrame(int... rolls) {
        int[] game = new int[18 + rolls.length];
        System.arraycopy(rolls, 0, game, 18, rolls.length);
        return game;
    }

    @Test
    public void aStrikeAddsTheNextTwoBallsAndASpareTheNextOne() {
        assertArrayEquals(new int[] {17, 24}, score(10, 3, 4));
        assertArrayEquals(new int[] {14, 20}, score(7, 3, 4, 2));
        // Three strikes, then 0, 0: 10+10+10 = 30, then 30+10+10+0 = 50, then 50+10+0+0 = 60, and
        // the open frame adds nothing.
        assertArrayEquals(new int[] {30, 50, 60, 60}, score(10, 10, 10, 0, 0));
        assertArrayEquals("a strike waits for two balls", new int[0], score(10, 3));
        assertArrayEquals("a spare waits for one ball", new int[0], score(7, 3));
        assertArrayEquals("an open frame waits for its second ball", new int[] {9}, score(4, 5, 6));
    }

    @Test
    public void theTenthFrameScoresItsExtraBalls() {
        assertEquals(20, score(tenthFrame(7, 3, 10))[9]);
        assertEquals(30, score(tenthFrame(10, 10, 10))[9]);
        assertEquals(19, score(tenthFrame(10, 6, 3))[9]);
        assertEquals(9, score(tenthFrame(6, 3))[9]);
    }

    @Test
    public void aPerfectGameIs300AndAGutterGame0() {
        assertEquals(300, score(10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10)[9]);
        assertArrayEquals(new int[10], score(new int[20]));
    }
}
