/**
 * Static tuning values derived from difficulty, which is kept at most 100.
 */
public class Difficulty {
    public static int sizeA;

    public static int flightRange;

    public static int sizeC;

    public static int gap;

    public static int spawnCount;

    public static int speedLevel = 1;

    public static int maxY;

    public static int extraCount;

    public static int minCount;

    public static boolean ready;

    public static boolean hardMode;

    public static boolean extraHard;

    public static int delay;

    public static int reserve;

    public static int shots;

    public static int spacing = 30;

    public static int difficulty;

    public static int stage;

    public static void recompute() {
        // With screenHeight 208 and difficulty 50, this is 15 + 50*89/100 = 59.
        sizeA = 15 + difficulty * (GameCanvas.screenHeight * 1 / 2 - 15) / 100;
        flightRange = 15 + difficulty * (GameCanvas.screenHeight * 1 / 3 - 15) / 100;
        sizeC = 15 + difficulty * (GameCanvas.screenHeight * 1 / 3 - 15) / 100;
        gap = (GameCanvas.screenWidth - Battle.getShotSize()) * 3 / 8;
        speedLevel = 1;

        // Bands: below 10 gives 1; 10-39 gives 2; 40-59 gives 3 at speed 2; 60-79 gives 3 at speed
        // 1; 80 and above gives 3 at speed 3.
        if(difficulty < 10) {
            spawnCount = 1;
        } else if(difficulty < 40) {
            spawnCount = 2;
        } else if(difficulty < 60) {
            spawnCount = 3;
            speedLevel = 2;
        } else if(difficulty < 80) {
            spawnCount = 3;
        } else {
            spawnCount = 3;
            speedLevel = 3;
        }

        spacing = 30 + difficulty * 210 / 100;
        maxY    = 10 + difficulty * (GameCanvas.screenHeight - sizeA) / 100;
        minCount = 10;
        extraCount = difficulty * 50 / 100;
        delay      = 50 + difficulty * 50 / 100;
        reserve    = 40;
        shots      = 25;
    }

    /**
     * Only the upper bound is enforced, so a negative i can take difficulty below 0.
     */
    public static void addDifficulty(int i) {
        difficulty += i;

        if(difficulty > 100) {
            difficulty = 100;
        }

        recompute();
    }

    public static void setStage(int tstage) {
        stage = tstage;
        hardMode = extraHard = false;
        switch (stage) {
            // Stage 3 falls through, setting both hardMode and extraHard.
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
        // Every stage restarts at difficulty 0.
        difficulty = 0;
        recompute();
    }

    public static int nextRandomValue() {
        // Returns minCount..minCount+extraCount. At difficulty 100 that is 10..60.
        return minCount + extraCount * (MathUtil.random.nextInt() & 0xff) / 255;
    }
}
