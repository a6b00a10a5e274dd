/*
 * Option marker with no data: each EmptyOptions equals every other, and all share one hash taken
 * from the class object.
 */
package app.signin;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class EmptyOptions implements yi.a_2.d_2.f_2 {
    @Override
    public final boolean equals(@Nullable Object o) {
        return o instanceof EmptyOptions;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{EmptyOptions.class});
    }
}
