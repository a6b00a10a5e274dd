/*
 * Maps a user-selected theme mode to one of the two color singletons, resolving Automatic from the
 * system night mode.
 */
package giphy.theme

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES

enum class ThemeMode(value: String) {
    Automatic("automatic"), Light("light"), Dark("dark");

    internal fun getThemeResources(context: Context?): ThemeResources {
        // Masking keeps only the night bits: uiMode 0x21 and 0x30 gives 0x20, UI_MODE_NIGHT_YES,
        // so Dark. A null context leaves uiMode null, which falls to the else branch and Light.
        val uiMode = if (context != null) context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK else null

        return when (this) {
            Automatic -> when (uiMode) {
                UI_MODE_NIGHT_NO -> LightThemeResources
                UI_MODE_NIGHT_YES -> DarkThemeResources
                UI_MODE_NIGHT_UNDEFINED -> LightThemeResources
                else -> LightThemeResources
            }
            Light -> LightThemeResources
            Dark -> DarkThemeResources
        }
    }
}
