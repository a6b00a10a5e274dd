/*
 * Groups string constants in a companion object, so callers read them as GroupKeys.NAME without
 * creating an instance. Each value is the lowercase snake_case form of its constant's name, for
 * example BG_IMAGE_URL is "bg_image_url".
 */
package app.group.keys

class GroupKeys {

    companion object {
        /**
         * Because these are const val, each value is copied into the code that reads it at compile
         * time, so changing a string here requires recompiling those callers.
         */
        const val GROUP_ID = "group_id"
        const val GROUP_ADMIN = "group_admin"
        const val GROUP_NAME = "group_name"
        const val PHOTO = "photo"
        const val MEMBERS = "members"
        const val GROUP_CATEGORY = "group_category"
        const val TARGET_USER_ID = "target_user_id"
        const val CHANGE_ROLE = "change_role"
        const val CUSTOM_DATA = "custom_data"
        const val SHARE_URL = "share_url"
        const val ACTION = "action"
        const val DESCRIPTION = "description"
        const val ANNOUNCEMENT = "announcement"
        const val THEME = "theme"
        const val BG_IMAGE_URL = "bg_image_url"
        const val ACCESS_PRESET = "access_preset"
        const val ACK_ENABLED = "ack_enabled"
    }

}
