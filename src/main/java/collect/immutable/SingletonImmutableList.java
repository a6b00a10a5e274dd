/*
 * Holds exactly one element as an ImmutableList. Queries compare against that element with its
 * equals method. Each mutator either throws UnsupportedOperationException or hands off to
 * ListDefaults or ListIteratorDefaults. Iteration comes from two local classes, a spliterator and
 * a list iterator, each made fresh per call with its own counter recording whether the element has
 * been passed. Sub-lists return either this list or the shared empty list, and equality and
 * hashing follow the List contract.
 */
package collect.immutable;

import static validation.Checks.checkElement;
import static validation.Checks.checkIndex;
import static validation.Checks.checkNotNull;
import static validation.Checks.checkPositionIndex;
import static validation.Checks.checkRange;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.annotation.concurrent.Immutable;
import java.util.Spliterator;
import util.SpliteratorDefaults;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

@Immutable
public class SingletonImmutableList<E>
    implements ImmutableList<E> {

    /**
     * Read without a null check by contains, indexOf, equals and hashCode, so it must not be null.
     */
    @NotNull
    public final E element;

    public SingletonImmutableList(@NotNull E element) {
        this.element = element;
    }

    /**
     * Delegates to ofDescribed with a fixed description; the declared contract is that a null
     * element fails.
     */
    @Contract("null -> fail")
    @NotNull
    public static <E> ImmutableList<E> of(@Nullable E element) {
        return ofDescribed(element, "Immutable list");
    }

    @Contract("null, _ -> fail")
    @NotNull
    public static <E> ImmutableList<E> ofDescribed(@Nullable E element,
                                                   @NotNull String description) {
        // The value returned by checkElement becomes the stored element; the description and index
        // 0 are passed along with it.
        return new SingletonImmutableList<>(checkElement(element, description, 0));
    }

    @Override
    public void add(int index, E element) {
        ListDefaults.add(this, index, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        ListDefaults.clear(this);
    }

    @Override
    public boolean contains(@Nullable Object object) {
        return element.equals(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return ListDefaults.containsAll(this, collection);
    }

    public void forEach(@Nullable Consumer<? super E> action) {
        checkNotNull(action, "Consumer");

        action.accept(element);
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof List)) {
            return false;
        }

        List<?> list = (List<?>) object;

        // Equal to any List of exactly one element that equals this one; a list holding "a" equals
        // List.of("a"). The size test runs first, so Elements.only is reached only for a
        // one-element list.
        return list.size() == 1 && element.equals(ImmutableList.Elements.only(list));
    }

    @NotNull
    @Override
    public E get(int index) {
        // The index is checked against size 1 before the element is returned.
        checkIndex(index, 1);

        return element;
    }

    @Override
    public int hashCode() {
        // Matches List.hashCode for one element, computed as 31 * 1 + element.hashCode(). An
        // element hashing to 7 gives 38.
        return 31 + element.hashCode();
    }

    @NotNull
    public Spliterator<E> immutableSpliterator() {
        class SingletonSpliterator implements Spliterator<E> {

            /**
             * 1 while the element is still to be delivered and 0 afterwards; it doubles as the
             * remaining-size estimate.
             */
            int pending = 1;

            @Nullable
            @Override
            public Spliterator<E> trySplit() {
                return null;
            }

            @Override
            public boolean tryAdvance(@Nullable Consumer<? super E> action) {
                checkNotNull(action, "Consumer");

                // The element is delivered at most once. The first tryAdvance passes it and drops
                // pending to 0, and later calls return false.
                if (pending == 1) {
                    action.accept(element);

                    pending = 0;

                    return true;
                }

                return false;
            }

            @Override
            public int characteristics() {
                return 17745;
            }

            @Override
            public void forEachRemaining(@Nullable Consumer<? super E> action) {
                // A single tryAdvance call suffices, because at most one element remains.
                tryAdvance(action);
            }

            @Override
            public long estimateSize() {
                return pending;
            }

            @Override
            public Comparator<? super E> getComparator() {
                throw new IllegalStateException();
            }

            @Override
            public boolean hasCharacteristics(int characteristics) {
                return SpliteratorDefaults.hasCharacteristics(this, characteristics);
            }

            @Override
            public long getExactSizeIfKnown() {
                return pending;
            }
        }

        return new SingletonSpliterator();
    }

    @Override
    public int indexOf(@Nullable Object object) {
        // The comparison calls element.equals, so indexOf(null) gives -1 instead of throwing.
        return element.equals(object) ? 0 : -1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public Iterator<E> iterator() {
        return immutableIterator();
    }

    @Override
    public int lastIndexOf(@Nullable Object object) {
        // With one element, the first and last index are the same.
        return indexOf(object);
    }

    @Override
    public ListIterator<E> listIterator() {
        return immutableListIterator();
    }

    @Override
    public ImmutableList<E> reversed() {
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
    public boolean removeIf(Predicate<? super E> filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public E set(int index, E element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public void sort(Comparator<? super E> comparator) {
        ListDefaults.sort(this, comparator);
    }

    @NotNull
    @Override
    public List<E> subList(int start, int end) {
        return immutableSubList(start, end);
    }

    @NotNull
    @Override
    public Object[] toArray() {
        // Each call builds a new array, so changing the result does not affect this list.
        return new Object[] {
            element
        };
    }

    @NotNull
    @Override
    public String toString() {
        return "[" + element + "]";
    }

    @Override
    public void replaceAll(UnaryOperator<E> operator) {
        ListDefaults.replaceAll(this, operator);
    }

    @Override
    public boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableListIterator<E> immutableIterator() {
        return immutableListIterator();
    }

    @NotNull
    @Override
    public ListIterator<E> listIterator(int index) {
        return immutableListIterator(index);
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException();
    }

    @NotNull
    @Override
    public ImmutableList<E> immutableSubList(int start, int end) {
        checkRange(start, end, 1);

        // Equal bounds, such as (0, 0) or (1, 1), give the shared empty list; any other range that
        // passes the check gives this list.
        return end == start ?
            EmptyImmutableList.empty() :
            this;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        checkNotNull(array, "Array");

        // Follows List.toArray(T[]). An empty array is replaced by a new length-1 array of the
        // same component type, and a longer array gets null at index 1 to mark the end. A length-3
        // array comes back as [element, null, whatever was at index 2].
        if (array.length < 1) {
            array = (T[]) Array.newInstance(array.getClass().getComponentType(), 1);
        } else if (array.length > 1) {
            array[1] = null;
        }

        array[0] = (T) element;

        return array;
    }

    @NotNull
    @Override
    public ImmutableListIterator<E> immutableListIterator(int index) {
        class SingletonListIterator implements ImmutableListIterator<E> {
            /**
             * 0 before the element and 1 after it; next and previous move it between these two
             * values.
             */
            int cursor;

            SingletonListIterator(int cursor) {
                this.cursor = cursor;
            }

            @Override
            public void add(E element) {
                ListIteratorDefaults.add(this, element);
            }

            @Override
            public boolean hasNext() {
                return cursor == 0;
            }

            @Override
            public boolean hasPrevious() {
                return cursor == 1;
            }

            public void forEachRemaining(@Nullable Consumer<? super E> action) {
                checkNotNull(action, "Consumer");

                // Passes the element only while the cursor is still at 0, then moves the cursor to
                // 1 so it is not passed again.
                if (hasNext()) {
                    action.accept(element);

                    cursor = 1;
                }
            }

            @NotNull
            @Override
            public E next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }

                cursor = 1;

                return element;
            }

            @Override
            public int nextIndex() {
                return cursor;
            }

            @NotNull
            @Override
            public E previous() {
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }

                cursor = 0;

                return element;
            }

            @Override
            public int previousIndex() {
                // Gives -1 at the start and 0 once the element has been passed.
                return cursor - 1;
            }

            @Override
            public void remove() {
                ListIteratorDefaults.remove(this);
            }

            @Override
            public void set(E element) {
                ListIteratorDefaults.set(this, element);
            }
        }

        // The checked index becomes the starting cursor, so listIterator(1) starts past the
        // element with hasPrevious true.
        return new SingletonListIterator(checkPositionIndex(index, 1));
    }

    @Override
    public ImmutableListIterator<E> immutableListIterator() {
        return immutableListIterator(0);
    }
}
