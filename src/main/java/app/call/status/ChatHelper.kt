package app.call.status

import android.content.res.Resources
import `is`.e_2

class ChatHelper {
    companion object {
        /**
         * Truncates toward zero: at density 2.75, 10 dp gives 27 px.
         */
        @JvmStatic
        public fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    public val engine: e_2 by lazy { e_2() }

    // Screen width in dp minus a 70 dp margin, converted back to pixels.
    public val screenWidth: Int by lazy {
        dpToPx((Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt() - 70)
    }
}
