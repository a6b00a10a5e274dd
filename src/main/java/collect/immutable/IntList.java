/*
 * Defines a read-only list of primitive ints, plus a builder that collects values and picks the
 * smallest fitting implementation. The builder keeps the first value in a plain field and only
 * allocates an array on the second add. As a result, build can return the empty or single-value
 * list without ever touching an array.
 */
package collect.immutable;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public interface IntList {

    int get(int index);

    boolean isEmpty();

    int size();

    class IntListBuilder {

        public static final int INITIAL_CAPACITY = 4;

        public int size;
        public int first;
        public int[] values;

        public IntListBuilder() {
        }

        /**
         * A capacity of 0 or 1 leaves values null, since a lone first element never uses the
         * array.
         */
        public IntListBuilder(int capacity) {
            if (capacity > 1) {
                values = new int[capacity];
            }
        }

        @NotNull
        public IntListBuilder add(int element) {
            switch (size) {
                case 0:
                    first = element;
                    size = 1;
                    break;
                default:
                    if (values == null) {
                        values = new int[INITIAL_CAPACITY];
                    } else if (size == values.length) {
                        values = Arrays.copyOf(values, newCapacity(values.length));
                    }

                    // On the second add, the first value moves from the field into the array, so
                    // from then on values[0..size) holds every element.
                    switch (size) {
                        case 1:
                            values[0] = first;
                            break;
                    }

                    values[size++] = element;
                    break;
            }

            return this;
        }

        @NotNull
        public IntList build() {
            switch (size) {
                case 0:
                    return EmptyIntList.EMPTY;
                case 1:
                    return new SingletonIntList(first);
                default:
                    // A full array is handed over without copying. A later add finds it full and
                    // grows into a new array, so the built list does not change.
                    return values.length == size ?
                        new IntArrayList(values) :
                        new IntArrayList(Arrays.copyOfRange(values, 0, size));
            }
        }

        public final int newCapacity(int currentCapacity) {
            // Grows by half the current length: 4 becomes 6, then 9, then 13.
            return currentCapacity + (currentCapacity >> 1);
        }
    }
}
