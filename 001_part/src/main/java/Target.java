/*
 * A ground target on one half of the screen. It waits a random delay, then, once its own animation
 * has wrapped, fires: it plays a sound and shows an explosion beside it until that animation
 * wraps, then draws a new delay. insertSorted keeps a vector ordered by y, and containsCenter
 * tests a shell's centre against the bottom band of the target.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Target implements Renderable, Hittable {
    public int side;
    public int width;
    public int height;
    public int y;
    public boolean active;
    private int x;
    private int delay;
    private int hitTop;
    private Sprite sprite;
    private Sprite explosionSprite;

    public Target(int x, int y) {
        this.x = x;
        this.y = y;
        this.sprite = GameAssets.getSpriteCopy(5);
        this.sprite.stopAtEnd = true;
        this.width = this.sprite.frameWidth;
        this.height = this.sprite.frameHeight;
        this.explosionSprite = GameAssets.getSpriteCopy(12);
        this.explosionSprite.stopAtEnd = true;
        this.active = false;
        this.delay = Difficulty.nextRandomValue();
        // Only the bottom 10 pixels of the frame count as hit area.
        this.hitTop = this.height - 10;
        this.side = MathUtil.sideOf(x);
        this.sprite.setRow(this.side);
        this.explosionSprite.setRow(this.side);

        // Right-side targets shift left so that their right edge lines up with a shell sprite
        // placed at x.
        if (this.side == 1) {
            this.x -= this.width - GameAssets.getSprite(3).frameWidth;
        }
    }

    public static void insertSorted(Vector targets, int x, int y) {
        int index = 0;
        int size = targets.size();
        
        // Fast path: append when the vector is empty or when the last y is not greater, so equal
        // ys keep their insertion order.
        if ((size <= 0) || (((Target)targets.elementAt(size - 1)).y <= y)) {
            targets.addElement(new Target(x, y));
        } else while (size-- > 0) {
            // Otherwise insert before the first larger y: inserting 15 into ys 10, 20, 30 puts it
            // at index 1.
            if (((Target)targets.elementAt(index)).y > y) {
                targets.insertElementAt(new Target(x, y), index);
                break;
            }
            ++index;
        }
    }

    public boolean containsCenter(Shell shell) {
        int sX = shell.drawX + (shell.smoke.frameWidth >> 1);
        int sY = shell.drawY + (shell.smoke.frameHeight >> 1);
        // All four edges are inclusive, unlike Actor.contains.
        return !(sX < this.x)
            && !(sX > this.x + this.width)
            && !(sY < this.y + this.hitTop)
            && !(sY > this.y + this.height);
    }

    public int getBottom() {
        return this.y + 2;
    }

    public boolean isExploding() {
        return this.active && (this.explosionSprite.frame == 1);
    }

    public boolean isActive() {
        return this.active;
    }

    private void activate() {
        this.explosionSprite.rewind();
        this.active = true;
        SoundPlayer.playTargetFire();
    }

    public void update() {
        if (this.active) {
            if (this.explosionSprite.wrapped) {
                this.active = false;
                // Each cycle draws a fresh random delay.
                this.delay = Difficulty.nextRandomValue();
            } else {
                this.explosionSprite.nextFrame();
            }
        } else if (--this.delay <= 0
            && this.sprite.wrapped) {
            this.activate();
        }
    }

    public boolean intersects(Sprite other) {
        return other.intersectsRect(
            this.x,
            this.y,
            this.x + this.width,
            this.y + this.height
        );
    }

    public int getLayer() {
        return 6;
    }

    public int getKind() {
        return 10;
    }

    public void draw(Graphics g) {
        this.sprite.animateAndDraw(
            g,
            this.x,
            this.y
        );

        if (this.active) {
            // The explosion goes on the side facing the screen centre: right of a left-side
            // target, left of a right-side one.
            int offset = (this.side == 0)
                ? this.sprite.frameWidth
                : -this.explosionSprite.frameWidth;
            this.explosionSprite.drawAt(
                g,
                this.x + offset,
                this.y
            );
        }
    }
}
