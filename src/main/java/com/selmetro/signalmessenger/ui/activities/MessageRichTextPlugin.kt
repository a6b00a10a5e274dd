/*
 * Markwon plugin that styles rendered message markdown. It sets theme colors, typefaces and sizes
 * for code blocks, inline code and block quotes from the activity's resources and the given text
 * size. It also renders emphasis with the activity's body typeface.
 */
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

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        val context = activity

        builder.codeBlockBackgroundColor(ContextCompat.getColor(context, R.color.rich_text_code_block_color_outgoing))
        builder.codeBlockTextColor(Color.WHITE)
        // Without a mono typeface on the activity, Markwon keeps its default for code blocks.
        activity.monoTypeface?.let { builder.codeBlockTypeface(it) }
        // getDimension returns pixels as a Float, and toInt truncates it.
        builder.codeBlockTextSize(activity.resources.getDimension(R.dimen.small_text_size).toInt())

        builder.blockQuoteColor(Color.WHITE)

        builder.codeBackgroundColor(ContextCompat.getColor(context, R.color.message_mention_color_outgoing_with_opacity))
        builder.codeTextColor(ContextCompat.getColor(context, R.color.message_mention_color_outgoing))
        activity.monoTypeface?.let { builder.codeTypeface(it) }
        // The text size is truncated, so 14.7 gives 14.
        builder.codeTextSize(textSize.toInt())
        // A height of 0 draws no break line under headings.
        builder.headingBreakHeight(0)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // No span is created while the activity has no body typeface
        builder.setFactory(Emphasis::class.java) { configuration, props ->
            activity.bodyTypeface?.let { MessagesActivity.TypefaceSpan(it) }
        }
    }
}
