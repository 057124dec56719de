/*
 * Base for moving scene objects: each keeps a box (x, y, width, height) and a start point, and
 * update places it along a straight path from that start point as age grows by speed on each call.
 * reset restarts the path from wherever the object stands, so x and y must be set before calling
 * it. The box serves the hit tests and the default drawing.
 */
import javax.microedition.lcdui.Graphics;

abstract public class Actor implements Renderable, Hittable {
    public int width;
    public int height;
    public int x;
    public int y;
    public int baseX;
    public int baseY;
    public int age;
    public int speed;
    public int heading;
    public int gravity;

    public Actor() {
        this.heading = 256;
        this.speed = 2;
        this.height = 1;
        this.width = 1;
        this.gravity = 0;
        this.x = 0;
        this.y = GameCanvas.screenHeight / 2;
        this.reset(this.heading);
    }

    public Actor(int x, int y, int heading, int gravity, int width, int height, int velocity) {
        this.speed = velocity;
        this.gravity = gravity;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        // Heading must stay within -256..256, or the Trig calls in update throw
        // NumberFormatException.
        this.reset(heading);
    }

    public int getLayer() {
        return 0;
    }

    public void reset(int heading) {
        this.heading = heading;
        this.baseX = this.x;
        this.baseY = this.y;
        this.age = 0;
    }

    public void update() {
        this.age += this.speed;
        // With gravity 0, as in the default constructor, the vertical term vanishes and only x
        // moves.
        this.x = this.baseX + (this.age * Trig.sin(this.heading)) / 32767;
        this.y = this.baseY + (this.gravity * this.age * Trig.cos(this.heading)) / 32767;
    }

    public boolean isOffScreen() {
        // The age check keeps a just-reset actor, which may start at an edge, from counting as off
        // screen before its first update.
        return this.age > 0
            && (
                (this.x < -(this.width))
                || (this.x > GameCanvas.screenWidth)
                || (this.y < -(this.height))
                || (this.y > GameCanvas.screenHeight)
            );
    }

    public boolean contains(int px, int py) {
        // Half-open box: with x 10 and width 4, px 10 to 13 hit and 14 misses.
        return px >= this.x
            && py >= this.y
            && px < this.x + this.width
            && py < this.y + this.height;
    }

    public boolean intersects(Sprite other) {
        return other.intersectsRect(
            this.x,
            this.y,
            this.x + this.width,
            this.y + this.height
        );
    }

    public void draw(Graphics g) {
        g.setColor(0);
        // A 1 by 1 box is drawn as a zero-length line, which plots one pixel.
        if (this.width == 1 && this.height == 1) {
            g.drawLine(this.x, this.y, this.x, this.y);
        } else {
            g.fillRect(
                this.x,
                this.y,
                this.width,
                this.height
            );
        }
    }
}
