/*
 * Declares a final class that has no fields, methods or nested types.
 */
package app.calls;

public final class ComponentHolder {

}
