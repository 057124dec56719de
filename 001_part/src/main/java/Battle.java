/*
 * Holds the player's gun as static state: aim position, heat, life and fire mode. The startAiming
 * and startFiring calls begin held actions, tick runs once per frame to cool the gun, repeat held
 * aiming and fire again, and draw paints the scoreboard, the gun frame for the current aim and a
 * one-frame muzzle flash. Incoming damage goes to the scoreboard side until Scoreboard reports
 * that side complete, and only then to life.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Static state for the player's gun. start must run before mortar fire, because mortar shells are
 * added to the scene's projectiles.
 */
public class Battle {
    public static boolean muzzleFlash;
    private static GameScene scene;
    private static Sprite gun = null;
    private static Sprite flash = null;
    private static int moveTimer;
    private static int fireDelay;
    private static int aimStep;
    private static int gunHeight;
    private static int gunWidth;
    private static int moveState;
    public static int life;
    public static int heat;
    public static int mode;
    private static boolean firing;
    private static int angle;

    private Battle() {
    }

    public static void start(GameScene scene) {
        Battle.scene = scene;
        aimStep = 9;
        angle = 0;
        moveState = 0;
        muzzleFlash = false;
        firing = false;

        // The sprites are fetched and the gun placed only on the first start; later starts keep
        // them.
        if ((gun == null) || (flash == null)) {
            gun = GameAssets.getSprite(0);
            gunWidth = gun.frameWidth;
            gunHeight = gun.frameHeight;
            gun.setPosition(
                MathUtil.midpoint(GameCanvas.screenWidth, gunWidth),
                GameCanvas.screenHeight - gunHeight - 2
            );
            flash = GameAssets.getSprite(8);
        }

        Scoreboard.reset();
        heat = 0;
        life = 100;
        mode = 0;
    }

    public static void stop() {
        scene = null;
    }

    public static int getAngle() {
        return angle;
    }

    /**
     * aimStep runs 0..18 and each step moves the angle by 25, so the angle stays within -225..225,
     * inside Trig's range. aimStep 9 is angle 0.
     */
    private static void aimLeft() {
        if (aimStep > 0) {
            --aimStep;
            angle -= 25;
            GameCanvas.requestRepaint();
        }
    }

    private static void aimRight() {
        if (aimStep < 18) {
            ++aimStep;
            angle += 25;
            GameCanvas.requestRepaint();
        }
    }

    public static int getBarrelX() {
        // A point 17 pixels from the screen centre along the aim, using Trig's scaled sine.
        return GameCanvas.screenWidth / 2 + 17 * Trig.sin(angle) / 32767;
    }

    public static int getBarrelY() {
        return GameCanvas.screenHeight - 12 - 2 - 17 * Trig.cos(angle) / 32767;
    }

    public static final int getCenterX() {
        return GameCanvas.screenWidth / 2;
    }

    public static final int getGroundY() {
        return GameCanvas.screenHeight - 12;
    }

    public static final int getGunY() {
        return GameCanvas.screenHeight - gunHeight;
    }

    public static final int getShotSize() {
        return 36;
    }

    public static int getOffset(int y, int side) {
        if (!Scoreboard.isComplete(side)) {
            // Until the side's scoreboard is complete its x is used; afterwards a fixed point by
            // the centre, 7 left for side 0 and 4 right for side 1, e.g. 57 or 68 on a 128-wide
            // screen.
            return Scoreboard.getX(y, side);
        }
        return (GameCanvas.screenWidth >>> 1) + (side == 0 ? -7 : 4);
    }

    private static void damage(int impact) {
        life -= impact;
    }

    public static void applyDamage(int impact, int side) {
        if (Scoreboard.isComplete(side)) {
            damage(impact);
        } else {
            Scoreboard.addScore(impact, side);
        }
    }

