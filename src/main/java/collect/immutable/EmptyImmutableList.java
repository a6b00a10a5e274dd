/*
 * Provides one shared ImmutableList with no elements, plus shared empty spliterator and
 * list-iterator instances. Queries answer straight from the empty state: size 0, indexOf -1 and
 * contains false. Each mutator either throws UnsupportedOperationException or hands the work to
 * ListDefaults or ListIteratorDefaults. Sub-lists, reversed and the iterators return shared
 * instances instead of allocating. Index ranges and null callbacks are still checked before those
 * instances are returned. Equality and hashing follow the List contract, so this list equals any
 * other empty List.
 */
package collect.immutable;

import static validation.Checks.checkNotNull;
import static validation.Checks.checkPositionIndex;
import static validation.Checks.checkRange;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.annotation.concurrent.Immutable;
import java.util.Spliterator;
import util.SpliteratorDefaults;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

@Immutable
public class EmptyImmutableList
    implements ImmutableList<Object> {

    /**
     * The single instance; every typed view returned by empty() is this same object.
     */
    public static final @NotNull
    EmptyImmutableList EMPTY = new EmptyImmutableList();
    /**
     * Shared zero-length array returned by toArray(); having no slots, it has nothing a caller
     * could overwrite.
     */
    public static final @NotNull
    Object[] EMPTY_ARRAY = new Object[0];

    /**
     * The unchecked cast cannot yield a wrongly typed element, since the list holds none.
     */
    @SuppressWarnings("unchecked")
    @NotNull
    public static <E> ImmutableList<E> empty() {
        return (ImmutableList<E>) EMPTY;
    }

    @Override
    public void add(int index, Object element) {
        ListDefaults.add(this, index, element);
    }

    @Override
    public boolean addAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null action is still rejected, so a null Consumer fails here as it would on a non-empty
     * list, even though nothing is ever passed to it.
     */
    public void forEach(@Nullable Consumer<? super Object> action) {
        checkNotNull(action, "Consumer");
    }

    @Override
    public void clear() {
        ListDefaults.clear(this);
    }

    @Override
    public boolean contains(@Nullable Object object) {
        return false;
    }

    @Override
    public boolean containsAll(@Nullable Collection<?> collection) {
        // True only for an empty argument: an empty set gives true, while a set holding a single
        // null gives false. A null collection is rejected before its size is read.
        checkNotNull(collection, "Collection");

        return collection.size() == 0;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }

        // Any List of size 0 is equal, whatever its class.
        if (!(object instanceof List)) {
            return false;
        }

        return ((List<?>) object).size() == 0;
    }

    @NotNull
    public Spliterator<Object> immutableSpliterator() {
        return EmptySpliterator.instance();
    }

    @NotNull
    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list");
    }

    @Override
    public int hashCode() {
        // 1 is the List.hashCode value of a list with no elements, because the starting value is
        // never combined with any element hash. It therefore matches other empty lists.
        return 1;
    }

    @Override
    public int indexOf(@Nullable Object object) {
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Iterator<Object> iterator() {
        return immutableIterator();
    }

    @Override
    public int lastIndexOf(@Nullable Object object) {
        return -1;
    }

    @Override
    public ListIterator<Object> listIterator() {
        return immutableListIterator();
    }

    /**
     * Reversing no elements gives the same contents, so the shared instance is returned.
     */
    @Override
    public ImmutableList<Object> reversed() {
        return this;
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeIf(Predicate<? super Object> filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public void sort(Comparator<? super Object> comparator) {
        ListDefaults.sort(this, comparator);
    }

    @NotNull
    @Override
    public List<Object> subList(int start, int end) {
        return immutableSubList(start, end);
    }

    @NotNull
    @Override
    public Object[] toArray() {
        return EMPTY_ARRAY;
    }

    @NotNull
    @Override
    public String toString() {
        return "[]";
    }

    @Override
    public void replaceAll(UnaryOperator<Object> operator) {
        ListDefaults.replaceAll(this, operator);
    }

    @Override
    public boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableListIterator<Object> immutableIterator() {
        return immutableListIterator();
    }

    @NotNull
    @Override
    public ListIterator<Object> listIterator(int index) {
        return immutableListIterator(index);
    }

    @Override
    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public ImmutableList<Object> immutableSubList(int start, int end) {
        // The range is checked against size 0 before anything is returned; every range that passes
        // yields this same list.
        checkRange(start, end, 0);

        return this;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        checkNotNull(array, "Array");

        // Per List.toArray(T[]), the slot after the last element is set to null when the array has
        // room, and here that slot is index 0. A zero-length array is returned unchanged.
        if (array.length > 0) {
            array[0] = null;
        }

        return array;
    }

    @NotNull
    @Override
    public ImmutableList.ImmutableListIterator<Object> immutableListIterator(int index) {
        // The start index is checked against size 0 here, so a bad position fails when the
        // iterator is requested rather than on first use.
        checkPositionIndex(index, 0);

        return EmptyListIterator.instance();
    }

    @Override
    public ImmutableListIterator<Object> immutableListIterator() {
        return immutableListIterator(0);
    }

    /**
     * Stateless spliterator over nothing, shared through INSTANCE; it never splits and never calls
     * its action.
     */
    public static class EmptySpliterator
        implements Spliterator<Object> {

        public static final @NotNull EmptySpliterator INSTANCE = new EmptySpliterator();

        @NotNull
        public static <E> Spliterator<E> instance() {
            return (Spliterator<E>) INSTANCE;
        }

        @Nullable
        @Override
        public Spliterator<Object> trySplit() {
            return null;
        }

        @Override
        public boolean tryAdvance(@Nullable Consumer<? super Object> action) {
            // The action is checked for null even though no element will ever be delivered.
            checkNotNull(action, "Consumer");

            return false;
        }

        @Override
        public void forEachRemaining(@Nullable Consumer<? super Object> action) {
            checkNotNull(action, "Consumer");
        }

        @Override
        public long estimateSize() {
            return 0;
        }

        @Override
        public int characteristics() {
            // The same fixed characteristics mask that the singleton list's spliterator reports.
            return 17745;
        }

        @Override
        public Comparator<? super Object> getComparator() {
            // Throws on every call; this spliterator never supplies a comparator.
            throw new IllegalStateException();
        }

        @Override
        public boolean hasCharacteristics(int characteristics) {
            return SpliteratorDefaults.hasCharacteristics(this, characteristics);
        }

        @Override
        public long getExactSizeIfKnown() {
            return 0L;
        }
    }

    /**
     * Stateless list iterator sitting at position 0 of an empty list, with nothing before or after
     * the cursor. That is why nextIndex gives 0 and previousIndex gives -1.
     */
    public static class EmptyListIterator
        implements ImmutableListIterator<Object> {

        public static final @NotNull EmptyListIterator INSTANCE = new EmptyListIterator();

        @NotNull
        public static <E> ImmutableListIterator<E> instance() {
            return (ImmutableListIterator<E>) INSTANCE;
        }

        @Override
        public void add(Object object) {
            ListIteratorDefaults.add(this, object);
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public boolean hasPrevious() {
            return false;
        }

        public void forEachRemaining(@Nullable Consumer<? super Object> action) {
            checkNotNull(action, "Consumer");
        }

        @NotNull
        @Override
        public Object next() {
            throw new NoSuchElementException();
        }

        @Override
        public int nextIndex() {
            return 0;
        }

        @NotNull
        @Override
        public Object previous() {
            throw new NoSuchElementException();
        }

        @Override
        public int previousIndex() {
            return -1;
        }

        @Override
        public void remove() {
            ListIteratorDefaults.remove(this);
        }

        @Override
        public void set(Object object) {
            ListIteratorDefaults.set(this, object);
        }
    }
}
