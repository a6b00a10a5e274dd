/*
 * Message-bubble text view that either enlarges short emoji-only text or renders markdown with
 * highlighted mentions. setFormattedText is the entry point: it first sets sizing through
 * applyTextSizeForContent, then sets either the raw text or the result of
 * renderMarkdownWithMentions. Both steps classify the text with countLeadingEmoji, so the emoji
 * size and the choice to skip markdown follow the same rule. Mentions are drawn by MentionSpan,
 * which paints a coloured box behind the mention and can recolour its glyphs.
 */
package com.selmetro.signalmessenger.ui.customlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import android.util.TypedValue
import com.vanniktech.emoji.EmojiTextView
import io.noties.markwon.Markwon
import java.text.BreakIterator
import java.util.Locale
import kotlin.math.roundToInt
import util.indicesOf

class BubbleMessageTextView : EmojiTextView {

    /**
     * Captured once, after the superclass constructor has applied any size from attributes; text
     * that is not emoji-only is always reset to this size.
     */
    private val initialTextSize: Float = textSize

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context, null)

    private fun dpToPx(context: Context, dp: Float): Int {
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
        // The pixel value is rounded to the nearest whole pixel. For example, 40 dp at density 2.0
        // gives 80 px.
        return px.roundToInt()
    }

    /**
     * emojiCount is the number of graphemes accepted before the scan stopped, never more than
     * four.
     */
    private data class EmojiCountResult(val isOnlyEmoji: Boolean, val emojiCount: Int)

    // Looks at up to the first four graphemes and reports whether they are all emoji.
    private fun countLeadingEmoji(string: String): EmojiCountResult {
        val breakIterator = BreakIterator.getCharacterInstance(Locale.ROOT)
        breakIterator.setText(string)

        var start = breakIterator.first()
        var end = breakIterator.next()
        var emojiCount = 0
        val maxEmoji = 4

        /**
         * At most four graphemes are inspected, and any text after them makes the result not
         * emoji-only. Empty text returns isOnlyEmoji = true with a count of 0.
         */
        while (end != BreakIterator.DONE && emojiCount < maxEmoji) {
            // A one-char grapheme passes only as a symbol, surrogate or combining mark; a letter,
            // digit or space ends the scan as not emoji-only.
            if (end - start == 1) {
                when (Character.getType(string[start])) {
                    Character.OTHER_SYMBOL.toInt(),
                    Character.SURROGATE.toInt(),
                    Character.NON_SPACING_MARK.toInt() -> {
                        // Emoji, keep checking.
                    }

                    else -> return EmojiCountResult(
                        isOnlyEmoji = false,
                        emojiCount = emojiCount
                    )
                }
            } else if (Character.isUnicodeIdentifierPart(string[start])) {
                // A multi-char grapheme fails when its first char can be part of an identifier,
                // such as a letter with a combining accent; an emoji surrogate pair passes because
                // a high surrogate cannot.
                return EmojiCountResult(
                    isOnlyEmoji = false,
                    emojiCount = emojiCount
                )
            }
            emojiCount += 1
            start = end
            end = breakIterator.next()
        }

        /**
         * Example: two emoji give count 2 with end at DONE, so true. Five emoji stop the loop at
         * count 4 with text left over, so the result is false and the text is rendered as
         * markdown.
         */
        return EmojiCountResult(isOnlyEmoji = end == BreakIterator.DONE, emojiCount = emojiCount)
    }
    fun setFormattedText(
        markWon: Markwon,
        spannedText: SpannableString?,
        isContentTypeNotText: Boolean,
        mentionList: List<String>?,
        mentionColor: Int?,
        mentionBackColor: Int?
    ) {
        // A null spannedText becomes empty text.
        val rawText = spannedText?.toString() ?: ""

        applyTextSizeForContent(rawText, initialTextSize, isContentTypeNotText)

        // Emoji-only text is set unchanged, with no markdown or mention spans.
        val rendered = if (countLeadingEmoji(rawText).isOnlyEmoji) {
            rawText
        } else {
            renderMarkdownWithMentions(
                markWon = markWon,
                rawText = rawText,
                mentionList = mentionList,
                mentionColor = mentionColor,
                mentionBackgroundColor = mentionBackColor
            )
        }

        setText(rendered)
    }

    private fun renderMarkdownWithMentions(
        markWon: Markwon,
        rawText: String,
        mentionList: List<String>?,
        mentionColor: Int?,
        mentionBackgroundColor: Int?
    ): Spanned {
        // Mentions are searched in the rendered string, not in rawText, so their offsets match the
        // spanned text after markdown syntax is removed.
        val spannable: Spanned = markWon.toMarkdown(rawText)

        mentionList?.forEach { member ->
            val indices = spannable.toString().indicesOf(member)

            indices.forEach { startIndex ->
                if (spannable is Spannable && mentionBackgroundColor != null) {
                    spannable.setSpan(
                        MentionSpan(
                            backgroundColor = mentionBackgroundColor,
                            textColor = mentionColor
                        ),
                        startIndex,
                        startIndex + member.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return spannable
    }

    private class MentionSpan(val backgroundColor: Int, val textColor: Int?) : ReplacementSpan() {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Width is the measured text width truncated to whole pixels; fm is not touched, so
            // line height does not change.
            return paint.measureText(text, start, end).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val width = paint.measureText(text, start, end)

            val originalColor = paint.color

            val fm = paint.fontMetrics
            // ascent is negative, so the box runs from 2 px below the ascent line down to the
            // descent line around baseline y.
            val rectTop = y + fm.ascent + 2
            val rectBottom = y + fm.descent

            paint.color = backgroundColor
            canvas.drawRect(x, rectTop, x + width, rectBottom, paint)

            // Without textColor, the paint colour from before the fill is used, so the mention
            // keeps the surrounding text colour.
            if (textColor != null) {
                paint.color = textColor
            } else {
                paint.color = originalColor
            }

            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }

    private fun applyTextSizeForContent(rawText: String, size: Float, isContentTypeNotText: Boolean) {
        when {
            // Non-text content always uses the base size with emoji sizing turned off.
            isContentTypeNotText -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                setEmojiSize(0, false)
            }
            else -> {
                val analysis = countLeadingEmoji(rawText)
                if (analysis.isOnlyEmoji) {
                    // Only the emoji size is set for emoji-only text; for example, two emoji give
                    // 32 dp.
                    val px = emojiPixelSize(analysis.emojiCount)
                    setEmojiSize(px, false)
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
                    setEmojiSize(0, false)
                }
            }
        }
    }

    private fun emojiPixelSize(emojiCount: Int): Int {
        // One, two and three emoji map to 40, 32 and 24 dp. A count of zero (empty text) or four
        // gives 0, which is passed to setEmojiSize.
        val dp = when (emojiCount) {
            1 -> 40f
            2 -> 32f
            3 -> 24f
            else -> 0f
        }
        return if (dp > 0f) dpToPx(context, dp) else 0
    }
}