    public static void checkBlast(Blast blast) {
        int blastRadius = 18;
        int blastRadiusSqr = blastRadius * blastRadius;

        int proxX = blast.x + blast.width / 2;
        int offset = MathUtil.offsetFromCenter(proxX);
        int r2 = offset * offset;

        // Only blasts that have landed or fall below the gun's top count, and only within 18
        // pixels of the centre horizontally.
        if ((r2 <= blastRadiusSqr) && ((blast.landed == 1) || (blast.y > getGunY()))) {
            // Damage falls off with the squared distance of the blast's middle from the screen
            // centre, and the rest of 30 goes to the score: offset 0 gives 30 damage and 0 points,
            // offset 9 gives r2 81 and 30*243/324 = 22 damage with 8 points, offset 18 gives 0
            // damage and 30 points.
            int damage = 30 * (blastRadiusSqr - r2) / blastRadiusSqr;
            damage(damage);
            Scoreboard.addScore(30 - damage, MathUtil.sideOf(proxX));
        }
    }

    public static boolean isDead() {
        return life <= 0;
    }

    private static void fire() {
        // Heat is checked before it is added, so a shot at 99 is allowed and can push heat to 149
        // in mortar mode; tick then cools it by 1 per tick.
        if (heat < 100) {
            heat += (mode == 0) ? 25 : 50;
            muzzleFlash = true;
            flash.rewind();
            if (mode == 0) {
                SoundPlayer.playGunShot();
                Particles.spawn(
                    getBarrelX(),
                    getBarrelY(),
                    getAngle()
                );
            } else {
                SoundPlayer.playMortarShot();
                scene.projectiles.addElement(
                    new MortarShell(
                        getBarrelX(),
                        getBarrelY(),
                        getAngle()
                    )
                );
            }
        }
    }

    public static void toggleMode() {
        if (mode == 0) {
            mode = 1;
        } else {
            mode = 0;
        }
        GameCanvas.requestRepaint();
    }

    public static void startFiring() {
        firing = true;
        fireDelay = 5;
        fire();
    }

    public static void stopFiring() {
        firing = false;
    }

    public static void startAimingLeft() {
        moveState = 1;
        moveTimer = 2;
        aimLeft();
    }

    public static void startAimingRight() {
        moveState = 2;
        moveTimer = 2;
        aimRight();
    }

    public static void stopMoving() {
        moveState = 0;
    }

    public static void tick() {
        if (heat > 0) {
            --heat;
            if (heat < 0) {
                heat = 0;
            }
            GameCanvas.requestRepaint();
        }

        // Post-decrement timing: after startAiming sets the timer to 2, the first repeat comes on
        // the third tick, and resetting to 0 then repeats on every tick while the move is held.
        if ((moveState != 0) && (moveTimer-- == 0)) {
            switch (moveState) {
                default: break;
                case 1: aimLeft(); break;
                case 2: aimRight(); break;
            }
            moveTimer = 0;
        }

        // After startFiring's immediate shot, the next comes on the sixth tick and then every
        // third tick, as long as heat allows.
        if (firing && (fireDelay-- == 0)) {
            fire();
            fireDelay = 2;
        }
    }

    public static void draw(Graphics g) {
        Scoreboard.draw(g);
        if (isDead()) {
            // A dead gun shows the last frame of the last row.
            gun.setRow(gun.rows - 1);
            gun.setFrame(gun.columns - 1);
        } else {
            // aimStep selects the gun's frames row by row.
            gun.setRow(aimStep / gun.columns);
            gun.setFrame(aimStep % gun.columns);
        }

        gun.paintClipped(g);
        if (muzzleFlash && !isDead()) {
            flash.drawAt(
                g,
                getBarrelX() - (flash.frameWidth >> 1),
                getBarrelY() - (flash.frameHeight >> 1)
            );
            flash.nextFrame();
            // Cleared once drawn, so each shot shows a single flash frame centred on the barrel.
            muzzleFlash = false;
        }
    }
}
