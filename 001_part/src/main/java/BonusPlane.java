/*
 * A bonus plane that enters from a random side at a random height and crosses the screen, stepping
 * one pixel every second update while its sprite animates on every update.
 */
import javax.microedition.lcdui.Graphics;

public class BonusPlane extends Actor {
    private int frame = 0;
    public Sprite sprite;
    public int direction;

    public BonusPlane() {
        this.speed = 0;
        this.sprite = GameAssets.getSpriteCopy(18);
        this.width = this.sprite.frameWidth;
        this.height = this.sprite.frameHeight;

        int rand = MathUtil.random.nextInt();
        // Bit 0 of one random number picks the direction and the next four bits pick the height.
        this.direction = ((rand & 1) == 1) ? 1 : -1;

        rand >>>= 1;
        // Random height in 16 steps from 0 to bonusFlightRange below the status bar.
        this.y = StatusBar.getHeight() + (rand & 15)
            * Difficulty.bonusFlightRange
            / 15;
        rand >>>= 4;

        this.x = (this.direction == -1)
            ? GameCanvas.screenWidth
            : -this.width;

        this.reset((this.direction == 1) ? 256 : -256);
        this.sprite.setRow((this.direction == -1) ? 0 : 1);
    }

    public int getKind() {
        return -15;
    }

    public int getLayer() {
        return 7;
    }

    public void update() {
        this.frame++;
        if (this.frame == 2) {
            // Age advances too, so isOffScreen can report the plane once it has left.
            ++this.age;
            this.x += this.direction;
            this.frame = 0;
        }
        this.sprite.nextFrame();
    }

    public void draw(Graphics g) {
        this.sprite.drawAt(g, this.x, this.y);
    }
}
