/*
 * Drives the sign-in screens one at a time under Robolectric, against the server held by the
 * SignedInApp rule. It moves between screens by taking the intent each one starts and building the
 * expected activity from it. The first test walks from the welcome screen to the backup choice and
 * checks the account the server recorded. The second checks the resend control on the verification
 * screen, and the third checks a camera result delivered to a recreated profile screen.
 */
package app.signin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.conversation.AuthViewModel
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.AutoBackupActivity
import com.selmetro.signalmessenger.ui.activities.LoginActivity
import com.selmetro.signalmessenger.ui.activities.UpdateProfileActivity
import com.selmetro.signalmessenger.ui.activities.UserRegistrationActivity
import com.selmetro.signalmessenger.ui.activities.VerificationActivity
import com.selmetro.signalmessenger.ui.activities.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testsupport.SignedInApp
import testsupport.await
import testsupport.signIn
import java.time.Duration

/** From Welcome through Login, Verification and registration to the profile set-up, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInWalkTest {
    /**
     * The rule starts with no signed-in user and supplies the app, the server the tests inspect
     * and startConversationService.
     */
    @get:Rule
    val host = SignedInApp(signedIn = false)

    /** Runs the main looper until the screen has started the next one, and returns its intent. */
    private fun next(activity: Activity): Intent {
        // Polls for up to 30 seconds of wall time. Each round runs 100 ms of looper time so that
        // posted and delayed work can run, and the method throws if no screen was started.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // Fails at once if the screen started a different activity. Otherwise it builds the
        // activity through create, start and resume.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun phoneAndCodeSignInRegisterTheKeysAndSetTheName() {
        // The contacts permission is granted before the walk begins.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.binding.nextButton.performClick()
        val login = open(LoginActivity::class.java, next(welcome))
        login.findViewById<EditText>(R.id.phoneNoInputTxt).setText("2025550123")
        // The full number is read from the picker after the local digits are set, so it carries
        // the picker's country code; it is compared with the server's record later.
        val phone = login.binding.countyCodePicker.fullNumber
        login.findViewById<View>(R.id.nextBtn).performClick()
        // The next click shows a dialog, and its okay button must be pressed before the
        // verification screen is started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvOkay).performClick()
        val verification = open(VerificationActivity::class.java, next(login))

        // Six digits typed submit the code on their own. A wrong code is refused as the app expects: its event is logged.
        val otp = host.server.lastOtp(phone)!!
        val code = verification.findViewById<EditText>(R.id.verifyCodeTxt)
        // The wrong code is the real one plus one, kept to six zero-padded digits: 000123 becomes
        // 000124, and 999999 wraps to 000000.
        code.setText(String.format("%06d", (otp.toInt() + 1) % 1_000_000))
        val end = System.currentTimeMillis() + 30_000
        // Idles the main looper until the code field is enabled again, for at most 30 seconds, so
        // the refusal is handled before the right code is typed.
        while (!code.isEnabled && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val invalid = verification.getString(R.string.firebase_event_registration_otp_input_invalid)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains(invalid) })
        code.setText(otp)
        val registration = open(UserRegistrationActivity::class.java, next(verification))
        // The registration screen starts the profile screen by itself. The intent is kept, and
        // that screen is built only after the conversation service starts.
        val profileIntent = next(registration)
        // single() also checks that the server holds exactly one user after the walk.
        val user = host.server.users.values.single()
        assertEquals(phone, user.phone)
        assertNotNull(user.profile["identity_public_key"])
        assertNotNull(user.profile["pre_key"])

        host.startConversationService()
        val profile = open(UpdateProfileActivity::class.java, profileIntent)
        profile.findViewById<EditText>(R.id.profileNameEditText).setText("Ann Lee")
        profile.findViewById<View>(R.id.doneButton).performClick()
        // No backup schedule is set yet, so the set-up goes on to the automatic backup choice.
        assertEquals(AutoBackupActivity::class.java.name, next(profile).component!!.className)
        // The name is read from the server's copy of the profile after the done click has led to
        // the next screen.
        assertEquals("Ann Lee", user.profile["full_name"].asString)
    }

    /** Once the resend wait is over, a wrong code leaves "send SMS" usable when the user comes back to the screen. */
    @Test
    fun resendStaysUsableAfterAWrongCodeOnceTheWaitIsOver() {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val phone = "+15550124"
        // Requests a code through AuthViewModel directly rather than through the login screen. The
        // verify_token from the success result is stored with setBackupHost, and the cast fails
        // the test if login did not succeed.
        host.app.persistenceStorage.setBackupHost((await(AuthViewModel(host.app).login(phone)) as Resource.Success).data.verify_token)
        // The phone number reaches the screen only through the extra.phone.no extra.
        val screen = Robolectric.buildActivity(VerificationActivity::class.java, Intent().putExtra("extra.phone.no", phone)).setup()
        // 61 seconds of looper time run past the resend wait before anything is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val resend = screen.get().findViewById<View>(R.id.tvSendSms)
        assertTrue(resend.isEnabled)
        val code = screen.get().findViewById<EditText>(R.id.verifyCodeTxt)
        code.setText(String.format("%06d", (host.server.lastOtp(phone)!!.toInt() + 1) % 1_000_000))
        val end = System.currentTimeMillis() + 30_000
        while (!code.isEnabled && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // Pausing and resuming is the user leaving the screen and coming back; the resend view
        // must still be enabled afterwards.
        screen.pause().resume()
        assertTrue(resend.isEnabled)
    }

    /** A photo taken for the profile while the screen is recreated (a rotation) is read, not lost in a crash. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop decodes the photo
    fun profilePhotoTakenWhileTheScreenIsRecreatedIsRead() {
        // Camera permission is granted so the camera option can start the camera activity.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        // signIn sets up a signed-in account without walking the screens.
        signIn(host.app, host.server, "+15550125")
        host.startConversationService()
        val profile = Robolectric.buildActivity(UpdateProfileActivity::class.java, Intent(host.app, UpdateProfileActivity::class.java)).setup()
        profile.get().findViewById<View>(R.id.profileImage).performClick()
        // Idling lets the click show the image option dialog, which is then found by its fragment
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        (profile.get().supportFragmentManager.findFragmentByTag("profileImageOption") as DialogFragment)
            .requireDialog().findViewById<View>(R.id.cameraButton).performClick()
        // The camera request is captured before recreation so its intent can be handed back as the
        // result later.
        val camera = shadowOf(profile.get()).nextStartedActivityForResult
        val photo = profile.get().capturedImageFile
        // A small PNG is written into the screen's capture file as the camera's output.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // recreate swaps in a new activity instance, and the result goes to that new instance
        // rather than to the one that started the camera.
        profile.recreate()
        shadowOf(profile.get()).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertFalse(photo.exists()) // read and its temporary file removed
    }
}
