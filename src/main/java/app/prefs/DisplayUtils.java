/*
 * Converts dp to pixels by scaling with densityDpi / 160, so 10 dp at 480 dpi gives 30 pixels.
 */
package app.prefs;

import android.content.Context;

public class DisplayUtils {

    @Deprecated
    public static float dpToPixels(float dpSize, Context context) {
        return dpSize * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
