/*
 * Generic single-method supplier whose get returns a value of type T.
 */
package app.generic;

public interface Provider<T> {

    T get();

}
