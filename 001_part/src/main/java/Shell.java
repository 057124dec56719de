/*
 * A ground target with a barrel sprite, a smoke sprite below it and a body sprite that appears
 * above it. update compares age against a random triggerY and groundY to move through state 0,
 * waiting; 1, body shown; 2, body exploding; 3, body gone after landing; 5, below ground. markDead
 * swaps in a stop-at-end sprite 10 for the barrel, and its finished animation sets state 4, which
 * getKind reports as 5. contains and intersects report hits on the live barrel only. A hit on the
 * shown body detonates it instead.
 */
import javax.microedition.lcdui.Graphics;

public class Shell extends Actor {
    private int bodyWidth;
    private int bodyHeight;
    private Sprite body;
    public Sprite smoke;
    private Sprite barrel;
    private int barrelX;
    private int barrelY;
    private int side;
    /**
     * Read by other classes; 4 means the death animation has finished.
     */
    public int state;
    private int triggerY;
    private int groundY;
    /**
     * Ticks to wait after the body lands before it is hidden.
     */
    private int waitTimer;
    public int drawX;
    public int drawY;
    private int screenOffsetX;
    private int screenOffsetY;
    private int screenX;
    private int screenY;
    private boolean exploded;
    private boolean dead;
    private boolean active;

    /**
     * Bit 0 picks the left or right band and bits 1 to 12 pick a spot across the band: with gap 40
     * and width 8, that is 0 to 32, plus 88 for the right band, plus the fixed centring offset.
     */
    public static int randomX() {
        int width = GameAssets.getSprite(3).frameWidth;
        int rnd = MathUtil.random.nextInt();
        return ((rnd >>> 1) & 0xFFF) * (Difficulty.gap - width) / 4095
                + ((rnd & 1) * (GameCanvas.screenWidth - Difficulty.gap))
                + (GameAssets.getSprite(1).frameWidth + width) / 2;
    }

    public Shell(int x, int y) {
        side = MathUtil.sideOf(x);
        body = GameAssets.getSpriteCopy(4);
        body.stopAtEnd = true;

        bodyWidth = body.frameWidth;
        bodyHeight = body.frameHeight;
        active = false;
        exploded = false;
        dead = false;
        barrel = GameAssets.getSpriteCopy(3);
        barrel.setRow(side);
        barrelY = 0;
        barrelX = 0;
        smoke = GameAssets.getSpriteCopy(7);
        smoke.setRow(side);
        width = barrel.frameWidth;
        height = barrel.frameHeight;
        state = 0;
        speed = 3;
        gravity = 1;
        this.x = x;
        this.y = y;
        reset(0);
        int rnd = MathUtil.random.nextInt();
        // Ground distance is the space below the shell, less a random 0 to 10 pixels, so shells
        // land at slightly different depths.
        groundY = GameCanvas.screenHeight - baseY - height - 1 - 10 * (rnd & 0xff) / 255;
        // The trigger age lies between 0 and Difficulty.maxY, picked from bits 8 to 15.
        triggerY = Difficulty.maxY * ((rnd >>> 8) & 0xff) / 255;
        // On side 0 the smoke's left edge lines up with the barrel; otherwise its right edge does.
        drawX = x - ((side == 0)
                ? 0
                : (smoke.frameWidth - width));
        drawY = y + groundY + height - 1;
        screenOffsetX = MathUtil.midpoint(width, bodyWidth);
        // The body is drawn centred over the barrel, its bottom 5 pixels above the barrel's top.
        screenOffsetY = -bodyHeight - 5;
    }

    public int getKind() {
        // Reports kind 5 once the death animation has finished, and kind 10 in every other state.
        return (state == 4)
                ? 5
                : 10;
    }

    public int getLayer() {
        return 3;
    }

    public int centerX() {
        return drawX + (smoke.frameWidth >> 1);
    }

    public int centerY() {
        return drawY + (smoke.frameHeight >> 1);
    }

    private boolean isBelowGround() {
        return (age >= groundY);
    }

    private void updateScreenPos() {
        screenX = x + screenOffsetX;
        screenY = y + screenOffsetY;
    }

    public void update() {
        super.update();
        // After markDead the barrel plays its death animation; barrel.wrapped marks its end, after
        // which the shell stays in state 4.
        if (dead) {
            if (barrel.wrapped) {
                state = 4;
                return;
            }
            barrel.nextFrame();
            // A shell killed while its body is out also detonates it from barrel frame 4 on,
            // unless it has exploded already.
            if (active && !exploded && (barrel.frame > 3)) {
                detonate();
            }
        }
        if (active) {
            // body.frame only advances after detonate, so until then the body keeps following the
            // shell's position.
            if (body.frame < 4) {
                updateScreenPos();
            } else {
                // An exploding body switches to state 2 at speed 3 unless it has already landed
                // with speed 0.
                if (state != 2 && speed > 0) {
                    state = 2;
                    speed = 3;
                }
                // The body is hidden after its explosion frames wrap.
                if (body.wrapped) {
                    active = false;
                }
            }
            if (exploded) {
                body.nextFrame();
            }
        }

        switch (state) {
            case 0:
                // Reaching triggerY first shows the body and slows to speed 1; reaching the ground
                // first skips straight to state 5.
                if (age >= triggerY) {
                    speed = 1;
                    state = 1;
                    active = true;
                    updateScreenPos();
                } else if (isBelowGround()) {
                    state = 5;
                }
                break;

            case 1:
                if (isBelowGround()) {
                    if (speed > 0) {
                        speed = 0;
                        waitTimer = 3;
                    } else if (!dead && (waitTimer-- == 0)) {
                        state = 3;
                        active = false;
                    }
                }
                break;

            case 2:
                if (isBelowGround()) {
                    state = 5;
                }
                break;
        }
    }

    public boolean contains(int px, int py) {
        // Only a live barrel counts as hit; a point on an unexploded body in state 1 detonates it
        // and still returns false.
        if (!dead && super.contains(px, py)) {
            return true;
        }
        if ((state == 1) && !exploded && body.containsPoint(px, py)) {
            detonate();
        }
        return false;
    }

    public boolean intersects(Sprite sprite) {
        if (!dead && sprite.intersects(barrel)) {
            return true;
        }
        if ((state == 1) && !exploded && sprite.intersects(body)) {
            detonate();
        }
        return false;
    }

    private void detonate() {
        exploded = true;
        SoundPlayer.playHit();
    }

    public void markDead() {
        dead = true;
        // The death sprite is drawn 4 pixels left of and 5 pixels above the barrel position.
        barrel = GameAssets.getSpriteCopy(10);
        barrel.stopAtEnd = true;
        barrelX = -4;
        barrelY = -5;
    }

    public void draw(Graphics g) {
        smoke.drawAt(g, drawX, drawY);
        barrel.drawAt(g, x + barrelX, y + barrelY);
        if (active) {
            body.drawAt(g, screenX, screenY);
        }
    }
}
