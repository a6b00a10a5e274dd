package app.backup3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.Drive
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task

class GoogleSignInHelper(val context: Context) {

    var googleSignInClient: GoogleSignInClient? = null
    var account: GoogleSignInAccount? = null
    var drive: Drive? = null
    private var signedIn: Boolean = false

    companion object {
        private const val TAG = "GoogleSignInHelper"
    }

    fun isSignedIn(): Boolean {
        return signedIn
    }

    /**
     * If no client exists yet, this call only runs initialize() and launches nothing, so the
     * caller has to call it again to show the sign-in screen. The context must be an
     * AppCompatActivity or the cast throws, and the result comes back under request code 25.
     */
    fun startSignIn() {
        if (googleSignInClient != null) {
            val intent = googleSignInClient!!.signInIntent
            (context as AppCompatActivity).startActivityForResult(intent, 25)
        } else {
            initialize()
        }
    }

    /**
     * A previously signed-in account is restored without any prompt, and the Drive service is
     * built straight away.
     */
    fun initialize() {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(context, signInOptions)
        account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) {
            signedIn = true
            buildDriveService()
        }
    }

    /**
     * signedIn is set only after the Drive service is built. Any exception leaves the earlier
     * account and signedIn as they were, apart from a printed stack trace.
     */
    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            account = completedTask.getResult(com.google.android.gms.common.api.ApiException::class.java)
            buildDriveService()
            signedIn = true
        } catch (e: Exception) {
            e.message
            e.printStackTrace()
        }
    }

    private fun buildDriveService() {
        val credentials =
            com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(context, setOf("https://www.googleapis.com/auth/drive.appdata"))
        // Without an account, drive keeps whatever value it held before.
        if (account != null) {
            credentials.setSelectedAccount(account?.account)
            drive = Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), com.google.api.client.json.gson.GsonFactory(), credentials)
                .setApplicationName("JustAName")
                .setRootUrl(System.getProperty("comm.drive.url", Drive.DEFAULT_ROOT_URL))
                .build()
        }
    }
}
