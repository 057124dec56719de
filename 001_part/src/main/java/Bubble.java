import javax.microedition.lcdui.Graphics;

public class Bubble
        extends Actor
        implements Expirable
{
    private Sprite animation;

    public int finished;

    private int velocity;

    private int drag;

    private int speed2;

    private int posX;

    private int time;

    private static int[] frameThresholds = null;

    private static int frameCount2;

    private int frameIndex = 0;

    /**
     * Uses fixed point with 10 fraction bits. drag is shotSize*20, so c =
     * shotSize*1024/(shotSize*20) = 51 frames for any positive shotSize. The spread term adds
     * between -spread/2 and +spread/2, taken from the low 8 random bits.
     */
    public static int computeStartY(int land, int shotSize) {
        int bubbleWidth = GameAssets.getSprite(14).frameWidth;
        int startX = MathUtil.random.nextInt();
        int maxVelocity = shotSize << 10;

        int drag = maxVelocity * 20 >> 10;
        int c = maxVelocity / drag;
        int b = 1024 * MathUtil.sqrt(2 * land / 25) / 80;
        int d = Math.min(c, b);
        // distance travelled under constant drag, plus a random spread
        int off = shotSize * d - drag * d * d / 2048;

        int spread = Battle.getShotSize();
        off += -spread / 2 + (startX & 0xff) * spread / 255;

        return bubbleWidth + GameCanvas.screenWidth / 2 - off;
    }

    public Bubble(int startX, int startY, int dir, int size) {
        super(startX, startY, 0, 0, 0, 0, 0);
        // The base position moves to 10-bit fixed point, while x and y stay in pixels.
        baseX <<= 10;
        baseY <<= 10;
        posX = baseX;
        velocity = dir * (size << 10);
        // Per-frame drag is 20/1024 of the start velocity, with the same sign. Size 4 gives
        // velocity 4096 and drag 80.
        drag = velocity * 20 >> 10;
        speed2 = 0;
        animation = GameAssets.getSpriteCopy(14);
        animation.setRow(dir == 1 ? 0 : 1);
        animation.stopAtEnd = true;

        // Thresholds are static and built once from the first bubble's column count, then shared
        // by all bubbles.
        if(frameThresholds == null) {
            frameCount2 = animation.columns - 1;
            frameThresholds = new int[frameCount2];

            // fixed-point tangents of evenly spaced angles, used to pick the frame by flight slope
            for(int i2 = 0; i2 < frameCount2; i2++) {
                // Angles are spaced evenly strictly between 0 and 256.
                int i3 = 256 * (i2 + 1) / (frameCount2 + 1);

                frameThresholds[i2] = (Trig.sin(i3) << 10) / Trig.cos(i3);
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
        time += 80;
        posX += velocity;
        x = posX >> 10;

        // + binds tighter than >>, so the whole fixed-point sum is shifted back to pixels.
        y = baseY + ((speed2 * time) / 2048) >> 10;

        // Drag stops once velocity falls below it, so velocity never changes sign.
        if(Math.abs(velocity) > Math.abs(drag)) {
            velocity -= drag;
        }

        speed2 = 25 * time;

        if(frameIndex < frameCount2) {
            int tt = speed2 * 80 / Math.abs(velocity);

            if(tt >= frameThresholds[frameIndex]) {
                ++frameIndex;
                animation.nextFrame();
            }
        }

        // The bubble expires within 10 pixels of the screen bottom.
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
