package util;

import java.util.Spliterator;

public final class SpliteratorDefaults {

    private SpliteratorDefaults() {
    }

    /** True when the spliterator has all of the given characteristics. */
    public static boolean hasCharacteristics(Spliterator<?> spliterator, int characteristics) {
        return (spliterator.characteristics() & characteristics) == characteristics;
    }
}
