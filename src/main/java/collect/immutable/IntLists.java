/*
 * Static factories for IntList that choose the empty, single-value or array-backed form by how
 * many elements there are.
 */
package collect.immutable;

import static validation.Checks.checkNotNull;

import org.jetbrains.annotations.NotNull;

public final class IntLists {

    public static boolean isEmpty(IntList list) {
        return list.size() == 0;
    }

    @NotNull
    public static IntList.IntListBuilder builder() {
        return new IntList.IntListBuilder();
    }

    @NotNull
    public static IntList.IntListBuilder builderWithCapacity(int capacity) {
        return new IntList.IntListBuilder(capacity);
    }

    @NotNull
    public static IntList copyOf(int[] array) {
        checkNotNull(array, "Int array");

        // Zero and one elements map to the shared empty list and a singleton. Longer arrays are
        // cloned, so later changes to the caller's array do not show in the list.
        switch (array.length) {
            case 0:
                return EmptyIntList.EMPTY;
            case 1:
                return new SingletonIntList(array[0]);
            default:
                return new IntArrayList(array.clone());
        }
    }

    @NotNull
    public static IntList empty() {
        return EmptyIntList.EMPTY;
    }

    @NotNull
    public static IntList singleton(int element) {
        return new SingletonIntList(element);
    }

    @NotNull
    public static IntList ofPair(int element1,
                                 int element2) {
        return new IntArrayList(element1, element2);
    }

    @NotNull
    public static IntList ofTriple(int element1,
                                   int element2,
                                   int element3) {
        return new IntArrayList(element1, element2, element3);
    }

    @NotNull
    public static IntList ofPrefixed(int element1,
                                     int element2,
                                     int element3,
                                     @NotNull int... array) {
        checkNotNull(array, "Int array");

        // Three leading values plus the tail go into one new array. For example, ofPrefixed(1, 2,
        // 3, 4, 5) fills a length-5 buffer as [1, 2, 3, 4, 5], so the caller's array is copied,
        // not kept. An empty tail gives a three-element list.
        int[] buffer = new int[array.length + 3];

        buffer[0] = element1;
        buffer[1] = element2;
        buffer[2] = element3;

        System.arraycopy(array, 0, buffer, 3, array.length);

        return new IntArrayList(buffer);
    }
}
