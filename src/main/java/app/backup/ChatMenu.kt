/*
 * Builds the ordered list of overflow menu entries for a chat screen, tagging each entry with one
 * of the companion's integer ids so a click handler can tell them apart. The caller's flags decide
 * which entries appear and which label a toggling entry shows. The ongoing-calls entry is
 * optional, and the translation slot holds either start or stop. The notifications slot keeps one
 * id and only changes its text. Entries appear in the list in the order of the add calls.
 */
package app.backup

import android.content.Context
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

class ChatMenu {

    companion object {

        /**
         * The ids run from 1 to 8 with no repeats. buildMenuItems stores them in each MenuItem, so
         * changing a value changes which handler branch a selected item reaches.
         */
        const val MENU_ONGOING_CALLS = 1
        const val MENU_GROUP_DETAILS = 2
        const val MENU_MEDIA = 3
        const val MENU_SEARCH = 4
        const val MENU_START_TRANSLATION = 5
        const val MENU_SET_TRANSLATION_LANGUAGE = 6
        const val MENU_MUTE_NOTIFICATIONS = 7
        const val MENU_STOP_TRANSLATION = 8


        /**
         * Returns a new list on each call, holding six items when isOngoingCallShow is false and
         * seven when it is true. isGroupChat is not read, so every chat gets the same entries.
         */
        fun buildMenuItems(
            context: Context,
            isGroupChat: Boolean,
            isOngoingCallShow: Boolean,
            isMute: Boolean,
            isChatTranaslationOn: Boolean
        ): List<MenuItem> {
            val items = mutableListOf<MenuItem>()

            if (isOngoingCallShow) {
                items.add(
                    MenuItem(
                        MENU_ONGOING_CALLS,
                        context.getString(R.string.menu_ongoing_calls),
                        0, 18
                    )
                )
            }

            items.add(
                MenuItem(
                    MENU_GROUP_DETAILS,
                    context.getString(R.string.group_details_str),
                    0, 21
                )
            )
            items.add(MenuItem(MENU_MEDIA, context.getString(R.string.media), 0, 22))
            items.add(MenuItem(MENU_SEARCH, context.getString(R.string.search), 0, 23))
            // Exactly one of the two translation entries is added, with the same trailing
            // arguments, so the slot stays in place either way. For example, isChatTranaslationOn
            // true yields MENU_STOP_TRANSLATION (8).
            if (isChatTranaslationOn) {
                items.add(
                    MenuItem(
                        MENU_STOP_TRANSLATION,
                        context.getString(R.string.stop_translation),
                        0, 24
                    )
                )
            } else
                items.add(
                    MenuItem(
                        MENU_START_TRANSLATION,
                        context.getString(R.string.start_translation),
                        0, 24
                    )
                )

            items.add(
                MenuItem(
                    MENU_SET_TRANSLATION_LANGUAGE,
                    context.getString(R.string.set_translation_language),
                    0, 25
                )
            )

            // The id is MENU_MUTE_NOTIFICATIONS in both states and only the string resource
            // follows isMute, so the id alone does not tell which way the toggle goes.
            items.add(
                MenuItem(
                    MENU_MUTE_NOTIFICATIONS,
                    context.getString(if (isMute) R.string.mute_notifications else R.string.unmute_notifications),
                    0, 26
                )
            )

            return items
        }
    }

}
