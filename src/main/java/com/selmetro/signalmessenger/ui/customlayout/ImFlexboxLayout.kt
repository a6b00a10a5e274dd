package com.selmetro.signalmessenger.ui.customlayout

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.call.status.ChatHelper
import com.ccp.comm.R
import java.text.Bidi

class ImFlexboxLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    /**
     * Its line count and last-line width decide whether viewPartExtra fits beside the text, and
     * its first character decides the direction.
     */
    private lateinit var viewPartMain: TextView
    private lateinit var viewPartExtra: View
    /**
     * Takes the main text's top-left place whenever viewPartMain is INVISIBLE or GONE.
     */
    private lateinit var viewPartDeletedMessage: TextView
    private lateinit var viewPartReplyCount: LinearLayout

    /**
     * Reassigned on each measure to the params of whichever of main and deleted-message view is
     * showing.
     */
    private lateinit var viewPartMainLayoutParams: LayoutParams
    private var mainWidthWithMargins = 0
    private var mainHeightWithMargins = 0

    private lateinit var viewPartExtraLayoutParams: LayoutParams
    /**
     * Stays 0 while viewPartExtra is not VISIBLE, so onLayout then gives it a zero-size box at the
     * bottom-right inner corner.
     */
    private var extraWidthWithMargins = 0
    private var extraHeightWithMargins = 0

    private lateinit var viewPartReplyCountLayoutParams: LayoutParams
    /**
     * Both values are 0 while the reply row is not VISIBLE, so it adds nothing to width or height.
     */
    private var replyCountWidthWithMargins = 0
    private var replyCountHeightWithMargins = 0

    // True when the first character of the main text is right-to-left
    private val rtlLazy: Boolean get() = run {
        val text = viewPartMain.text
        var isRtl = false
        if (text.isNotEmpty()) {
            // Only one character is examined, with neutral characters defaulting to left-to-right,
            // so a text that opens with a digit or a Latin letter counts as left-to-right even
            // when the rest is right-to-left.
            isRtl = Bidi(text.toString().substring(0, 1), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isRightToLeft
        }
        isRtl
    }

    /**
     * Held from construction until the first attach; getResourceId(index, -1) reads by position in
     * the R.styleable.ImFlexboxLayout array and yields -1 when the attribute is absent.
     */
    var styledAttributes: TypedArray? = context.obtainStyledAttributes(
        attrs, R.styleable.ImFlexboxLayout,
        0, 0
    )

    private val direction get() = rtlLazy

    // The width the bubble offers this layout (set on each measure): the time moves under the text
    // when the text and the time together would be wider. A bubble measured again at the width found
    // first offers just that width, so a fit may be exact.
    private var offeredWidth = Int.MAX_VALUE

    /**
     * Before the first measure offeredWidth is Int.MAX_VALUE, so only the ChatHelper value bounds
     * the width.
     */
    private fun getMaxAvailableWidth() = minOf(ChatHelper.getDefaultBubbleSize(), offeredWidth)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            if (styledAttributes != null) {
                // Position 2 is the main text, 1 the trailing view, 0 the deleted-message view and
                // 3 the reply row.
                viewPartMain = findViewById(styledAttributes!!.getResourceId(2, -1))
                viewPartExtra = findViewById(styledAttributes!!.getResourceId(1, -1))
                viewPartDeletedMessage =
                    findViewById(styledAttributes!!.getResourceId(0, -1))
                viewPartReplyCount = findViewById(styledAttributes!!.getResourceId(3, -1))
            }
        }catch (e: Exception){
            // A failure is only printed; views not yet assigned stay uninitialized and throw on
            // their first use in onMeasure or onLayout.
            e.printStackTrace()
        }
        // Recycled and nulled so a later re-attach skips the lookup and keeps the views bound the
        // first time.
        styledAttributes?.recycle()
        styledAttributes = null
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Constraints place the children first; the layout calls below then move the four pinned
        // views.
        super.onLayout(changed, l, t, r, b)

        // Fails fast if the views were never bound
        viewPartMain
        viewPartExtra

        if (viewPartMain.visibility == View.VISIBLE) {
            // Margins are ignored here: the view sits flush against the top-left padding with the
            // size from the last measure.
            viewPartMain.layout(
                paddingLeft, paddingTop, paddingLeft + viewPartMain.width,
                paddingTop + viewPartMain.height
            )
        } else {
            viewPartDeletedMessage.layout(
                paddingLeft, paddingTop, paddingLeft + viewPartDeletedMessage.width,
                paddingTop + viewPartDeletedMessage.height
            )
        }

        // Coordinates are relative to this view, so r - l is its width; with width 300,
        // paddingRight 8 and extraWidthWithMargins 60 the box spans 232 to 292, and the margins
        // become part of the child's box.
        viewPartExtra.layout(
            r - l - extraWidthWithMargins - paddingRight,
            b - t - paddingBottom - extraHeightWithMargins,
            r - l - paddingRight,
            b - t - paddingBottom
        )

        viewPartReplyCount.layout(
            paddingLeft, b - t - replyCountHeightWithMargins - paddingBottom,
            paddingLeft + replyCountWidthWithMargins,
            b - t - paddingBottom
        )

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This first pass gives the children measured sizes and gives viewPartMain the text layout
        // that lineCount and getLineWidth read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)     //parents width
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)  //parents height

        // Fails fast if the views were never bound
        viewPartMain
        viewPartExtra

        // With no size offered, the size from the first pass stands and the stored sizes keep
        // their previous values.
        if (widthSize <= 0)
            return
        offeredWidth = widthSize

        val viewPartMainTemp: View = if (viewPartMain.visibility == View.VISIBLE)
            viewPartMain
        else viewPartDeletedMessage

        viewPartMainLayoutParams = viewPartMainTemp.layoutParams as LayoutParams

        mainWidthWithMargins =
            (if (viewPartMain.visibility == View.VISIBLE) {
                viewPartMain.measuredWidth + viewPartMainLayoutParams.leftMargin + viewPartMainLayoutParams.rightMargin
            } else {
                viewPartDeletedMessage.measuredWidth + viewPartMainLayoutParams.leftMargin + viewPartMainLayoutParams.rightMargin
            })

        mainHeightWithMargins = (if (viewPartMain.visibility == View.VISIBLE) {
            viewPartMain.measuredHeight + viewPartMainLayoutParams.topMargin + viewPartMainLayoutParams.bottomMargin
        } else {
            viewPartDeletedMessage.measuredHeight + viewPartMainLayoutParams.topMargin + viewPartMainLayoutParams.bottomMargin
        })

        viewPartExtraLayoutParams = viewPartExtra.layoutParams as LayoutParams

        extraWidthWithMargins =
            if (viewPartExtra.visibility == View.VISIBLE)
                viewPartExtra.measuredWidth + viewPartExtraLayoutParams.leftMargin + viewPartExtraLayoutParams.rightMargin
            else 0
        extraHeightWithMargins =
            if (viewPartExtra.visibility == View.VISIBLE)
                viewPartExtra.measuredHeight + viewPartExtraLayoutParams.topMargin + viewPartExtraLayoutParams.bottomMargin
            else 0

        viewPartReplyCountLayoutParams = viewPartReplyCount.layoutParams as LayoutParams

        replyCountWidthWithMargins =
            if (viewPartReplyCount.visibility == View.VISIBLE)
                viewPartReplyCount.measuredWidth + viewPartReplyCountLayoutParams.leftMargin + viewPartReplyCountLayoutParams.rightMargin
            else 0

        replyCountHeightWithMargins = 0
        if (viewPartReplyCount.visibility == View.VISIBLE) replyCountHeightWithMargins =
            viewPartReplyCount.measuredHeight + viewPartReplyCountLayoutParams.topMargin + viewPartReplyCountLayoutParams.bottomMargin


        // No lines gives lastLineWidth 0; the text layout read here comes from the first measure
        // pass.
        val lineCount = viewPartMain.lineCount
        val lastLineWidth: Float =
            if (lineCount > 0) viewPartMain.layout.getLineWidth(lineCount - 1)
            else 0f

        val extraAdjustMeasureHeight = 0
        val measuredWidth: Int
        val measuredHeight: Int
        // With the reply row showing, it and the trailing view sit side by side under the text;
        // e.g. parent 250, reply 80 and extra 60 give 140, so the width becomes 250.
        if (viewPartReplyCount.visibility == View.VISIBLE) {
            val expectedWidth = replyCountWidthWithMargins + extraWidthWithMargins
            val maxAvailableWidth = getMaxAvailableWidth()
            // The measured width of viewPartMain's parent serves as a floor, so the result is
            // never narrower than it.
            val parentWidth = (viewPartMain.parent as View).measuredWidth
            measuredWidth = if (expectedWidth < parentWidth) parentWidth else expectedWidth
            measuredHeight = (mainHeightWithMargins +
                    replyCountHeightWithMargins + extraAdjustMeasureHeight)
        }
        else if (lineCount > 1) {
            val expectedWidth = (lastLineWidth + extraWidthWithMargins +
                    viewPartMain.paddingLeft + viewPartMain.paddingRight)
            val maxAvailableWidth = getMaxAvailableWidth()
            val parentWidth = (viewPartMain.parent as View).measuredWidth

            // When it fits, a left-to-right text keeps only the main height, so the trailing view
            // overlaps the free right end of the last line; a right-to-left text adds 80% of the
            // trailing view's height below.
            if (expectedWidth < parentWidth) {
                measuredWidth = parentWidth
                measuredHeight = (
                        if (direction) {
                            mainHeightWithMargins + (extraHeightWithMargins * 0.8).toInt() + extraAdjustMeasureHeight
                        } else mainHeightWithMargins
                        )
            } else if (expectedWidth < mainWidthWithMargins) {
                measuredWidth = mainWidthWithMargins
                measuredHeight = (
                        if (direction) {
                            mainHeightWithMargins + (extraHeightWithMargins * 0.8).toInt() + extraAdjustMeasureHeight
                        } else mainHeightWithMargins
                        )
            } else if (expectedWidth <= maxAvailableWidth) {
                // Widens to the needed width, truncating the float; e.g. 196.6 becomes 196.
                measuredWidth = expectedWidth.toInt()
                measuredHeight = (
                        if (direction) {
                            mainHeightWithMargins + (extraHeightWithMargins * 0.8).toInt() + extraAdjustMeasureHeight
                        } else {
                            mainHeightWithMargins + extraAdjustMeasureHeight
                        }
                        )
            } else {
                // Too wide: the width stays the text's (or the parent's), and the height grows by
                // 80% of the trailing view's height; e.g. main 100 and extra 30 give 124, putting
                // the trailing view under the last line with some overlap.
                measuredWidth =
                    if (mainWidthWithMargins < parentWidth) parentWidth else mainWidthWithMargins
                measuredHeight = mainHeightWithMargins + (extraHeightWithMargins * 0.8).toInt()
            }
        } else {
            // One line or none: the text and the trailing view sit side by side; e.g. 150 + 60 =
            // 210, taken as the width when the parent is narrower and the limit is at least 210.
            val expectedWidth = (mainWidthWithMargins + extraWidthWithMargins)
            val maxAvailableWidth = getMaxAvailableWidth()
            val parentWidth = (viewPartMain.parent as View).measuredWidth
            if (expectedWidth < parentWidth) {
                measuredWidth = parentWidth
                measuredHeight = mainHeightWithMargins + extraAdjustMeasureHeight
            } else if (expectedWidth <= maxAvailableWidth) {
                measuredWidth = expectedWidth
                measuredHeight = mainHeightWithMargins + extraAdjustMeasureHeight
            } else {
                measuredWidth =
                    if (mainWidthWithMargins < parentWidth) parentWidth else mainWidthWithMargins
                measuredHeight = mainHeightWithMargins + (extraHeightWithMargins * 0.8).toInt()
            }
        }
        // The second pass re-measures the children with exact specs at the chosen size;
        // ConstraintLayout also sets the measured dimension from those specs.
        setMeasuredDimension(measuredWidth, finishHeight(measuredHeight))
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(finishHeight(measuredHeight), MeasureSpec.EXACTLY)
        )
    }

    private fun finishHeight(height: Int): Int {
        // A zero height, e.g. an empty main view with no margins and no reply row, falls back to
        // the trailing view's height so the layout does not collapse.
        return if (height == 0) extraHeightWithMargins else height
    }
}
