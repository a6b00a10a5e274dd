/*
 * Shows messages of the Error content type. The receiving block has two states, chosen by whether
 * the content JSON holds a resendMessageId. Without one, a retry button is shown that asks the
 * host to resend the message. With one, the retry button is hidden and a different text is shown.
 * updateContentJson moves a message into the second state, and the sending block is a fixed
 * layout.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType

class ErrorApp : BaseAppBlock() {
    init {
        id = 21
        contentType = ContentType.Error
    }

    private fun inflateView(layout: Int) : View {
        return LayoutInflater.from(context).inflate(layout, null)
    }

    override fun getAppReceivingBlock(): View? {
        return inflateView(R.layout.error_app_receiving_block)
            .apply {
                // A set resendMessageId hides the retry button. Otherwise the retry button reports
                // this app and the message to onMessageResent.
                message?.contentJson?.resendMessageId?.let {
                    this.findViewById<View>(R.id.retryBtn).visibility = View.GONE
                    this.findViewById<TextView>(R.id.msg).text = this@ErrorApp.context?.getString(R.string.bad_encryption_msg_sending_block)
                } ?: run {
                    this.findViewById<View>(R.id.retryBtn).visibility = View.VISIBLE
                    this.findViewById<View>(R.id.retryBtn).setOnClickListener {
                        asyncMethods?.onMessageResent(this@ErrorApp, message!!)
                    }
                    this.findViewById<TextView>(R.id.msg).text = this@ErrorApp.context?.getString(R.string.bad_encryption_msg_value)
                }
            }
    }

    override fun getAppSendingBlock(): View? {
        return inflateView(R.layout.error_app_sending_block)
    }

    /**
     * Replaces the whole content JSON with one holding only resendMessageId, so any earlier fields
     * are dropped, and marks the message as Error content.
     */
    fun updateContentJson(resendMessageId: String) {
        val json = ContentJson()
        json.resendMessageId = resendMessageId
        message?.setContentJson(json)

        message?.contentType = contentType
    }
}
