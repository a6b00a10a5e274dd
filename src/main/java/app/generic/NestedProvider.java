/*
 * Provider of Object that also exposes a second, inner Provider.
 */
package app.generic;

public interface NestedProvider extends Provider<Object> {

    Provider<?> getNested();

}
