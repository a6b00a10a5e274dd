/*
 * Wraps an int array as an IntList. Equality, hashing and text come from java.util.Arrays, so the
 * results agree with the singleton and empty IntList types.
 */
package collect.immutable;

import static validation.Checks.checkIndex;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class IntArrayList
    implements IntList {

    /**
     * The constructor keeps the given array itself rather than a copy. IntLists.copyOf and
     * ofPrefixed pass it freshly made arrays.
     */
    public final int[] elements;

    public IntArrayList(int... elements) {
        this.elements = elements;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof IntList)) {
            return false;
        }

        // Two IntArrayLists compare their arrays directly. Any other IntList is compared by size
        // first, then element by element through get.
        if (object instanceof IntArrayList) {
            return Arrays.equals(elements, ((IntArrayList) object).elements);
        } else {
            IntList list = (IntList) object;

            if (elements.length != list.size()) {
                return false;
            }

            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != list.get(i)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int get(int index) {
        return elements[checkIndex(index, elements.length)];
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int size() {
        return elements.length;
    }

    @NotNull
    @Override
    public String toString() {
        return Arrays.toString(elements);
    }
}
