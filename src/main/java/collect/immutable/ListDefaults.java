/*
 * Static helpers that immutable lists can hand List methods to. add, clear, sort and replaceAll
 * throw UnsupportedOperationException whatever their arguments; containsAll only reads.
 */
package collect.immutable;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * List methods shared by the immutable lists: the mutators throw.
 */
final class ListDefaults {

    private ListDefaults() {
    }

    static <E> void add(List<E> list, int index, E element) {
        throw new UnsupportedOperationException();
    }

    static void clear(List<?> list) {
        throw new UnsupportedOperationException();
    }

    static <E> void sort(List<E> list, Comparator<? super E> comparator) {
        throw new UnsupportedOperationException();
    }

    static <E> void replaceAll(List<E> list, UnaryOperator<E> operator) {
        throw new UnsupportedOperationException();
    }

    /**
     * Asks list.contains for each element of collection and stops at the first miss, so an empty
     * collection gives true.
     */
    static boolean containsAll(List<?> list, Collection<?> collection) {
        for (Object element : collection) {
            if (!list.contains(element)) {
                return false;
            }
        }
        return true;
    }
}
