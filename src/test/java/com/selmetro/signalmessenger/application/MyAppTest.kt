package com.selmetro.signalmessenger.application

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyAppTest {
    private fun analyticsEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun manifestStartsMyApp() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MyApp)
    }

    @Test
    fun permissionChoiceIsLoggedAsSelectContent() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        app.trackPermissionSelect("camera_allowed")
        assertEquals(listOf("select_content content_type=permissions item_id=camera_allowed"), analyticsEvents())
    }

    @Test
    fun emptyParamsAreLeftOutAndNullOnesKept() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        app.logAnalyticsEvent("", "chat", null, "g1", null)
        assertEquals(listOf(" content_type=chat group_id=g1 item_id=null"), analyticsEvents())
    }
}
