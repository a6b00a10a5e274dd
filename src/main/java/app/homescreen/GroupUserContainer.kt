/*
 * Holds one group's display settings, counts, links and text as mutable properties, with defaults
 * so that an instance can be built from just a nullable group user.
 */
package app.homescreen

import app.call.event.CustomCallStatusEvent

/**
 * Flags such as showNotification and isArchived are stored as integers, not booleans. Each
 * instance gets its own empty callStatusWithoutFiltering list. Because the properties are var,
 * equals and hashCode change after mutation.
 */
data class GroupUserContainer(
    var groupUser: GroupUser?,
    var viewType: Int = 1,
    var totalGroupMembers: Int = 0,
    var totalBannedMembers: Int = 0,
    var showNotification: Int = 1,
    var groupCategory: String = "small",
    var isArchived: Int = 0,
    var groupJoinInviteLink: String = "",
    var willShowGroupJoinUrlToggleButton:Boolean = false,
    var callStatusWithoutFiltering: MutableList<CustomCallStatusEvent> = mutableListOf(),
    var groupInfo: String = "",
    var groupAnnouncement: String = "",
    var willShowGroupInfoEditButton:Boolean = false,
    var willShowGroupAnnouncementEditButton:Boolean = false,
    var messageRestriction: String = "",
    var ackSubEnabled: Boolean = true
)
