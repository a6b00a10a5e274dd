/*
 * Feeds SMS_RETRIEVED broadcasts straight into SmsRetrieverReceiver under Robolectric and checks
 * the holder that requestSmsRetriever returns. A six-digit code from a successful status is
 * posted. A seven-digit number or a TIMEOUT status sets the holder to an empty string, and after
 * unregisterReceiver a delivery no longer reaches it.
 */
package receiver

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.backup.SmsRetrieverUtil
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.CommonStatusCodes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in code's SMS auto-fill: the code of a retrieved SMS reaches the stream that VerificationActivity observes. */
@RunWith(RobolectricTestRunner::class)
class SmsRetrieverReceiverTest {
    private fun deliver(message: String, status: Int = CommonStatusCodes.SUCCESS) {
        val intent = Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(status))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message)
        SmsRetrieverReceiver().onReceive(ApplicationProvider.getApplicationContext(), intent)
        // Idling the main looper runs the posted work, so the value is set before the assertions
        // read it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sixDigitCodeOfTheSmsIsPosted() {
        val code = SmsRetrieverUtil.requestSmsRetriever(ApplicationProvider.getApplicationContext())
        deliver("Your code is 123456. Do not share it")
        assertEquals("123456", code.value)
        // "1234567" gives an empty string rather than its first six digits, so the code must be
        // exactly six digits long.
        deliver("code 1234567")
        assertEquals("", code.value)
        deliver("code 654321", CommonStatusCodes.TIMEOUT)
        assertEquals("", code.value)

        SmsRetrieverUtil.unregisterReceiver()
        deliver("code 111111")
        assertEquals("", code.value)
    }
}
