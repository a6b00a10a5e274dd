package com.selmetro.signalmessenger.ui.activities

import androidx.core.content.ContextCompat
import android.graphics.Color
import com.ccp.comm.R
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.MarkwonTheme
import org.commonmark.node.Emphasis

class MessageRichTextPlugin(
    private val activity: MessagesActivity,
    private val textSize: Float
) : AbstractMarkwonPlugin() {

    override fun g(builder: MarkwonTheme.Builder) {
        val context = activity

        builder.G(ContextCompat.getColor(context, R.color.rich_text_code_block_color_outgoing))
        builder.I(Color.WHITE)
        // Skipped while the activity has no mono typeface; the second typeface call below behaves
        // the same way.
        activity.monoTypeface?.let { builder.K(it) }
        // getDimension returns pixels as a float, and toInt truncates, so 13.5 becomes 13.
        builder.J(activity.resources.getDimension(R.dimen.small_text_size).toInt())

        builder.z(Color.WHITE)

        builder.F(ContextCompat.getColor(context, R.color.message_mention_color_outgoing_with_opacity))
        builder.L(ContextCompat.getColor(context, R.color.message_mention_color_outgoing))
        activity.monoTypeface?.let { builder.N(it) }
        // The message text size is truncated the same way, so 15.7 becomes 15.
        builder.M(textSize.toInt())
        builder.P(0)
    }

    override fun i(builder: MarkwonSpansFactory.Builder) {
        // No span is created while the activity has no body typeface
        builder.e(Emphasis::class.java) { state, node ->
            activity.bodyTypeface?.let { MessagesActivity.TypefaceSpan(it) }
        }
    }
}
