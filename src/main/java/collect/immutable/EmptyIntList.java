/*
 * Supplies the shared empty IntList, which equals any IntList whose size is 0.
 */
package collect.immutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class EmptyIntList
    implements IntList {

    public static final @NotNull
    EmptyIntList EMPTY = new EmptyIntList();

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof IntList)) {
            return false;
        }

        return ((IntList) object).size() == 0;
    }

    @Override
    public int get(int index) {
        throw new IndexOutOfBoundsException("Empty int list");
    }

    @Override
    public int hashCode() {
        // 1 is what Arrays.hashCode gives for a zero-length int array, so an IntArrayList over an
        // empty array hashes the same as this list.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int size() {
        return 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "[]";
    }
}
