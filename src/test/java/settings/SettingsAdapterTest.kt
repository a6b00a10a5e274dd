/*
 * Checks SettingsAdapter without a RecyclerView. It submits two items, creates and binds one row
 * by hand, and reads the row through its view binding. It then clicks the row and checks that the
 * listener got that row's item.
 */
package settings

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.binding.ItemSettingsBinding
import com.ccp.comm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsAdapterTest {
    @Test
    fun rowShowsItsItemAndReportsTheClick() {
        // The row is inflated with the app's theme applied rather than with the bare application
        // context.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val clicked = mutableListOf<SettingsItem>()
        val adapter = SettingsAdapter(object : SettingsAdapter.Listener {
            override fun onItemClicked(item: SettingsItem) {
                clicked += item
            }
        })
        val items = listOf(
            SettingsItem(1, "Account", R.drawable.avatar_placeholder),
            SettingsItem(2, "Chats", R.drawable.avatar_placeholder)
        )
        adapter.submitList(items)

        // The adapter is called directly, so no list asks for a view type and 0 is passed; the
        // FrameLayout only serves as the parent for inflation.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // Binding position 1 rather than 0 shows that the row takes the item at that index
        // (Chats), not just the first one.
        adapter.onBindViewHolder(holder, 1)
        val row = ItemSettingsBinding.bind(holder.itemView)
        assertEquals("Chats", row.materialTextViewMenuName.text.toString())
        assertNotNull(row.appCompatImageViewIcon.drawable)

        // One click on the row's root view should reach the listener once, so clicked then holds
        // only items[1].
        row.constraintRootView.performClick()
        assertEquals(listOf(items[1]), clicked)
        assertEquals(2, adapter.itemCount)
    }
}
