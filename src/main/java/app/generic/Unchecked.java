package app.generic;

/**
 * Performs an unchecked cast.
 *
 */
public final class Unchecked {

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        // Nothing is checked here; a wrong type fails later, where the result is used.
        return (T) object;
    }

}
