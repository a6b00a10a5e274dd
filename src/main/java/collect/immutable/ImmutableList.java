package collect.immutable;

import java.util.List;
import java.util.ListIterator;

import org.jetbrains.annotations.NotNull;

/**
 * A list that never changes; its mutators throw {@link UnsupportedOperationException}.
 */
public interface ImmutableList<E> extends List<E> {

    @NotNull
    static <E> ImmutableList<E> empty() {
        return EmptyImmutableList.empty();
    }

    @NotNull
    ImmutableListIterator<E> immutableIterator();

    @NotNull
    ImmutableListIterator<E> immutableListIterator();

    @NotNull
    ImmutableListIterator<E> immutableListIterator(int index);

    @NotNull
    ImmutableList<E> immutableSubList(int start, int end);

    @NotNull
    ImmutableList<E> reversed();

    /**
     * An iterator over an immutable list; add, remove and set throw.
     */
    interface ImmutableListIterator<E> extends ListIterator<E> {
    }

    final class Elements {

        private Elements() {
        }

        /** The element of a list that holds exactly one. */
        public static Object only(@NotNull List<?> list) {
            return list.get(0);
        }
    }
}
