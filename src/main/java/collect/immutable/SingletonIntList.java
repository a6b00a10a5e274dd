/*
 * Holds one int as an IntList, equal to any IntList of size 1 with the same value.
 */
package collect.immutable;

import static validation.Checks.checkIndex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SingletonIntList
    implements IntList {

    public final int value;

    public SingletonIntList(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof IntList)) {
            return false;
        }

        IntList list = (IntList) object;

        return list.size() == 1 && value == list.get(0);
    }

    @Override
    public int get(int index) {
        checkIndex(index, 1);

        return value;
    }

    @Override
    public int hashCode() {
        // Same as Arrays.hashCode of a one-element array, 31 * 1 + value, so it matches an
        // IntArrayList holding that single value. For example, value 5 gives 36.
        return 31 + value;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int size() {
        return 1;
    }

    @NotNull
    @Override
    public String toString() {
        return "[" + value + "]";
    }
}
