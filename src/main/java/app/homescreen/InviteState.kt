package app.homescreen

/** Where an invitation to a contact that does not use the app stands. */
enum class InviteState {
    NOT_INVITED, INVITING, INVITED
}
