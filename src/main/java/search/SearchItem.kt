/*
 * Models search result rows as a sealed hierarchy: thread, conversation, contact, message, in-chat
 * user and section header. Each row carries a fixed UI type and a selected flag. equals decides
 * whether two rows stand for the same entity, usually by an ID, and also accepts the bare model
 * object. isContentSame checks the displayed fields plus selection, so a caller can tell a row
 * that is the same entity apart from one whose content changed. hashCode combines the UI type with
 * the wrapped value.
 */
package search

import app.homescreen.HomeScreenThread
import app.homescreen.SearchedMessage
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User

/**
 * selected is a var so selection can be toggled on an existing row; it counts in isContentSame but
 * never in equals.
 */
sealed class SearchItem(val uiType: SearchItemUIType, var selected: Boolean = false) {
    class HomeScreenThreadItem(val homeScreenThread: HomeScreenThread, selected: Boolean = false):
        SearchItem(SearchItemUIType.SearchItemUITypeHomeScreenThread, selected = selected) {
        /**
         * Compares only the shown fields plus selection; identity is left to equals.
         */
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is HomeScreenThreadItem -> {
                    homeScreenThread.name == other.homeScreenThread.name &&
                            homeScreenThread.avatar== other.homeScreenThread.avatar &&
                            homeScreenThread.lastMessageModifiedAt == other.homeScreenThread.lastMessageModifiedAt &&
                            selected == other.selected
                }
                else -> { false }
            }
        }

        /**
         * Matches another item or a bare HomeScreenThread by id, so looking a row up with the
         * model object finds it.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is HomeScreenThreadItem -> {
                    other.homeScreenThread.id == homeScreenThread.id
                }
                is HomeScreenThread -> {
                    other.id == homeScreenThread.id
                }
                else -> { false }
            }
        }

        /**
         * Uses the usual 31-multiplier mix: 31 times the uiType hash plus the thread hash.
         */
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + homeScreenThread.hashCode()
            return result
        }
    }

    /**
     * subTitle and extraId are carried along but take no part in equals or isContentSame.
     */
    class ConversationItem(val thread: ConversationThread, val subTitle: String,
                           val extraId: Long?, selected: Boolean = false):
        SearchItem(SearchItemUIType.SearchItemUITypeGroup, selected = selected) {
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is ConversationItem -> {
                    thread.id == other.thread.id &&
                            thread.name == other.thread.name &&
                            thread.picture == other.thread.picture &&
                            selected == other.selected
                }
                else -> { false }
            }
        }

        /**
         * Uses the same id rule as the thread row, and a bare ConversationThread is also compared
         * by its id.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is ConversationItem -> {
                    other.thread.id == thread.id
                }
                is ConversationThread -> {
                    other.id == thread.id
                }
                else -> { false }
            }
        }
        
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + thread.hashCode()
            return result
        }
    }

    // For Contact
    class ContactItem(val user: User, selected: Boolean = false):
        SearchItem(SearchItemUIType.SearchItemUITypeMyContact, selected = selected) {
        /**
         * Compares id, name and picture plus selection.
         */
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is ContactItem -> {
                    user.id == other.user.id &&
                    user.name == other.user.name &&
                    user.picture == other.user.picture &&
                    selected == other.selected
                }
                else -> { false }
            }
        }

        /**
         * Against another ContactItem the id fields are compared, but against a bare User the
         * userId fields are.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is ContactItem -> {
                    other.user.id == user.id
                }
                is User -> {
                    other.userId == user.userId
                }
                else -> { false }
            }
        }
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + user.hashCode()
            return result
        }
    }

    // For Message
    class MessageItem(val message: SearchedMessage, selected: Boolean = false):
        SearchItem(SearchItemUIType.SearchItemUITypeMessages, selected = selected) {
        /**
         * Only messageId, time and selection count, so a change in any other message field leaves
         * the content the same.
         */
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is MessageItem -> {
                    message.messageId == other.message.messageId &&
                    message.time == other.message.time &&
                    selected == other.selected
                }
                else -> { false }
            }
        }

        /**
         * A bare Conversation matches by messageId.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is MessageItem -> {
                    other.message.messageId == message.messageId
                }
                is Conversation -> {
                    other.messageId == message.messageId
                }
                else -> { false }
            }
        }
        /**
         * Hashes messageId rather than the whole message, the same field equals uses.
         */
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + message.messageId.hashCode()
            return result
        }
    }

    // For In-Chat
    class InChatUserItem(val user: User, val groupNames: List<String>, selected: Boolean = false):
        SearchItem(SearchItemUIType.SearchItemUITypeInChat, selected = selected) {
        /**
         * groupNames is compared as a List, element by element in order, so a reordered list
         * counts as changed.
         */
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is InChatUserItem -> {
                    user.id == other.user.id &&
                    user.name == other.user.name &&
                    user.picture == other.user.picture &&
                    selected == other.selected &&
                    groupNames == other.groupNames
                }
                else -> { false }
            }
        }

        /**
         * Follows the ContactItem rule: id between items, userId against a bare User.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is InChatUserItem -> {
                    other.user.id == user.id
                }
                is User -> {
                    other.userId == user.userId
                }
                else -> { false }
            }
        }
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + user.hashCode()
            return result
        }
    }

    /**
     * Header rows are never selected; two headers with the same title are equal and share a hash.
     */
    class SectionItem(val title: String):
        SearchItem(SearchItemUIType.SearchItemUITypeSection, selected = false) {
        override fun isContentSame(other: Any?): Boolean {
            return when (other) {
                is SectionItem -> {
                    title == other.title
                }
                else -> { false }
            }
        }

        override fun equals(other: Any?): Boolean {
            return when (other) {
                is SectionItem -> {
                    title == other.title
                }
                else -> { false }
            }
        }

        /**
         * The hash follows the title, the same field this class's equals uses.
         */
        override fun hashCode(): Int {
            var result = uiType.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }
    }
    /**
     * These are abstract, so each row type must supply its own identity, content and hash rules.
     */
    abstract fun isContentSame(other: Any?): Boolean
    abstract override fun equals(other: Any?): Boolean
    abstract override fun hashCode(): Int
}
