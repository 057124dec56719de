/*
 * Tracks a score from 0 to 100 for each of two sides. Both are drawn as frames of one gauge
 * sprite, placed side by side at the screen bottom and meeting at the horizontal centre.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Two gauges share sprite 9: row 0 for side 0, row 1 for side 1.
 */
public class Scoreboard {
    private static Sprite gauge            = null;

    private static int    x1;

    private static int    x2;

    private static int    y;

    private static int[] scores = new int[2];

    private Scoreboard() { }

    public static void reset() {
        scores[1] = scores[0] = 0;

        // Sprite and positions are captured on the first reset only; later calls just zero the
        // scores.
        if(gauge == null) {
            gauge = GameAssets.getSprite(9);
            x2   = GameCanvas.screenWidth / 2;
            x1   = x2 - gauge.frameWidth;
            y    = GameCanvas.screenHeight - gauge.frameHeight;
        }
    }

    public static int getX(int y, int side) {
        return side == 0 ? x1 : x2 + gauge.frameWidth - 3;
    }
        
    public static void addScore(int points, int side) {
        scores[side] += points;
        scores[side] = Math.min(scores[side], 100);
    }

    public static boolean isComplete(int side) {
        return scores[side] > 95;
    }

    public static void draw(Graphics graphics) {
        gauge.setRow(0);
        // Maps scores 0 to 95 onto the frames: with 11 columns, 95 and 100 both give frame 10.
        gauge.setFrame(scores[0] * (gauge.columns - 1) / 95);
        gauge.drawAt(graphics, x1, y);
        gauge.setRow(1);
        gauge.setFrame(scores[1] * (gauge.columns - 1) / 95);
        gauge.drawAt(graphics, x2, y);
    }
}
