/*
 * Static helpers that an immutable list's iterator can hand its add, remove and set to; each
 * throws UnsupportedOperationException and leaves the iterator unchanged.
 */
package collect.immutable;

import java.util.ListIterator;

/**
 * The mutators of an immutable list's iterator: they throw.
 */
final class ListIteratorDefaults {

    private ListIteratorDefaults() {
    }

    static <E> void add(ListIterator<E> iterator, E element) {
        throw new UnsupportedOperationException();
    }

    static void remove(ListIterator<?> iterator) {
        throw new UnsupportedOperationException();
    }

    static <E> void set(ListIterator<E> iterator, E element) {
        throw new UnsupportedOperationException();
    }
}
