package validation;

import org.jetbrains.annotations.NotNull;

/**
 * Argument checks of the immutable collections.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> @NotNull T checkNotNull(T object, @NotNull String name) {
        if (object == null) {
            throw new NullPointerException(name + " must not be null.");
        }
        return object;
    }

    /** A null element is reported with the collection's description and its position. */
    public static <E> @NotNull E checkElement(E element, @NotNull String description, int index) {
        if (element == null) {
            throw new NullPointerException(description + " must not contain null elements, found at index " + index + ".");
        }
        return element;
    }

    /** An index of an element: 0 <= index < size. */
    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        return index;
    }

    /** A position between elements: 0 <= index <= size. */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        return index;
    }

    /** A range of a list: 0 <= start <= end <= size. */
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end > size || start > end) {
            throw new IndexOutOfBoundsException("Start: " + start + ", End: " + end + ", Size: " + size);
        }
    }
}
