/*
 * Offers one static method, run, whose body does nothing when called.
 */
package app.calls;

public final class NoOpHelper {

    public static void run() {
    }
}
