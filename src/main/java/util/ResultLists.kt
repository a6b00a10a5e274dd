package util

import app.homescreen.GroupUser

/** Reads the lists that a coroutine step hands on as a plain result. */
object ResultLists {

    /** The group members in [input] (a list of GroupUser), as a new list; empty for anything else. */
    fun groupMembersContainer(input: Any?): MutableList<GroupUser> =
        (input as? List<*>)?.filterIsInstance<GroupUser>()?.toMutableList() ?: mutableListOf()
}
