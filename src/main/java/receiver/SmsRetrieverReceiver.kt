/*
 * Handles SMS Retriever broadcasts. On a successful status it pulls a six-digit code from the
 * message and passes it to a listener. That listener is held in the companion object and is shared
 * by every instance, and register sets or clears it.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import app.backup.SmsRetrieverUtil

class SmsRetrieverReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            // Status codes other than SUCCESS are ignored.
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message = extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: ""
                    smsListener?.onSmsRetrieved(extractOtp(message))
                }
            }
        }

    }

    // Picks the first standalone six-digit code out of the message.
    private fun extractOtp(message: String): String {
        // The lookarounds reject a digit on either side. In "1234567 or 654321" the seven-digit
        // run is skipped and 654321 is returned, and a message with no match gives an empty
        // string.
        val regex = "(?<!\\d)\\d{6}(?!\\d)".toRegex()
        return regex.find(message)?.range?.let { message.substring(it) } ?: ""
    }

    companion object {
        private const val TAG = "SmsBroadcastReceiver"
        private var smsListener: SmsRetrieverUtil.SmsListener? = null

        fun register(listener: SmsRetrieverUtil.SmsListener?) {
            smsListener = listener
        }
    }
}
