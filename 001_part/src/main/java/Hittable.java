/**
 * Anything whose area can be tested for overlap with a sprite.
 */
public interface Hittable {
    public boolean intersects(Sprite other);
}
