/*
 * Simulates a bomb dropped sideways, with its position kept in 10-bit fixed point (value << 10).
 * Each update reduces the horizontal speed by a fixed drag, while the vertical drop grows with
 * elapsed time. The sprite frame steps forward as the flight path steepens. computeDropAge repeats
 * the same constants in closed form, plus a random spread, to derive an x position from the drift
 * a bomb covers before it lands. update runs once per tick, and the bomb reports itself expired
 * through Expirable once it nears the screen bottom.
 */
import javax.microedition.lcdui.Graphics;

public class Bomb
        extends Actor
        implements Expirable
{
    private Sprite animation;

    public int finished;

    private int velocity;

    private int drag;

    private int fallSpeed;

    private int posX;

    private int time;

    private static int[] frameThresholds = null;

    private static int thresholdCount;

    private int frameIndex = 0;

    /**
     * c is the tick count until drag would stop the horizontal speed, b matches the tick count
     * after which update's vertical drop reaches land pixels, and d is the smaller of the two. For
     * shotSize 4, maxVelocity is 4096, drag is 80 and c is 51. The result is the sprite width plus
     * half the screen width, minus the drift off.
     */
    public static int computeDropAge(int land, int shotSize) {
        int bombWidth = GameAssets.getSprite(14).frameWidth;
        int rnd = MathUtil.random.nextInt();
        int maxVelocity = shotSize << 10;

        int drag = maxVelocity * 20 >> 10;
        int c = maxVelocity / drag;
        int b = 1024 * MathUtil.sqrt(2 * land / 25) / 80;
        int d = Math.min(c, b);
        // distance travelled under constant drag, plus a random spread
        int off = shotSize * d - drag * d * d / 2048;

        int spread = Battle.getShotSize();
        // Adds an offset from -spread/2 to +spread/2 picked by the low 8 bits of the random value:
        // 0 gives -spread/2 and 255 gives +spread/2, less integer rounding.
        off += -spread / 2 + (rnd & 0xff) * spread / 255;

        return bombWidth + GameCanvas.screenWidth / 2 - off;
    }

    public Bomb(int startX, int startY, int dir, int size) {
        super(startX, startY, 0, 0, 0, 0, 0);
        // Base coordinates move to fixed point, while x and y stay in whole pixels for drawing.
        baseX <<= 10;
        baseY <<= 10;
        posX = baseX;
        // dir sets the sign, and dir 1 also selects sprite row 0. drag is about 2% of the speed:
        // size 4 gives velocity ±4096 and drag ±80, so drag always shares velocity's sign.
        velocity = dir * (size << 10);
        drag = velocity * 20 >> 10;
        fallSpeed = 0;
        // Uses getSpriteCopy rather than getSprite because setRow and nextFrame are applied per
        // bomb.
        animation = GameAssets.getSpriteCopy(14);
        animation.setRow(dir == 1 ? 0 : 1);
        animation.stopAtEnd = true;

        // Thresholds are static and built once from the first bomb's column count, then shared
        // by all bombs.
        if(frameThresholds == null) {
            thresholdCount = animation.columns - 1;
            frameThresholds = new int[thresholdCount];

            // fixed-point tangents of evenly spaced angles, used to pick the frame by flight slope
            for(int i = 0; i < thresholdCount; i++) {
                int angle = 256 * (i + 1) / (thresholdCount + 1);

                // Threshold i is the tangent of its angle scaled by 1024, the same scale as the
                // slope computed in update.
                frameThresholds[i] = (Trig.sin(angle) << 10) / Trig.cos(angle);
            }
        }

        this.width = animation.frameWidth;
        this.height = animation.frameHeight;
        finished = 0;
        x = startX;
        y = startY;
        time = 0;
    }

    public int getKind() {
        return 5;
    }

    public int getLayer() {
        return 4;
    }

    public void update() {
        // Each tick adds 80 to time, and fallSpeed becomes 25 * time, so the vertical drop grows
        // with the square of elapsed ticks.
        time += 80;
        posX += velocity;
        x = posX >> 10;

        // Shift binds looser than +, so the fixed-point baseY plus the drop term is converted back
        // to pixels as a whole. fallSpeed here still holds the previous tick's value.
        y = baseY + ((fallSpeed * time) / 2048) >> 10;

        // Drag applies only while the speed exceeds one drag step, so velocity keeps its sign and
        // stays nonzero: 4096 minus 51 steps of 80 leaves 16, where it stays.
        if(Math.abs(velocity) > Math.abs(drag)) {
            velocity -= drag;
        }

        fallSpeed = 25 * time;

        // Advances at most one frame per tick, once the slope (rising fall speed over decaying
        // horizontal speed) reaches the current threshold.
        if(frameIndex < thresholdCount) {
            int slope = fallSpeed * 80 / Math.abs(velocity);

            if(slope >= frameThresholds[frameIndex]) {
                ++frameIndex;
                animation.nextFrame();
            }
        }

        // The bomb expires within 10 pixels of the screen bottom.
        if(y > GameCanvas.screenHeight - 10) {
            finished = 1;
        }
    }

    public boolean isExpired() {
        return finished == 1;
    }

    public void draw(Graphics graphics) {
        animation.drawAt(graphics, x, y);
    }
}
