/*
 * Provider of Object with an extra accessor returning an Object.
 */
package app.generic;

public interface ObjectProvider extends Provider<Object> {
    Object getObject();
}
