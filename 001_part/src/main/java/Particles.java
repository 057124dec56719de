/*
 * A static pool of Sparkle particles capped at 20. init must run before the other methods, since
 * the vector stays null until then. updateAll moves each particle and drops those off screen,
 * removeHitBy drops those inside an actor, and drawAll paints the rest. A repaint is requested
 * after each change.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Manages the collection of active sparkle particles.
 */
public class Particles {
    private static Vector particles = null;

    private Particles() {
        // prevent instantiation
    }

    public static void init() {
        if (particles == null) {
            // Created only once, so later init calls keep existing particles; it starts with room
            // for 10 and grows by 5.
            particles = new Vector(10, 5);
        }
    }

    public static void clear() {
        particles.removeAllElements();
    }

    public static boolean isFull() {
        // Once 20 particles exist, spawn ignores new ones.
        return (particles.size() >= 20);
    }

    public static void spawn(int x, int y, int heading) {
        if (!isFull()) {
            particles.addElement(new Sparkle(x, y, heading));
            GameCanvas.requestRepaint();
        }
    }

    /**
     * Removes particles that lie inside the given sprite.
     */
    public static boolean removeHitBy(Actor sprite) {
        int index = 0;
        int size = particles.size();
        boolean removed = false;
        // size counts the elements still to check; index advances only for a kept particle,
        // because a removal shifts the next one into the same index. With three particles and the
        // middle one hit, index goes 0, 1, 1.
        while (size > 0) {
            Sparkle s = (Sparkle) particles.elementAt(index);
            if (sprite.contains(s.x, s.y)) {
                removed = true;
                particles.removeElementAt(index);
            } else {
                index++;
            }
            size--;
        }
        if (removed) {
            GameCanvas.requestRepaint();
        }
        return removed;
    }

    public static void updateAll() {
        int index = 0;
        int size = particles.size();
        if (size > 0) {
            do {
                Sparkle s = (Sparkle) particles.elementAt(index);
                s.update();
                if (s.isOffScreen()) {
                    particles.removeElementAt(index);
                } else {
                    index++;
                }
                size--;
            } while (size > 0);
            // The repaint is requested whenever there were particles, even if all of them were
            // removed.
            GameCanvas.requestRepaint();
        }
    }

    public static void drawAll(Graphics g) {
        int size = particles.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ((Sparkle) particles.elementAt(i)).draw(g);
            }
        }
    }
}
