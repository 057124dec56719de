/*
 * Shared random source and integer helpers for the screen-centre position, centring, box overlap
 * and a small square root.
 */
import java.util.Random;

public class MathUtil {
    public static Random random = new Random();

    public static int sideOf(int x) {
        return (offsetFromCenter(x) < 0) ? 0 : 1;
    }

    public static int offsetFromCenter(int x) {
        return x - (GameCanvas.screenWidth >> 1);
    }

    public static int midpoint(int length, int size) {
        // The offset that centres size within length, e.g. (128 - 20) >> 1 = 54.
        return (length - size) >> 1;
    }

    public static int sqrt(int n) throws NumberFormatException {
        int base = 0;
        
        int result = 256;
        // Accepts only 0..256 and rounds to nearest: 10 leaves remainder 1 against base 3 and
        // returns 3, while 13 leaves 4 and returns 4.
        if ((n < 0) || (n > result)) throw
        new NumberFormatException("Illegal sqrt argument. Value: " + n);
        
        do {
            int x = base + result;
            if (x <= n) {
                n -= x;
                base = x + result;
            }
            base >>>= 1;
            result >>>= 2;
        } while (result != 0);
        if (n > base) {
            ++base;
        }
        return base;
    }

    public static boolean rectOverlaps(
        int x1, int y1, int x2, int y2,
        int oX1, int oY1, int oX2, int oY2
    ) {
        // Strict comparisons, so boxes that only share an edge do not overlap.
        return (oX1 < x2)
            && (oY1 < y2)
            && (oX2 > x1)
            && (oY2 > y1);
    }
}
