/*
 * Drives PermissionFlow on a bare AppCompatActivity. startRequest shows a dialog, its positive
 * button leads to the system request, and the test returns the system's answer through
 * onRequestPermissionsResult or onActivityResult. The listener records each request code as
 * granted or denied. The main looper is idled after each click so queued work runs before the
 * shadow is read. The last test signs in against the SignedInApp server and answers
 * VerificationActivity's two prompts until the registration screen opens.
 */
package app.permission

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import app.conversation.AuthViewModel
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.UserRegistrationActivity
import com.selmetro.signalmessenger.ui.activities.VerificationActivity
import org.junit.Rule
import testsupport.SignedInApp
import testsupport.await
import java.time.Duration
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    /**
     * With signedIn = false the verification test performs its own login.
     */
    @get:Rule val host = SignedInApp(signedIn = false)
    private val granted = mutableListOf<Int>()
    private val denied = mutableListOf<Int>()
    /**
     * JUnit creates a new instance for every test, so the activity, flow and both result lists
     * start fresh each time.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val flow = PermissionFlow(activity, object : PermissionFlow.PermissionResultListener {
        override fun onPermissionGranted(requestCode: Int) { granted += requestCode }
        override fun onPermissionDenied(requestCode: Int) { denied += requestCode }
    })

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun denialWithoutRationaleBlocksTheNextRequestWithTheSettingsDialog() {
        flow.startRequest(PermissionFlow.REQUEST_MICROPHONE_RECORD, 3)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system shows no rationale afterwards: read as "Don't ask again".
        flow.onRequestPermissionsResult(3, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(3), denied)

        // The request made under code 3 is kept so assertSame can show the blocked path asks the
        // system nothing new.
        val firstAsk = shadowOf(activity).lastRequestedPermission
        // startRequest returns false when it cannot ask. Its dialog's positive button instead
        // opens the app's details settings for a result under request code 4.
        assertFalse(flow.startRequest(PermissionFlow.REQUEST_MICROPHONE_RECORD, 4))
        val blocked = latestDialog()
        blocked.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(firstAsk, shadowOf(activity).lastRequestedPermission)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals(4, settings.requestCode)

        // Back from settings without the grant: denied once more.
        flow.onActivityResult(4, android.app.Activity.RESULT_CANCELED)
        assertEquals(listOf(3, 4), denied)
    }

    @Test
    fun anInterruptedRequestIsADenial() {
        flow.startRequest(PermissionFlow.REQUEST_MICROPHONE_RECORD, 7)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system answers an interrupted request with empty arrays.
        flow.onRequestPermissionsResult(7, arrayOf(), intArrayOf())
        assertEquals(listOf(7), denied)
        assertTrue(granted.isEmpty())
    }

    @Test
    fun grantedOrUnknownRequestsShowNothing() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // READ_CONTACTS is granted beforehand, so REQUEST_CONTACT_ATTACH returns true without a
        // dialog. Code 42 matches no request and returns false, also with no dialog and no
        // listener call.
        assertTrue(flow.startRequest(PermissionFlow.REQUEST_CONTACT_ATTACH, 5))
        assertFalse(flow.startRequest(42, 6))
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(granted.isEmpty() && denied.isEmpty())
    }

    /** The sign-in code screen asks for contacts, then notifications, and goes on after a grant and a denial. */
    @Test
    fun verificationPromptsForItsPermissionsAndGoesOnAfterGrantAndDenial() {
        val phone = "+15550177"
        // The login's verify token is saved with setBackupHost before the screen starts, and the
        // code field is then filled with the OTP the server last issued for that phone.
        host.app.persistenceStorage.setBackupHost((await(AuthViewModel(host.app).login(phone)) as Resource.Success).data.verify_token)
        val screen = Robolectric.buildActivity(VerificationActivity::class.java, Intent().putExtra("extra.phone.no", phone)).setup().get()
        screen.findViewById<EditText>(R.id.verifyCodeTxt).setText(host.server.lastOtp(phone))
        // Each round clicks the latest dialog and checks the system was asked for exactly that
        // permission. A grant is also applied to the shadow app so later checks see it. The result
        // is then returned on the screen's own request code.
        for ((permission, result) in listOf(Manifest.permission.READ_CONTACTS to PackageManager.PERMISSION_GRANTED,
                Manifest.permission.POST_NOTIFICATIONS to PackageManager.PERMISSION_DENIED)) {
            latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val asked = shadowOf(screen).lastRequestedPermission
            assertArrayEquals(arrayOf(permission), asked.requestedPermissions)
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(host.app).grantPermissions(permission)
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
        }
        // The system prompts are activities without a component; the next screen is the registration.
        var opened: Intent? = null
        // Polls for up to 20 seconds, advancing the main looper 50 ms and sleeping 20 ms each
        // pass, and drains started activities until one has a component.
        val end = System.currentTimeMillis() + 20_000
        while (opened == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20)
            opened = generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null }
        }
        assertEquals(UserRegistrationActivity::class.java.name, opened?.component?.className)
    }
}
