/**
 * Holds static tuning values that scale with a difficulty level capped at 100. setStage resets the
 * level to 0 and sets the stage flags, and addDifficulty raises the level. Both then call
 * recompute, which derives ranges, chances and counts from the level and the screen size. Other
 * classes read the fields directly, so values are current only after one of those two calls, and
 * ready marks that setStage has run.
 */
public class Difficulty {
    public static int cloudRange;

    public static int flightRange;

    public static int bonusFlightRange;

    public static int gap;

    public static int shellsPerCloud;

    public static int maxBonusPlanes = 1;

    public static int maxY;

    public static int extraCount;

    public static int minCount;

    public static boolean ready;

    public static boolean hardMode;

    public static boolean extraHard;

    public static int cloudChance;

    public static int planeChance;

    public static int bonusChance;

    public static int bombChance = 30;

    public static int difficulty;

    public static int stage;

    public static void recompute() {
        // With screenHeight 128 and difficulty 50, this is 15 + 50*49/100 = 39.
        cloudRange = 15 + difficulty * (GameCanvas.screenHeight / 2 - 15) / 100;
        flightRange = 15 + difficulty * (GameCanvas.screenHeight / 3 - 15) / 100;
        bonusFlightRange = 15 + difficulty * (GameCanvas.screenHeight / 3 - 15) / 100;
        // gap is three eighths of the screen width left over after the shot size.
        gap = (GameCanvas.screenWidth - Battle.getShotSize()) * 3 / 8;
        // Reset here so each band below either keeps 1 or raises it.
        maxBonusPlanes = 1;

        // Bands of shells per cloud and bonus planes: below 10 gives 1 and 1; 10-39 gives 2 and 1;
        // 40-59 gives 3 and 2; 60-79 gives 3 and 1; 80 and above gives 3 and 3.
        if(difficulty < 10) {
            shellsPerCloud = 1;
        } else if(difficulty < 40) {
            shellsPerCloud = 2;
        } else if(difficulty < 60) {
            shellsPerCloud = 3;
            maxBonusPlanes = 2;
        } else if(difficulty < 80) {
            shellsPerCloud = 3;
        } else {
            shellsPerCloud = 3;
            maxBonusPlanes = 3;
        }

        // bombChance runs from 30 at difficulty 0 to 240 at 100.
        bombChance = 30 + difficulty * 210 / 100;
        // Reads cloudRange, so it must stay after that assignment.
        maxY    = 10 + difficulty * (GameCanvas.screenHeight - cloudRange) / 100;
        minCount = 10;
        // extraCount runs from 0 to 50 and feeds nextRandomValue.
        extraCount = difficulty * 50 / 100;
        cloudChance = 50 + difficulty * 50 / 100;
        planeChance = 40;
        bonusChance = 25;
    }

    public static void addDifficulty(int i) {
        difficulty += i;

        // Only the upper bound is clamped.
        if(difficulty > 100) {
            difficulty = 100;
        }

        recompute();
    }

    public static void setStage(int tstage) {
        stage = tstage;
        hardMode = extraHard = false;
        switch (stage) {
            // Stage 3 falls through into case 2, so it sets both hardMode and extraHard. Stage 2
            // sets only hardMode, and any other stage sets neither.
            case 3:
                extraHard = true;
            case 2:
                hardMode = true;
                break;
            case 1:
            default:
                break;
        }
        
        ready = true;
        difficulty = 0;
        recompute();
    }

    public static int nextRandomValue() {
        // Adds to minCount a share of extraCount picked by the low 8 bits of a random int. At
        // difficulty 100 (extraCount 50) the result spans 10 to 60.
        return minCount + extraCount * (MathUtil.random.nextInt() & 0xff) / 255;
    }
}
