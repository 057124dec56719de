/*
 * A cloud that drifts one pixel per update across the screen from a random side and carries a list
 * of age thresholds at which it drops shells. shouldFire reports at most one passed threshold per
 * call and removes it, and the getShot methods give where and which way a new shell should start.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Cloud extends Actor implements Drifter {
    private Sprite sprite;
    private Vector dropAges;
    private int direction;

    public Cloud() {
        this.speed = 1;
        this.sprite = GameAssets.getSpriteCopy(1);
        this.width = this.sprite.frameWidth;
        this.height = this.sprite.frameHeight;

        int rand = MathUtil.random.nextInt();
        this.direction = ((rand & 1) == 1) ? 1 : -1;

        rand >>>= 1;
        // Random height in 16 steps from 0 to cloudRange below the status bar.
        this.y = StatusBar.getHeight() + (rand & 15)
            * Difficulty.cloudRange / 15;
        rand >>>= 4;

        this.dropAges = new Vector();
        // Between 0 and shellsPerCloud age thresholds, each drawn from Shell.randomX.
        int drops = 
            (rand & 255) * Difficulty.shellsPerCloud / 255;
        while (drops-- > 0) {
            this.dropAges.addElement(
                new Integer(Shell.randomX())
            );
        }

        this.x = (this.direction == -1)
                ? GameCanvas.screenWidth
                : -this.width;
        this.reset((this.direction == 1) ? 256 : -256);
        this.sprite.setRow((this.direction == -1) ? 0 : 1);
    }

    public boolean shouldFire() {
        int idx = 0;
        boolean found = false;
        int count = this.dropAges.size();
        // Stops at the first threshold the age exceeds, so several passed thresholds fire on
        // successive calls.
        while (--count >= 0 && !found) {
            found = this.age
                    > ((Integer) this.dropAges.elementAt(idx)).intValue();
            if (found) {
                this.dropAges.removeElementAt(idx);
            }
            ++idx;
        }
        return found;
    }

    public int getKind() {
        return 10;
    }

    public int getLayer() {
        return 1;
    }

    public int getShotX() {
        int shellWidth = GameAssets.getSprite(3).frameWidth;
        int fw = this.sprite.frameWidth;
        // The x at which a shell sits centred on the cloud.
        return this.x + (fw - shellWidth) / 2;
    }

    public int getShotY() {
        // Shells start at the cloud's bottom edge.
        return this.y + this.height;
    }

    public int getShotHeading() {
        return this.direction;
    }

    public void update() {
        this.age += this.speed;
        // Replaces the heading-based path: the cloud moves straight sideways without Trig.
        this.x = this.baseX + this.direction * this.age;
        this.sprite.nextFrame();
    }

    public void draw(Graphics g) {
        this.sprite.drawAt(g, this.x, this.y);
    }
}
