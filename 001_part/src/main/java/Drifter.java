/**
 * An actor that crosses the sky and drops shots: clouds drop shells and planes drop bombs.
 * GameScene casts actors on layers 1 and 2 to this type.
 */
public interface Drifter {
    boolean shouldFire();
    int getShotX();
    int getShotY();
    int getShotHeading();
}
