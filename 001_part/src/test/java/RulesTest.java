/*
 * Checks the static rules of Difficulty and Battle without an emulator: how difficulty values map
 * to shells per cloud and bonus planes, what each stage sets, and how hits fill a side's
 * scoreboard before they cost life.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The round's rules that need no emulator. */
public class RulesTest {
    private static void assertBand(int shellsPerCloud, int maxBonusPlanes) {
        assertEquals("shells per cloud at " + Difficulty.difficulty, shellsPerCloud, Difficulty.shellsPerCloud);
        assertEquals("bonus planes at " + Difficulty.difficulty, maxBonusPlanes, Difficulty.maxBonusPlanes);
    }

    @Test
    public void difficultyBandsSetShellsAndBonusPlanesAndStagesSetTheEnemies() {
        // From 0 the bands change at 10, 40, 60 and 80, and difficulty stops at 100 however much
        // is added.
        Difficulty.setStage(1);
        assertBand(1, 1);
        assertFalse(Difficulty.hardMode);
        Difficulty.addDifficulty(9);
        assertBand(1, 1);
        Difficulty.addDifficulty(1);
        assertBand(2, 1);
        Difficulty.addDifficulty(29);
        assertBand(2, 1);
        Difficulty.addDifficulty(1);
        assertBand(3, 2);
        Difficulty.addDifficulty(20);
        // Bonus planes fall back to 1 at 60 and rise to 3 at 80.
        assertBand(3, 1);
        Difficulty.addDifficulty(20);
        assertBand(3, 3);
        Difficulty.addDifficulty(500);
        assertEquals(100, Difficulty.difficulty);

        Difficulty.setStage(2);
        assertEquals("a new stage starts at difficulty 0", 0, Difficulty.difficulty);
        assertTrue(Difficulty.hardMode);
        assertFalse(Difficulty.extraHard);
        Difficulty.setStage(3);
        assertTrue(Difficulty.hardMode && Difficulty.extraHard);
    }

    @Test
    public void hitsFillTheirSidesScoreboardBeforeCostingLife() {
        Battle.life = 100;
        // The first 96 hits on side 0 only fill its scoreboard, and the 97th costs 1 life. A hit
        // on side 1 still costs nothing.
        for (int i = 0; i < 96; i++) {
            Battle.applyDamage(1, 0);
        }
        assertEquals(100, Battle.life);
        Battle.applyDamage(1, 0);
        assertEquals(99, Battle.life);
        Battle.applyDamage(1, 1);
        assertEquals("the other side's scoreboard is still empty", 99, Battle.life);
    }
}
