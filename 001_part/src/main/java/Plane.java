import javax.microedition.lcdui.Graphics;

/**
 * Airplane that flies across the screen dropping bombs.
 */
public class Plane extends Actor implements Drifter {
    private int direction;
    private boolean bombArmed;
    private int dropAge;
    private Sprite sprite;

    public Plane() {
        bombArmed = false;
        sprite = GameAssets.getSpriteCopy(2);
        speed = 2;
        width = sprite.frameWidth;
        height = sprite.frameHeight;
        // Bit 0 sets the direction. The next 4 bits pick one of 16 heights across flightRange. The
        // next 8 bits arm a bomb when below bombChance, so with a probability of bombChance/256.
        int rnd = MathUtil.random.nextInt();
        direction = ((rnd & 1) == 1)
                ? 1
                : -1;
        rnd >>>= 1;
        y = StatusBar.getHeight() + ((rnd & 0xF) * Difficulty.flightRange / 15);
        if (((rnd >>> 4) & 0xFF) < Difficulty.bombChance) {
            bombArmed = true;
            dropAge = Bomb.computeDropAge(GameCanvas.screenHeight - y, speed);
        }
        // The plane starts just off the edge it flies away from.
        x = (direction == -1)
                ? GameCanvas.screenWidth
                : -width;
        reset((direction == 1)
                ? 256
                : -256);
        sprite.setRow((direction == -1) ? 0 : 1);
    }

    /**
     * Returns true at most once per plane, the first update at which age reaches dropAge.
     */
    public boolean shouldFire() {
        boolean drop = false;
        if (bombArmed && (age >= dropAge)) {
            bombArmed = false;
            drop = true;
        }
        return drop;
    }

    public int getKind() {
        return 15;
    }

    public int getLayer() {
        return 2;
    }

    public int getShotX() {
        return x + ((sprite.frameWidth - GameAssets.getSprite(14).frameWidth)
                / 2);
    }

    public int getShotY() {
        return y + height - (GameAssets.getSprite(14).frameHeight / 2);
    }

    public int getShotHeading() {
        return direction;
    }

    public void update() {
        age += speed;
        // Position is recomputed from baseX each update. With speed 2, age grows by 2 per update.
        x = baseX + direction * age;
        sprite.nextFrame();
    }

    public void draw(Graphics g) {
        sprite.drawAt(g, x, y);
    }
}
