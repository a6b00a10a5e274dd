/*
 * Light counterpart of DarkThemeResources, kept as a mutable singleton. Its properties begin with
 * hard-coded defaults that stay in effect until loadColors is given a Context. That call then
 * swaps every color for the light-theme entries of the app's color resources.
 */
package giphy.theme

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ccp.comm.R

object LightThemeResources : ThemeResources() {

    override var surfaceColor: Int = 0xFF4E4E4E.toInt()
    override var accentColor: Int = 0xFF888888.toInt()
    override var titleColor: Int = 0xFFF1F1F1.toInt()
    override var dividerColor: Int = 0xFF888888.toInt()
    override var iconColor: Int = 0xFFA6A6A6.toInt()
    override var cardColor: Int = 0xFF000000.toInt()
    override var subtitleColor: Int = 0xC0BABABA.toInt()
    override var textColor: Int = 0xFF121212.toInt()
    override var statusBarColor: Int = Color.WHITE
    override var navBarColor: Int = Color.DKGRAY
    override var dialogColor: Int = 0xf1f1f1
    override var pressedColor: Int = 0xf1f1f1
    override var linkColor: Int = 0x000000

    /**
     * Overwrites each of the thirteen colors from its own resource id via ContextCompat. The
     * object is a singleton, so every caller that reads LightThemeResources sees the loaded
     * values; calling this again simply re-reads the resources and replaces them.
     */
    internal fun loadColors(context: Context) {
        surfaceColor = ContextCompat.getColor(context, R.color.S0)
        accentColor = ContextCompat.getColor(context, R.color.Z0)
        titleColor = ContextCompat.getColor(context, R.color.Q0)
        iconColor = ContextCompat.getColor(context, R.color.n1)
        cardColor = ContextCompat.getColor(context, R.color.M0)
        subtitleColor = ContextCompat.getColor(context, R.color.b1)
        textColor = ContextCompat.getColor(context, R.color.K0)
        statusBarColor = ContextCompat.getColor(context, R.color.h1)
        navBarColor = ContextCompat.getColor(context, R.color.j1)
        dialogColor = ContextCompat.getColor(context, R.color.l1)
        pressedColor = ContextCompat.getColor(context, R.color.d1)
        linkColor = ContextCompat.getColor(context, R.color.O0)
        dividerColor = ContextCompat.getColor(context, R.color.W0)
    }
}
