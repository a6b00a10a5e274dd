package start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.selmetro.signalmessenger.service.SessionClearService
import standin.release.ReleaseServer
import testsupport.saveScreen
import java.time.Duration

/**
 * Starts the app as a launcher does: MyApp from the manifest, then the LAUNCHER activity, and
 * follows each screen it opens, writing a PNG of every screen to target/screens/.
 * Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The release host stand-in serves the installed version (275) as the latest release.
        val release = ReleaseServer(0).apply { publish(275, 200, "2.75", "") }
        System.setProperty("comm.update.url", release.url())
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(context).checkActivities(true)
        // Each screen on BaseActivity binds SessionClearService; the host hands it the service's binder.
        val sessionClear = Robolectric.setupService(SessionClearService::class.java)
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, SessionClearService::class.java), sessionClear.onBind(null)
        )
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var step = 1
        while (intent != null && step <= 10) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            saveScreen(activity, "%02d-%s".format(step++, type.simpleName))
            println("screen: ${type.name}")
            intent = shadowOf(activity).nextStartedActivity
        }
        release.close()
    }
}
