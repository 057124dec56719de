/*
 * A mortar round on a falling arc, computed in fixed point with 10 fractional bits; it is marked
 * landed, and so expired, once y passes 11 pixels above the bottom.
 */
import javax.microedition.lcdui.Graphics;

public class MortarShell extends Actor implements Expirable {
    private Sprite image;
    private int speedX;
    private int speedY;
    public int landed;
    private int time;

    public MortarShell(int x, int y, int angle) {
        super(x - 2, y - 2, angle, 0, 0, 0, 0);
        // Shifted after the super call, because reset there copies the pixel x and y into the base
        // point.
        this.baseX <<= 10;
        this.baseY <<= 10;
        this.speedX = 40 * Trig.sin(angle) / 32767;
        this.speedY = 40 * Trig.cos(angle) / 32767;
        this.image = GameAssets.getSpriteCopy(16);
        this.width = this.image.frameWidth;
        this.height = this.image.frameHeight;
        this.landed = 0;
        this.time = 0;
    }

    public void update() {
        this.time += 100;
        // The shift binds after the sum, so the whole fixed-point value is scaled back to pixels.
        this.x = baseX + this.speedX * this.time >> 10;
        // 50*time*time fits an int only while time stays below about 6550, which is about 65
        // updates.
        this.y = baseY - this.speedY * this.time + 50 * this.time * this.time / 2048 >> 10;
        if (this.y > GameCanvas.screenHeight - 11) {
            this.landed = 1;
        }
    }

    public int getLayer() {
        return 5;
    }

    public boolean isExpired() {
        return this.landed == 1;
    }

    public int getKind() {
        return 0;
    }

    public void draw(Graphics g) {
        // Not drawn until the first update has computed a position.
        if (this.time > 0) {
            this.image.drawAt(g, this.x, this.y);
        }
    }
}
