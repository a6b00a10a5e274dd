/*
 * Checks the update prompt from an intent that carries an UpdateMetadata under the
 * "update_metadata" extra. The bound views must show the release's version name and its
 * description. Clicking update must start an ACTION_VIEW intent on the metadata's store URL, and
 * clicking skip must finish the activity.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.UpdateActivityBinding
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdatePromptActivityTest {
    @Test
    fun promptShowsTheReleaseAndOpensItsStore() {
        val metadata = UpdateMetadata(280, "New calls", "android", "http://127.0.0.1:1/release/android/latest/", 300, "3.0")
        val intent = Intent(ApplicationProvider.getApplicationContext(), UpdatePromptActivity::class.java)
            .putExtra("update_metadata", metadata)
        val activity = Robolectric.buildActivity(UpdatePromptActivity::class.java, intent).setup().get()
        // The layout's root is the first child of the content frame, so binding it there reaches
        // the views the activity inflated.
        val binding = UpdateActivityBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertTrue(binding.tvAppNeedsUpdate.text.contains("3.0"))
        assertEquals("New calls", binding.tvDescription.text.toString())

        binding.btnUpdate.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(metadata.store, opened.dataString)

        binding.tvSkip.performClick()
        assertTrue(activity.isFinishing)
    }
}
