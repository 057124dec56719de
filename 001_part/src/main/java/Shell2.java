import javax.microedition.lcdui.Graphics;

/**
 * baseX and baseY are kept scaled by 1024; update shifts each result back to pixels.
 */
public class Shell2 extends Actor implements Expirable {
    private Sprite image;
    private int speedX;
    private int speedY;
    public int landed;
    private int age2;

    public Shell2(int x, int y, int angle) {
        super(x - 2, y - 2, angle, 0, 0, 0, 0);
        int offset = 10;
        this.baseX <<= offset;
        this.baseY <<= offset;
        int speed = 40;
        this.speedX = speed * Trig.sin(angle) / 32767;
        this.speedY = speed * Trig.cos(angle) / 32767;
        this.image = GameAssets.getSpriteCopy(16);
        this.width = this.image.frameWidth;
        this.height = this.image.frameHeight;
        this.landed = 0;
        this.age2 = 0;
    }

    public void update() {
        this.age2 += 100;
        int shift = 10;
        this.x = baseX + this.speedX * this.age2 >> shift;
        int gravity = 50;
        // gravity*age2*age2 fits an int only while age2 stays below about 6550, which is about 65
        // updates.
        this.y = baseY - this.speedY * this.age2 + gravity * this.age2 * this.age2 / 2048 >> shift;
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
        // Nothing is drawn until the first update has set x and y.
        if (this.age2 > 0) {
            this.image.drawAt(g, this.x, this.y);
        }
    }
}
