/*
 * Subtype of Handler that adds no members of its own.
 */
package app.generic;

public interface ExtendedHandler extends Handler {
}
