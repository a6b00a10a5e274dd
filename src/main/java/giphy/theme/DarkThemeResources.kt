/*
 * Holds the dark theme's color set as a mutable singleton. Each property starts from a hard-coded
 * default, and loadColors replaces every one with a value from the app's color resources. Until
 * loadColors runs with a Context, readers get the defaults; after that they get the resolved
 * resource colors.
 */
package giphy.theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ccp.comm.R

object DarkThemeResources : ThemeResources() {

    override var surfaceColor: Int = 0xFFD8D8D8.toInt()
    override var accentColor: Int = 0xFF888888.toInt()
    override var titleColor: Int = 0xFF121212.toInt()
    override var dividerColor: Int = 0xFF4E4E4E.toInt()
    override var iconColor: Int = 0xFFA6A6A6.toInt()
    override var cardColor: Int = 0xFF00FF99.toInt()
    override var subtitleColor: Int = 0xC09A9A9A.toInt()
    override var textColor: Int = 0xFF00FF99.toInt()
    override var statusBarColor: Int = Color.WHITE
    override var navBarColor: Int = Color.DKGRAY
    override var dialogColor: Int = 0x212121
    override var pressedColor: Int = 0xf1f1f1
    override var linkColor: Int = 0xffffff

    /**
     * Resolves all thirteen colors through ContextCompat, which looks colors up consistently
     * across API levels. A later call overwrites the values again. Because this object is shared,
     * the new values reach every reader of DarkThemeResources at once, with no copy per caller.
     */
    internal fun loadColors(context: Context) {
        surfaceColor = ContextCompat.getColor(context, R.color.R0)
        accentColor = ContextCompat.getColor(context, R.color.Y0)
        titleColor = ContextCompat.getColor(context, R.color.P0)
        iconColor = ContextCompat.getColor(context, R.color.m1)
        cardColor = ContextCompat.getColor(context, R.color.L0)
        subtitleColor = ContextCompat.getColor(context, R.color.a1)
        textColor = ContextCompat.getColor(context, R.color.J0)
        statusBarColor = ContextCompat.getColor(context, R.color.g1)
        navBarColor = ContextCompat.getColor(context, R.color.i1)
        dialogColor = ContextCompat.getColor(context, R.color.k1)
        pressedColor = ContextCompat.getColor(context, R.color.c1)
        linkColor = ContextCompat.getColor(context, R.color.N0)
        dividerColor = ContextCompat.getColor(context, R.color.V0)
    }
}
