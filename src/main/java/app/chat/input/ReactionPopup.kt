/*
 * Builds and shows an anchored popup that combines a row of quick emoji reactions with a sorted
 * list of menu actions, and reports every choice through one MenuItemListener. show() always tears
 * down any existing popup and calls buildPopup(), which inflates the layout, fills both
 * RecyclerViews, stores the window in the shared currentPopup and positions it through
 * showPopupAt(). Choosing a reaction records the emoji in a ConversationRepository and persists it
 * before forwarding the item, while the extra picker entry opens a second, separate emoji popup
 * instead. Dismissal always ends in onPopupDismissed, which sends a MenuItem with id 999 and
 * clears currentPopup.
 */
package app.chat.input

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.MenuItemListener
import app.menu.Emoji
import app.filter.ConversationRepository
import app.filter.EmojiGridSpec
import app.filter.EmojiPopupBuilder
import app.emoji2.EmojiSpriteProvider
import app.ui.adapter.PopupMenuAdapter
import app.ui.adapter.ReactionPopupAdapter
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.apps.QuoteApp
import com.selmetro.signalmessenger.ui.framework.models.MenuItem
import kotlin.jvm.internal.Ref

/**
 * The anchor serves both as the position reference for the popup and as the parent handed to
 * showAtLocation; showReactions only hides the reaction card, and the reaction list is still
 * filled.
 */
