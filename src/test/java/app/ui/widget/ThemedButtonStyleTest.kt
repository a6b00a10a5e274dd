/*
 * Builds ThemedButtonStyle from an attribute set, then checks the parsed values and the colour its
 * normal icon draws in each state. colorAt sets the icon's state, draws it onto an 8 by 8 bitmap
 * and reads the centre pixel. The native graphics mode makes drawing produce real pixels.
 */
package app.ui.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemedButtonStyleTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    private fun colorAt(style: ThemedButtonStyle, vararg state: Int): Int {
        val icon = style.normalIcon
        icon.setBounds(0, 0, 8, 8)
        // The state must be set before drawing, since the drawn colour depends on it.
        icon.state = state
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        icon.draw(Canvas(bitmap))
        return bitmap.getPixel(4, 4)
    }

    @Test
    fun inputButtonAttributesStyleTheDefaultIconByState() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ib_normalColor, "#FF0000")
            .addAttribute(R.attr.ib_pressedColor, "#00FF00")
            .addAttribute(R.attr.ib_disabledColor, "#0000FF")
            .addAttribute(R.attr.ib_width, "30px")
            .addAttribute(R.attr.ib_maxCount, "9")
            .addAttribute(R.attr.ib_text, "Send")
            .addAttribute(R.attr.ib_enabled, "true")
            .build()
        val style = ThemedButtonStyle.fromAttributes(context, attrs)

        assertTrue(style.isEnabled)
        // 30px parses to 30 with no density scaling, because px is already in pixels.
        assertEquals(30, style.normalWidth)
        assertEquals(9, style.maxCount)
        assertEquals("Send", style.text)
        val enabled = android.R.attr.state_enabled
        assertEquals(Color.RED, colorAt(style, enabled))
        assertEquals(Color.GREEN, colorAt(style, enabled, android.R.attr.state_pressed))
        // Pressed without state_enabled draws blue, the disabled colour, so a missing enabled
        // state wins over pressed.
        assertEquals(Color.BLUE, colorAt(style, android.R.attr.state_pressed))
    }

    @Test
    fun absentAttributesFallBackToResources() {
        val style = ThemedButtonStyle.fromAttributes(context, Robolectric.buildAttributeSet().build())

        // An empty attribute set leaves the style disabled, so the enabled flag defaults to off.
        assertFalse(style.isEnabled)
        assertEquals(ThemedButtonStyle.DEFAULT_MAX_COUNT, style.maxCount)
        assertEquals(ThemedButtonStyle.DEFAULT_DURATION_MS, style.duration)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.input_button_width), style.normalWidth)
        assertEquals(context.getColor(R.color.white_four), colorAt(style, android.R.attr.state_enabled))
        assertNull(style.text)
    }
}
