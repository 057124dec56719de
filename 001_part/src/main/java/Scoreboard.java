import javax.microedition.lcdui.Graphics;

/**
 * Two gauges share sprite 9: row 0 for player 0, row 1 for player 1.
 */
public class Scoreboard {
    private static Sprite digitSprite      = null;

    private static int    x1;

    private static int    x2;

    private static int    y;

    private static int[] scores = new int[2];

    private Scoreboard() { }

    public static void reset() {
        scores[1] = scores[0] = 0;

        // The sprite and positions are fixed on the first reset only.
        if(digitSprite == null) {
            digitSprite = GameAssets.getSprite(9);
            x2   = GameCanvas.screenWidth / 2;
            x1   = x2 - digitSprite.frameWidth;
            y    = GameCanvas.screenHeight - digitSprite.frameHeight;
        }
    }

    public static int getX(int digit, int player) {
        return player == 0 ? x1 : x2 + digitSprite.frameWidth - 3;
    }
        
    public static void addScore(int points, int player) {
        scores[player] += points;
        // Scores cap at 100, and isComplete needs more than 95.
        scores[player] = Math.min(scores[player], 100);
    }

    public static boolean isComplete(int player) {
        return scores[player] > 95;
    }

    public static void draw(Graphics graphics) {
        digitSprite.setRow(0);
        // With 11 columns, a score of 48 gives frame 480/95 = 5, and a score of 95 reaches the
        // last column.
        digitSprite.setFrame(scores[0] * (digitSprite.columns - 1) / 95);
        digitSprite.drawAt(graphics, x1, y);
        digitSprite.setRow(1);
        digitSprite.setFrame(scores[1] * (digitSprite.columns - 1) / 95);
        digitSprite.drawAt(graphics, x2, y);
    }
}
