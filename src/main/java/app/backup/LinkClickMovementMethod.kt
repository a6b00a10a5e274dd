package app.backup

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.link.LinkClickListener

class LinkClickMovementMethod(private val onLinkClickEventListener: LinkClickListener) :
    LinkMovementMethod() {

    /**
     * Only ACTION_UP on a URLSpan is intercepted. Every other event goes to LinkMovementMethod and
     * returns false.
     */
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Calculate the text layout to get the line and offset
            val layout = widget.layout
            // Maps view coordinates to layout coordinates by removing padding and adding scroll.
            // For example, x=120 with left padding 16 and scrollX 0 gives 104.
            val textOffsetX = x - widget.totalPaddingLeft + widget.scrollX
            val textOffsetY = y - widget.totalPaddingTop + widget.scrollY

            val line = layout.getLineForVertical(textOffsetY)
            val offset = layout.getOffsetForHorizontal(line, textOffsetX.toFloat())

            // Find the ClickableSpan at the touched position
            val clickableSpans = buffer.getSpans(offset, offset, ClickableSpan::class.java)

            // Only the first span at the offset is checked. A ClickableSpan that is not a URLSpan
            // falls through to default handling.
            if (clickableSpans.isNotEmpty() && clickableSpans[0] is URLSpan) {
                val url = (clickableSpans[0] as URLSpan).url

                // Call your listener and check if the click was handled
                val clickHandled = onLinkClickEventListener.onLinkClick(url)
                // If the listener declines, the span's own onClick runs, but false is still
                // returned.
                if (!clickHandled) {
                    // Default behavior: Follow the link
                    clickableSpans[0].onClick(widget)
                }
                return clickHandled // Return whether the click was handled or not
            }
        }

        // If no link was clicked, run the default handling without consuming the event
        super.onTouchEvent(widget, buffer, event)
        return false
    }
}
