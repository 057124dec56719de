/*
 * An explosion actor placed over another actor. The one-argument constructor takes position, size
 * and motion from the source and picks the graphic, and init positions the sprite. update then
 * runs the animation once per tick and raises finished when it loops back to frame 0. Callers can
 * poll finished to drop the blast and use intersects to test hits against its current frame.
 */
import javax.microedition.lcdui.Graphics;

public class Blast extends Actor {
    public int landed;
    public Sprite sprite;
    public boolean finished;

    public Blast(int x, int y, int variant) {
        init(x, y, 0, 0, variant, 0, 0, 0);
    }

    public Blast(Actor source) {
        switch (source.getLayer()) {
            case 4:
            case 5:
                // Only sources on layers 4 and 5 are cast to Expirable, and an expired one selects
                // sprite 15 and bottom alignment in init.
                landed = ((Expirable) source).isExpired() ? 1 : 0;
                break;

            default:
                landed = 0;
                break;
        }
        init(source.x, source.y, source.width, source.height, landed,
                source.heading, source.gravity, source.speed);
    }

    private void init(int x, int y, int width, int height, int expired,
            int heading, int gravity, int speed) {
        if (expired == 1) {
            sprite = GameAssets.getSpriteCopy(15);
        } else {
            sprite = GameAssets.getSpriteCopy(6);
        }
        this.width = sprite.frameWidth;
        this.height = sprite.frameHeight;
        // Uses the same midpoint helper the canvas uses to centre text, so the blast is centred on
        // the source horizontally, and baseX keeps that start.
        this.baseX = this.x = x + MathUtil.midpoint(width, this.width);
        if (expired == 0) {
            this.y = y + MathUtil.midpoint(height, this.height);
        } else {
            // Bottom edges line up: the blast's y plus its height equals the source's y plus its
            // height.
            this.y = y + height - this.height;
        }
        reset(heading);
        finished = false;
        // Heading, gravity and speed are copied so the blast continues the source's motion.
        this.gravity = gravity;
        this.speed = speed;
        sprite.setPosition(this.x, this.y);
    }

    public int getKind() {
        return 0;
    }

    public void update() {
        super.update();
        sprite.nextFrame();
        sprite.setPosition(x, y);
        // The sprite is not stopAtEnd, so finished is true only on the tick the animation returns
        // to frame 0.
        finished = sprite.wrapped;
    }

    public boolean intersects(Sprite sprite) {
        return sprite.intersects(this.sprite);
    }

    public void draw(Graphics g) {
        sprite.paintClipped(g);
    }
}
