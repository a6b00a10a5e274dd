package app.generic;

/**
 * Marker type that {@link ExtendedHandler} extends; it declares no members.
 */
public interface Handler {
}
