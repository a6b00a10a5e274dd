package app.permission

import android.Manifest
import android.content.DialogInterface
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
    private val granted = mutableListOf<Int>()
    private val denied = mutableListOf<Int>()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val flow = PermissionFlow(activity, object : PermissionFlow.PermissionResultListener {
        override fun onPermissionGranted(requestCode: Int) { granted += requestCode }
        override fun onPermissionDenied(requestCode: Int) { denied += requestCode }
    })

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun rationaleThenSystemPromptThenGrantReachesTheListener() {
        assertFalse(flow.startRequest(PermissionFlow.REQUEST_CAMERA_ATTACH, 7))
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(7, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        flow.onRequestPermissionsResult(7, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(7), granted)
        assertTrue(denied.isEmpty())
    }

    @Test
    fun denialWithoutRationaleBlocksTheNextRequestWithTheSettingsDialog() {
        flow.startRequest(PermissionFlow.REQUEST_MICROPHONE_RECORD, 3)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The system shows no rationale afterwards: read as "Don't ask again".
        flow.onRequestPermissionsResult(3, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(3), denied)

        val firstAsk = shadowOf(activity).lastRequestedPermission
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
    fun grantedOrUnknownRequestsShowNothing() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertTrue(flow.startRequest(PermissionFlow.REQUEST_CONTACT_ATTACH, 5))
        assertFalse(flow.startRequest(42, 6))
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(granted.isEmpty() && denied.isEmpty())
    }
}
