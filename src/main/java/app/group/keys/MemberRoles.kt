/*
 * Five role names held as compile-time string constants, read as MemberRoles.OWNER and so on.
 */
package app.group.keys

class MemberRoles {
    companion object {
        const val OWNER = "owner"
        const val ADMIN = "admin"
        const val MEMBER = "member"
        const val VOIP = "voip"
        const val BANNED = "banned"
    }
}
