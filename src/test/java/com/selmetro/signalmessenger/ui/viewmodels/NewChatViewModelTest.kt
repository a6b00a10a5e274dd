/*
 * Drives NewChatViewModel against the StandInApi rule's server and the app database, reading its
 * LiveData results through await. contact inserts a user marked as a phone contact, with a given
 * signed-up flag and zero invites, and stores the generated row id back on it. The cases cover the
 * sectioned contact list with a successful SMS invite that persists, an invite that fails and
 * stores nothing, and a profile update whose email reaches the server.
 */
package com.selmetro.signalmessenger.ui.viewmodels

import app.homescreen.InviteState
import app.homescreen.UserContainerType
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.StandInApi
import testsupport.await
import testsupport.signIn

/** The new-chat screen's contact list (contacts on the app, phone contacts to invite) and the SMS invite. */
@RunWith(RobolectricTestRunner::class)
class NewChatViewModelTest {
    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    /**
     * linkId is copied from userId, and insertUser's returned row id becomes id, so later checks
     * can compare these ids with the listed rows.
     */
    private fun contact(name: String, signedUp: Int) = User(name, "u-$name", "+1555$name").apply {
        linkId = userId
        hasInContact = 1
        this.signedUp = signedUp
        inviteCount = 0
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    @Test
    fun contactsAreListedAndAnInvitedContactShowsAsInvited() {
        signIn(app, server, "+15550201")
        app.persistenceStorage.setOwnerLinkId("u-me")
        // This contact shares the owner's link id and does not appear among the listed rows, which
        // hold only ann and bob.
        contact("me", 1)
        val ann = contact("ann", 1)
        val bob = contact("bob", 0)

        val viewModel = NewChatViewModel(app)
        viewModel.refreshAll()
        val rows = await(viewModel.contactsLiveData)
        // The expected rows are a header, ann as an on-app contact, a header, then bob to invite,
        // so index 3 is always bob's row.
        assertEquals(
            listOf(UserContainerType.SECTION, UserContainerType.IN_COMM_CHAT_CONTACT, UserContainerType.SECTION, UserContainerType.NOT_COMM_CHAT_CONTACT),
            rows.map { it.userContainerType }
        )
        assertEquals(listOf(ann.id, bob.id), rows.mapNotNull { it.user?.id })
        assertEquals(InviteState.NOT_INVITED, rows[3].inviteState)

        // A successful invite returns the user with inviteCount raised from 0 to 1 and leaves no
        // invite pending.
        val invited = await(viewModel.inviteUser(rows[3].user!!)) as Resource.Success
        assertEquals(1, invited.data.inviteCount)
        assertTrue(viewModel.pendingInviteIds.isEmpty())
        val again = NewChatViewModel(app)
        again.refreshAll()
        // A new view model that reads the database again shows bob as invited, so the count was
        // stored and not only kept in memory.
        assertEquals(InviteState.INVITED, await(again.contactsLiveData)[3].inviteState)
    }

    @Test
    fun failedInviteIsReportedAndNothingIsStored() {
        val bob = contact("bob", 0)
        val failure = await(NewChatViewModel(app).inviteUser(bob))
        assertTrue(failure is Resource.Failure)
        // After the failure the database still holds bob as the only not-signed-up user, with an
        // invite count of 0.
        assertEquals(0, runBlocking(Dispatchers.IO) { app.database.getUserDao().getNotSignedUpUsers() }.single().inviteCount)
    }

    @Test
    fun aChangedEmailStaysWhenThePictureIsRemovedLater() {
        signIn(app, server, "+15550202")
        User("Me", "u-me", "+15550202").apply {
            owner = true
            email = "old@example.com"
            id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
        }
        val viewModel = NewChatViewModel(app)
        // The update must succeed and checkProfileResult must then report true; after that, the
        // server's user with this phone holds the new email.
        assertTrue(await(viewModel.updateProfile(app, "Me", "new@example.com", "", true, true, "")) is Resource.Success)
        assertTrue(await(viewModel.checkProfileResult()))
        assertEquals("new@example.com", server.users.values.single { it.phone == "+15550202" }.profile.get("email").asString)
    }
}
