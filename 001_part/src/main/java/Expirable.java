/**
 * Blast casts sources on layers 4 and 5 to this type to pick its graphic.
 */
public interface Expirable {
    boolean isExpired();
}