class ReactionPopup(
    val context: Context,
    private val anchor: View,
    private val menuList: List<MenuItem>,
    private val showReactions: Boolean = true,
    private val onMenuItemClickListener: MenuItemListener
) {
    /**
     * Secondary sort key for the menu list in buildPopup, used only when two items have equal
     * weight.
     */
    object NameSelector : (com.selmetro.signalmessenger.ui.framework.models.MenuItem) -> Comparable<*>? {
        override fun invoke(it: com.selmetro.signalmessenger.ui.framework.models.MenuItem) = it.name
    }

    /**
     * Primary sort key: items are ordered by ascending weight before name is compared.
     */
    object WeightSelector : (MenuItem) -> Comparable<*>?{
        override fun invoke(it: MenuItem) = it.weight
    }

    companion object{
        /**
         * Shared by every ReactionPopup instance, so at most one menu popup is tracked at a time;
         * buildPopup does nothing while it is non-null.
         */
        var currentPopup: PopupWindow? = null

        /**
         * Called from the picker opened by showEmojiPicker: the emoji is added to the recent list
         * and persisted, then reported as a reaction item whose name is the emoji's title.
         */
        private fun onEmojiSelected(
            recentEmojiManager: ConversationRepository,
            popup: ReactionPopup,
            emoji: Emoji?
        ) {
            emoji?.title
            recentEmojiManager.addEmoji(emoji)
            recentEmojiManager.persist()
            val name = emoji!!.title
            popup.onMenuItemClickListener.onMenuItemClicked(
                MenuItem(
                    QuoteApp.MENU_REACTION_ID,
                    name,
                    0,
                    10
                )
            )

        }

        /**
         * Runs from the dismiss listener for every dismissal path, including outside taps; it
         * sends the id 999 item and then clears currentPopup, since the window is no longer
         * showing.
         */
        private fun ReactionPopup.onPopupDismissed()
        {
            onMenuItemClickListener.onMenuItemClicked(MenuItem(999, "", 0, 0))
            dismissPopup()
        }

        /**
         * Pre-draw callback used on older platform versions; the BooleanRef makes the
         * repositioning run only on the first pre-draw, and later calls just return true so
         * drawing continues.
         */
        private fun Ref.BooleanRef.adjustPopupPosition(
            popup: ReactionPopup,
            v: View,
            location: IntArray
        ): Boolean {
            val isChangedOnce = this

            if (isChangedOnce.element) {
                return true
            }
            isChangedOnce.element = true

            val displayMetrics = popup.context.resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels

            // The content view's own height is used here, because on the first pre-draw it has
            // already been laid out inside the popup.
            val popupHeight = v.height
            val anchorX = location[0]
            var anchorY = location[1]

            // adjust if popup goes offscreen
            if (anchorY + popupHeight > screenHeight) {
                anchorY -= popupHeight
            }
            // Keeps the popup from starting above the screen when shifting it up overshoots.
            if (anchorY < 0) anchorY = 0

            // The view was made invisible before showing at 0,0, so it becomes visible only once
            // it sits at the corrected position.
            v.visibility = View.VISIBLE
            currentPopup?.update(
                anchorX,
                anchorY,
                -2,
                -2
            )
            return true
        }

        // Maps a quick reaction to its emoji; unknown names fall back to the heart.
        private fun ReactionPopup.toEmojiModel(item: MenuItem): EmojiSpriteProvider {
            // Matching is on the exact emoji string in the item's name, which is the same string
            // that buildPopup puts into each quick reaction item.
            when (item.name) {
                "\u2764\uFE0F" -> {
                    // String(codePoints, offset, count) builds the text from Unicode code points;
                    // the count must match the number of code points in the array.
                    val heartEmoji = String(
                        intArrayOf(0x2764, 0xFE0F),
                        0,
                        2
                    )
                    val heartKeywords = listOf("heart")
                    return EmojiSpriteProvider(heartEmoji, heartKeywords, 59, 10, false)
                }

                "\uD83D\uDC4D" -> {
                    val thumbupEmoji = String(
                        intArrayOf(0x1F44D),
                        0,
                        1
                    )

                    val thumbupKeywords = listOf("+1", "thumbsup")

                    // skin tone variants
                    val children = arrayOf<Emoji>(
                        EmojiSpriteProvider(
                            String(intArrayOf(0x1F44D, 0x1F3FB), 0, 2),
                            emptyList(),
                            12,
                            51,
                            false
                        ),
                        EmojiSpriteProvider(
                            String(intArrayOf(0x1F44D, 0x1F3FC), 0, 2),
                            emptyList(),
                            12,
                            52,
                            false
                        ),
                        EmojiSpriteProvider(
                            String(intArrayOf(0x1F44D, 0x1F3FD), 0, 2),
                            emptyList(),
                            12,
                            53,
                            false
                        ),
                        EmojiSpriteProvider(
                            String(intArrayOf(0x1F44D, 0x1F3FE), 0, 2),
                            emptyList(),
                            12,
                            54,
                            false
                        ),
                        EmojiSpriteProvider(
                            String(intArrayOf(0x1F44D, 0x1F3FF), 0, 2),
                            emptyList(),
                            12,
                            55,
                            false
                        )
                    )

                    // Only the thumbs-up entry carries child variants, passed as a list copied
                    // from the array.
                    return EmojiSpriteProvider(thumbupEmoji, thumbupKeywords, 12, 50, false, arrayListOf(*children))
                }

                "\uD83D\uDE00" -> {

                    val smileEmoji = String(
                        intArrayOf(0x1F600),
                        0,
                        1
                    )

                    val smileKeywords = listOf("grinning")

                    return EmojiSpriteProvider(smileEmoji, smileKeywords, 32, 20, false)
                }

                "\uD83D\uDE25" -> {
                    val cryEmoji = String(
                        intArrayOf(0x1F625),
                        0,
                        1
                    )
                    val cryKeywords = listOf("disappointed_relieved")

                    return EmojiSpriteProvider(cryEmoji, cryKeywords, 32, 57, false)
                }


                "\uD83D\uDE2E" -> {

                    val wowEmoji = String(
                        intArrayOf(0x1F62E),
                        0,
                        1
                    )

                    val wowKeywords = listOf("open_mouth")

                    return EmojiSpriteProvider(wowEmoji, wowKeywords, 33, 6, false)
                }

            }

            // Any name not matched above, including the picker entry's empty name, yields the same
            // model as the heart case.
            val wowEmoji = String(
                intArrayOf(0x2764, 0xFE0F),
                0,
                2
            )

            val wowKeywords = listOf("heart")
            return EmojiSpriteProvider(wowEmoji, wowKeywords, 59, 10, false)
        }

    }

    private fun buildPopup(){
        // Returns early while a popup is already tracked, so callers must clear currentPopup
        // first, which show() does.
        currentPopup == null || return
        val v: View = LayoutInflater.from(context).inflate(R.layout.layout_popup_window, null)
        val reactionCv = v.findViewById<CardView>(R.id.reaction_cv)
        val reactionRv = v.findViewById<RecyclerView>(R.id.reaction_list_rv)
        val menuRv = v.findViewById<RecyclerView>(R.id.menu_list_rv)

        // A menu click closes the popup first, which also fires the dismiss listener, and then
        // forwards the clicked item.
        val listItemAdapter = PopupMenuAdapter(context){ item ->
            dismissPopup()
            onMenuItemClickListener.onMenuItemClicked(item)
        }

        menuRv.adapter = listItemAdapter
        listItemAdapter.addItems(menuList.sortedWith(compareBy(WeightSelector, NameSelector)))
        val reactions = ArrayList< MenuItem>()
        reactions.add(MenuItem(QuoteApp.MENU_REACTION_ID, "\uD83D\uDC4D", 0, 10))
        reactions.add(MenuItem(QuoteApp.MENU_REACTION_ID, "\u2764\uFE0F", 0, 10))
        reactions.add(MenuItem(QuoteApp.MENU_REACTION_ID, "\uD83D\uDE00", 0, 10))
        reactions.add(MenuItem(QuoteApp.MENU_REACTION_ID, "\uD83D\uDE25", 0, 10))
        reactions.add(MenuItem(QuoteApp.MENU_REACTION_ID, "\uD83D\uDE2E", 0, 10))
        // The last entry has the picker id, an empty name and weight 11, and it opens the full
        // emoji picker instead of sending a reaction.
        reactions.add(MenuItem(QuoteApp.MENU_EMOJI_POPUP_ID, "", 0, 11))

        val reactionListItemAdapter = ReactionPopupAdapter(context, anchor){ item ->
            dismissPopup()
            // A new repository is created and loaded on every reaction click, so the recent list
            // is read before it is added to or shown.
            val recentEmojiManager = ConversationRepository(context, true)

                recentEmojiManager.load()
                if (item.id == QuoteApp.MENU_EMOJI_POPUP_ID)
                    showEmojiPicker(recentEmojiManager)
                else{
                    // The quick reaction is saved as a recent emoji before the listener hears
                    // about it.
                    recentEmojiManager.addEmoji(toEmojiModel(item))
                    recentEmojiManager.persist()
                    onMenuItemClickListener.onMenuItemClicked(item)
                }
            }

        reactionRv.adapter = reactionListItemAdapter

        reactionListItemAdapter.addMenuItems(reactions)

        if (!showReactions){
            reactionCv.visibility = View.GONE
        }


        // Both dimensions are -2, the platform's wrap-content value, so the window takes the size
        // its content measures to.
        val popupWindow = PopupWindow(v, -2, -2)

        currentPopup = popupWindow
        // Setting a background drawable together with outside touchability lets a tap outside the
        // window dismiss it, including on older platform versions.
        popupWindow.isOutsideTouchable = true
        currentPopup?.isFocusable = true
        currentPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Set after currentPopup is assigned, so every later dismissal goes through
        // onPopupDismissed.
        currentPopup?.setOnDismissListener {
            onPopupDismissed()
        }

        showPopupAt(v)
    }

    /**
     * The picker is a separate PopupWindow that is never stored in currentPopup, so dismissPopup
     * and show() do not close it.
     */
    fun showEmojiPicker(recentEmojiManager: ConversationRepository) {
        val popupWindow = EmojiPopupBuilder.createPopup(
            recentEmojiManager,
            context,
            -1,
            300,
            EmojiGridSpec(30, 2)
        ) { emoji ->
            onEmojiSelected(recentEmojiManager, this, emoji)
        }

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Shown at the bottom of the anchor's window, not next to the anchor.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Safe to call repeatedly: it dismisses only a window that is still showing, and it always
     * clears the shared reference when one is tracked.
     */
    fun dismissPopup() {
        currentPopup?.let {
            if (it.isShowing) it.dismiss()
            currentPopup = null
        }
    }

    /**
     * Both branches end by calling buildPopup with currentPopup null, so each call shows a freshly
     * built popup.
     */
    fun show(){
        if (currentPopup == null)
            buildPopup()
        else{
            dismissPopup()
            buildPopup()
        }
    }

    private fun showPopupAt(v:View){
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)

        // Measuring with UNSPECIFIED specs gives the content its natural size before the window is
        // shown.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // On API 25 and below, the popup is shown invisible at 0,0 and then moved to the anchor's
        // screen position by the pre-draw listener; newer versions receive the anchor coordinates
        // directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            val selected = Ref.BooleanRef()
            v.getViewTreeObserver().addOnPreDrawListener { selected.adjustPopupPosition(this, v, location) }
            v.setVisibility(View.INVISIBLE)
            currentPopup?.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0)
        } else {
            currentPopup?.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1])
        }

    }
}
