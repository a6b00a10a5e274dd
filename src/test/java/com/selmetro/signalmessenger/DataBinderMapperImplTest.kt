/*
 * Checks DataBinderMapperImpl with a bare View. A missing tag or another layout's tag throws, a
 * layout the mapper does not know gives null, and getLayoutId maps a known tag to its layout id
 * and an unknown one to 0.
 */
package com.selmetro.signalmessenger

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data-binding mapper accepts a view only with its layout's tag. */
@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    private val mapper = DataBinderMapperImpl()
    private val view = View(ApplicationProvider.getApplicationContext())

    @Test
    fun wrongOrMissingTagIsRejectedAndUnknownLayoutsAreLeftToOthers() {
        // The view has no tag yet, which must fail.
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.audio_stat_item_layout) }
        view.tag = "layout/dialog_video_view_0"
        // A tag for a different layout is rejected with IllegalArgumentException; the tag set
        // above stays for the rest of the test.
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.audio_stat_item_layout) }
        assertNull(mapper.getDataBinder(null, view, R.layout.custom_dialog))
        assertEquals(R.layout.dialog_video_view, mapper.getLayoutId("layout/dialog_video_view_0"))
        assertEquals(0, mapper.getLayoutId("layout/custom_dialog_0"))
    }
}
