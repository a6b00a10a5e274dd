package collection;

import java.util.List;

/**
 * List helpers of the vCard reader.
 */
public final class Lists {

    private Lists() {
    }

    /**
     * A negative index counts from the end, so -1 gives the last element.
     */
    public static Object get(List<?> list, int index) {
        return list.get(index < 0 ? list.size() + index : index);
    }
}
