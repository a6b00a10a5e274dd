/*
 * Builds an Android PopupMenu from a list of menu models, either right-anchored overflow style or
 * centralized style, and shows it. Both build paths sort items by weight then name. They keep a
 * map from item id to sorted position, so a click hands the matching model back to the
 * MenuItemListener. Closing the popup also notifies that listener.
 */
package app.chat.input

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.chat.actions.MenuItemListener
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

internal class OverflowMenuPresenter(
    private val anchor: View,
    private val menuList: List<MenuItem>,
    private val onMenuItemClickListener: MenuItemListener
) {
    /**
     * Stays null until a build method runs. After that it is reused, so whichever build ran first
     * fixes both style and items.
     */
    var popupMenu: PopupMenu? = null

    fun showOverflowMenu() {
        buildOverflowMenu()
        popupMenu?.show()
    }

    fun showCentralizedMenu() {
        buildCentralizedMenu()
        popupMenu?.show()
    }

    fun dismiss() {
        popupMenu?.dismiss()
    }

    fun buildOverflowMenu() {
        // Built once: later calls, including from buildCentralizedMenu, reuse the existing menu
        // unchanged.
        if (popupMenu != null) return
        popupMenu = PopupMenu(
            anchor.context,
            anchor,
            Gravity.RIGHT,
            R.attr.actionOverflowMenuStyle,
            0
        )
        // Example: (weight 2, "b"), (1, "z") and (1, "a") sort to a, z, b. The weight is also
        // passed as the Android menu order.
        val sortedList = menuList.sortedWith(compareBy({ it.weight }, { it.name }))
        // Maps item id to its index in sortedList. A duplicate id keeps the later index.
        val menuMap = HashMap<Int, Int>()
        sortedList.forEachIndexed { i, item ->
            menuMap[item.id] = i
            popupMenu?.menu?.add(1, item.id, item.weight, item.name)
        }
        popupMenu?.setOnMenuItemClickListener { onOverflowItemSelected(sortedList, menuMap, it) }
        popupMenu?.setOnDismissListener { onOverflowMoreSelected(it) }
    }

    fun buildCentralizedMenu() {
        if (popupMenu != null) return
        // Passes no gravity or style attribute and is styled only through the
        // PopupMenuMoreCentralized style resource.
        popupMenu = PopupMenu(anchor.context, anchor, 0, 0, R.style.PopupMenuMoreCentralized)
        val sortedList = menuList.sortedWith(compareBy({ it.weight }, { it.name }))
        val menuMap = HashMap<Int, Int>()
        sortedList.forEachIndexed { i, item ->
            menuMap[item.id] = i
            popupMenu?.menu?.add(1, item.id, item.weight, item.name)
        }
        popupMenu?.setOnMenuItemClickListener { onCentralizedItemSelected(sortedList, menuMap, it) }
        popupMenu?.setOnDismissListener { onCentralizedMoreSelected(it) }
    }

    private fun onOverflowItemSelected(sortedList: List<MenuItem>, menuMap: HashMap<Int, Int>, item: android.view.MenuItem?): Boolean {
        // Throws if the clicked id is missing from menuMap, which holds only the ids added when
        // the menu was built.
        val idx = menuMap[item?.itemId]!!
        onMenuItemClickListener.onMenuItemClicked(sortedList[idx])
        return true
    }

    // Dismissing the menu is reported as an item with id 999.
    private fun onOverflowMoreSelected(menu: PopupMenu?) {
        onMenuItemClickListener.onMenuItemClicked(MenuItem(999, "", 0, 0))
    }

    private fun onCentralizedItemSelected(sortedList: List<MenuItem>, menuMap: HashMap<Int, Int>, item: android.view.MenuItem?): Boolean {
        val idx = menuMap[item?.itemId]!!
        onMenuItemClickListener.onMenuItemClicked(sortedList[idx])
        return true
    }

    private fun onCentralizedMoreSelected(menu: PopupMenu?) {
        onMenuItemClickListener.onMenuItemClicked(MenuItem(999, "", 0, 0))
    }
}
