package com.selmetro.signalmessenger.ui.activities

import app.ui.style.d_2
import android.graphics.Color
import com.ccp.comm.R
import j80.a_2
import j80.k_2
import k80.c_2
import po0.j_2

class MessageRichTextPlugin(
    private val activity: MessagesActivity,
    private val textSize: Float
) : a_2() {

    override fun g(builder: c_2.a_2) {
        val context = activity

        builder.G(d_2.f(context, R.color.rich_text_code_block_color_outgoing))
        builder.I(Color.WHITE)
        // Skipped while the activity has no mono typeface; the second typeface call below behaves
        // the same way.
        activity.monoTypeface?.let { builder.K(it) }
        // getDimension returns pixels as a float, and toInt truncates, so 13.5 becomes 13.
        builder.J(activity.resources.getDimension(R.dimen.small_text_size).toInt())

        builder.z(Color.WHITE)

        builder.F(d_2.f(context, R.color.message_mention_color_outgoing_with_opacity))
        builder.L(d_2.f(context, R.color.message_mention_color_outgoing))
        activity.monoTypeface?.let { builder.N(it) }
        // The message text size is truncated the same way, so 15.7 becomes 15.
        builder.M(textSize.toInt())
        builder.P(0)
    }

    override fun i(builder: k_2.a_2) {
        // No span is created while the activity has no body typeface
        builder.e(j_2::class.java) { state, node ->
            activity.bodyTypeface?.let { MessagesActivity.TypefaceSpan(it) }
        }
    }
}
