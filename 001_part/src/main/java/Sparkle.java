/*
 * A particle actor drawn as sprite 13, shifted right by its row, with a trail of up to two pixels
 * along its path. The trail points are computed from baseX, baseY, heading and gravity, with the
 * Trig sin and cos results divided by 32767.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A sparkle particle drawn with a short trail.
 */
public class Sparkle extends Actor {
    private Sprite sprite;
    private static final int[] sparkleColors = {0xFFA5A5, 0xFF7777};

    public Sparkle(int x, int y, int heading) {
        super(x, y, heading, -1, 1, 1, 3);
        sprite = GameAssets.getSpriteCopy(13);
    }

    public int getKind() {
        return 0;
    }

    public void draw(Graphics g) {
        sprite.drawAt(g, x - 1 + sprite.row, y - 1);
        int n = age;
        int c = 2;
        // c limits the trail to two pixels, at n of age minus 1 and age minus 2: at age 5 these
        // are n 4 in 0xFF7777 and n 3 in 0xFFA5A5, and at age 1 a single pixel sits at the start
        // point.
        while (n-- > 0) {
            if (c-- <= 0) {
                break;
            }
            int px = baseX + n * Trig.sin(heading) / 32767;
            int py = baseY + gravity * n * Trig.cos(heading) / 32767;
            g.setColor(sparkleColors[c]);
            g.drawLine(px, py, px, py);
        }
    }
}
