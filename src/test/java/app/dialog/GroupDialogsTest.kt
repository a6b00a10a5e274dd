/*
 * Shows the group dialogs on a Robolectric activity and drives them through their views.
 * GroupNameDialog is tried with names at and just past its length limit, CallbackMessageDialog
 * with a callback set after construction, and GroupMemberOptionsDialog for two viewer roles. Each
 * test fetches the shown AlertDialog from ShadowDialog, clicks its buttons or option views, and
 * idles the main looper so that posted work runs before the asserts. The activity is wrapped in a
 * themed context so the app's layouts inflate.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The dialogs of the group and new-chat screens: naming a group and the invite confirmation. */
@RunWith(RobolectricTestRunner::class)
class GroupDialogsTest {
    /**
     * A fully set-up activity gives the dialogs a window to attach to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Wraps the activity in AppTheme so the AppCompat dialog and its layouts get their theme
     * attributes.
     */
    private val context = ContextThemeWrapper(activity, R.style.AppTheme)

    private fun nameDialog(entered: MutableList<String>): AlertDialog {
        val dialog = GroupNameDialog(context)
        // Collects each name the dialog passes to its listener.
        dialog.listener = object : GroupNameDialog.GroupNameListener {
            override fun onNameEntered(name: String) {
                entered.add(name)
            }
        }
        dialog.showDialog()
        // The dialog that was just shown, whose views the test drives.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun submit(shown: AlertDialog, name: String) {
        // Types the name into the field, then presses the create button.
        shown.findViewById<TextView>(R.id.groupNameField)!!.text = name
        shown.findViewById<TextView>(R.id.createGroupButton)!!.performClick()
        // Runs work the click posted, such as a dismiss or a toast, before the asserts.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun groupNameOfFiftyCharactersReachesTheListenerAndClosesTheDialog() {
        val entered = mutableListOf<String>()
        val shown = nameDialog(entered)
        // Fifty characters is the longest name accepted.
        submit(shown, "g".repeat(50))

        assertEquals(listOf("g".repeat(50)), entered)
        assertFalse(shown.isShowing)
    }

    @Test
    fun longerGroupNameIsRefusedWithAToastAndTheDialogStaysOpen() {
        val entered = mutableListOf<String>()
        val shown = nameDialog(entered)
        // One character more than is accepted.
        submit(shown, "g".repeat(51))

        assertTrue(entered.isEmpty())
        assertTrue(shown.isShowing)
        // The toast carries the max-length message from the app's strings.
        assertEquals(context.getString(R.string.max_group_name_length_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun confirmationButtonsRunTheCallbacksSetAfterConstruction() {
        val clicks = mutableListOf<String>()
        val dialog = CallbackMessageDialog(context, "Invite Ann?", "Invite", "Invite", "Cancel")
        // The positive callback is set after the dialog is built and before it is shown.
        dialog.setPositiveCallback { clicks.add("positive") }
        dialog.showDialog()
        val shown = ShadowDialog.getLatestDialog() as AlertDialog

        // No neutral text was given, so that button is left out.
        assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_NEUTRAL).visibility)
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("positive"), clicks)
        // The click ran the callback and closed the dialog.
        assertFalse(dialog.isDialogShowing())
    }

    /** The owner may make a member admin; an admin facing another admin may only dismiss them. */
    @Test
    fun memberOptionsFollowTheViewersRoleAndReachTheListener() {
        val made = mutableListOf<String?>()
        // A dynamic proxy implements the listener; it records the name of each user passed to
        // makeAdmin and returns null for every call.
        val listener = java.lang.reflect.Proxy.newProxyInstance(
            javaClass.classLoader, arrayOf(GroupMemberOptionsDialog.GroupMemberActionListener::class.java)
        ) { _, method, args -> if (method.name == "makeAdmin") made.add((args[0] as com.selmetro.signalmessenger.database.entities.User).name); null
        } as GroupMemberOptionsDialog.GroupMemberActionListener
        val ann = com.selmetro.signalmessenger.database.entities.User("Ann", "u-ann", "+15550301")

        // Ann's role is member and the viewer's role is owner.
        GroupMemberOptionsDialog(context, ann, "member", "owner", listener).show()
        val byOwner = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.VISIBLE, byOwner.findViewById<View>(R.id.remove_option)!!.visibility)
        // Tapping make admin passes Ann to the listener and closes the dialog.
        byOwner.findViewById<View>(R.id.make_admin_option)!!.performClick()
        assertEquals(listOf("Ann"), made)
        assertFalse(byOwner.isShowing)

        // Ann and the viewer are both admins.
        GroupMemberOptionsDialog(context, ann, "admin", "admin", listener).show()
        val byAdmin = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(View.VISIBLE, byAdmin.findViewById<View>(R.id.demote_admin_option)!!.visibility)
        // Every other action is hidden when an admin views another admin.
        for (id in listOf(R.id.make_admin_option, R.id.remove_option, R.id.ban_option, R.id.transfer_ownership_option)) {
            assertEquals(View.GONE, byAdmin.findViewById<View>(id)!!.visibility)
        }
    }
}
