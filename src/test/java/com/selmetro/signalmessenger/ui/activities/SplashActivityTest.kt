package com.selmetro.signalmessenger.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.ui.binding.UpdateActivityBinding
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.release.ReleaseServer
import testsupport.SignedInApp
import java.time.Duration

/** A signed-in user's launcher: the splash routes home and runs the update check. */
// Home's route runs first: a later launch in the same process routed on the earlier test's owner.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val host = SignedInApp("+15550140")
    private val release = ReleaseServer(0)

    @After
    fun tearDown() {
        release.close()
        System.clearProperty("comm.update.url")
    }

    /** Opens the LAUNCHER activity and returns the screen it opens that [wanted] names. */
    private fun launch(wanted: Class<*>, publish: Pair<Int, Int> = 275 to 200): Intent {
        release.publish(publish.first, publish.second, "3.0", "New calls")
        System.setProperty("comm.update.url", release.url())
        val intent = host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 30_000
        val opened = mutableListOf<String?>()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(splash).nextStartedActivity ?: continue
            if (next.component?.className == wanted.name) return next
            opened += next.component?.className
        }
        throw AssertionError("${wanted.simpleName} not opened, but $opened")
    }

    private fun setOwnerName(name: String) {
        val users = host.app.database.getUserDao()
        users.updateUser(users.getOwnerUserSync().apply { this.name = name })
    }

    @Test
    fun ownerWithANameGoesHome() {
        setOwnerName("Ann")
        // Home binds the call service, which the system runs beside it.
        val janus = Robolectric.setupService(JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, JanusCallService::class.java),
            ComponentName(host.app, JanusCallService::class.java), janus.onBind(Intent()))
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch(HomeActivity::class.java)).setup().get()
        assertTrue(!home.isFinishing)
    }

    /** The stand-in's sign-in gives the owner no name: the splash opens the profile set-up. */
    @Test
    fun ownerWithoutANameSetsUpTheProfile() {
        Robolectric.buildActivity(UpdateProfileActivity::class.java, launch(UpdateProfileActivity::class.java)).setup()
    }

    /** The installed version (275) is below the release's minimum (280): the splash opens the prompt. */
    @Test
    fun releaseAboveTheMinimumOpensTheUpdatePrompt() {
        setOwnerName("Ann")
        val intent = launch(UpdatePromptActivity::class.java, publish = 300 to 280)
        val prompt = Robolectric.buildActivity(UpdatePromptActivity::class.java, intent).setup().get()
        val binding = UpdateActivityBinding.bind(prompt.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertTrue(binding.tvAppNeedsUpdate.text.contains("3.0"))
        assertEquals("New calls", binding.tvDescription.text.toString())
    }
}
