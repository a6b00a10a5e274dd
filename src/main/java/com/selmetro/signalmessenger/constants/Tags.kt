/*
 * Holds shared string constants used as keys and values when screens, services and messages pass
 * data to each other, such as intent extras, action names and fragment tags. Each is a
 * compile-time const, so callers get the literal inlined, and a changed value only takes effect in
 * code after it is recompiled.
 */
package com.selmetro.signalmessenger.constants

import androidx.annotation.Keep

@Keep
class Tags {

    companion object {
        /**
         * Tags for the push message variants; any code that matches them must compare against
         * these exact strings.
         */
        const val FCM_RELAY = "fcm_relay"
        const val FCM_INBOX = "fcm_inbox"
        const val FCM_PING = "fcm_ping"

        const val SESSION_EXPIRED = "session_expired"
        const val ACCEPT_CALL = "accept_call"
        /**
         * Values mix snake_case and camelCase, so STOP_CALL and STOP_SERVICE must be matched
         * exactly as written, not by naming pattern.
         */
        const val STOP_CALL = "stopCall"
        const val VIDEO_CALL = "video_call"
        const val STOP_SERVICE = "stopService"

        const val FROM_WHERE = "from_where"
        const val FROM_NOTIFICATION = "from_notification"

        const val EXTRA_PHONE_NO = "extra.phone.no"
        /**
         * GROUP_ID_KEY ("group_id") and EXTRA_GROUP_ID ("groupId") are different keys, so a value
         * put under one is not found when read with the other.
         */
        const val GROUP_ID_KEY = "group_id"
        const val OWNER_ID = "owner_id"

        const val PROFILE_IMAGE_OPTION = "profileImageOption"
        const val GROUP_BACKGROUND_IMAGE_OPTION = "GroupBackgroundImageOption"

        const val GROUP_REMOVED = "groupRemoved"
        const val UPDATE_USER_PROFILE = "updateUserProfile"
        const val USER_TYPE = "userType"
        const val EXTRA_USER_ID = "extra.user.id"

        const val EXTRA_GROUP_COMMAND = "groupCommand"
        const val EXTRA_GROUP_NAME = "groupName"
        const val EXTRA_GROUP_ID = "groupId"
        const val EXTRA_GROUP_MEMBERS = "groupMembers"
        const val ADD_MEMBER_TO_GROUP = "add_member_to_group"
        const val SEARCH_CONVERSATION = "searchConversation"
        const val CHAT_FRAGMENT = "chatFragment"
        /**
         * SETTINGS_FRAGMENT holds "profileFragment", so it matches any tag built from that string.
         */
        const val SETTINGS_FRAGMENT = "profileFragment"
        const val WALLET_FRAGMENT = "walletFragment"
        const val MINI_APPS_FRAGMENT = "miniAppsFragment"
        const val META_VERSE_ENTRY_FRAGMENT = "metaVerseEntryFragment"
        const val ATTACHMENT_URI = "attachmentURI"

        const val SHARE_ATTACHMENT_FROM_OUTSIDE = "shareAttachmentFromOutside"
        const val SHARING_MULTIPLE_FILE = "sharingMultipleFile"

        const val CURRENT_ATTACHMENT_MESSAGE_ID = "currentAttachmentMessageId"
        const val POSITION = "position"
        const val THREAD_ID = "threadId"

        const val EXTRA_BACKUP_INFO_LIST = "extra.backup.info.list"
        const val HIDE_SEND_BUTTON = "hideSendButton"
        const val EXISTING_GROUP_MEMBERS = "existingGroupMembers"
        const val LINK_TO_SHARE = "linkToShare"
        const val TEXT_TO_SHARE = "textToShare"
        const val EXTRA_IMAGE_PATH = "extra.image.path"
        const val VIDEO_PATH = "videoPath"
        const val VIDEO_CAPTION = "videoCaption"
        const val FROM_CONVERSATION_MEDIA = "fromConversationMedia"
        const val UPLOADING_PROGRESS = "uploadingProgress"
    }
}
