/*
 * Backs a screen for picking call participants from a conversation thread's members.
 * loadThreadUsers reads the thread on an IO coroutine, drops the owner, loads the remaining users
 * sorted by name then number, keeps a copy in filteredUsers and posts it to users. searchUsers
 * filters that copy by name or number and hides anyone in selectedUsers, which the add and remove
 * methods maintain. createRoom builds a CallSession and asks the network helper for a room,
 * reporting through a fresh LiveData per call. Set conversationThread before loadThreadUsers, and
 * let that load finish before searchUsers has anything to filter.
 */
package com.selmetro.signalmessenger.ui.viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.call.session.CallSession
import app.calls.CallNetworkServiceHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CallUserChooserViewModel @Inject constructor(application: Application) :
    BaseAndroidViewModel(application) {
    companion object {
        private const val TAG = "CallUserChooserViewModel"
    }

    var conversationThread: ConversationThread? = null
    val userRepository: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }
    private val conversationDao: ConversationManager by lazy {
        ConversationManager((application as MyApp).database)
    }
    private val usersLiveData: MutableLiveData<List<User>> = MutableLiveData()
    val users: LiveData<List<User>>
        get() = usersLiveData
    val selectedUsers = ArrayList<User>()
    private var filteredUsers = ArrayList<User>()
    var roomRequest: CallSession? = null

    @Inject
    lateinit var callNetworkServiceHelper: CallNetworkServiceHelper

    /**
     * Compares by id, while add and remove compare by userId.
     */
    fun isUserSelected(user: User): Boolean =
        selectedUsers.any { selectedUser -> selectedUser.id == user.id }

    fun addSelectedUser(userToAdd: User) {
        // Adding a user whose userId is already present is a no-op, so the list holds no duplicate
        // userIds.
        if (!selectedUsers.any { selectedUser -> selectedUser.userId == userToAdd.userId }) {
            selectedUsers.add(userToAdd)
        }
    }

    fun removeSelectedUser(userToRemove: User) {
        if (selectedUsers.any { selectedUser -> selectedUser.userId == userToRemove.userId }) {
            // Removes the stored entry with the matching userId, which need not be the same
            // instance passed in; absent users leave the list unchanged.
            val userToBeRemoved =
                selectedUsers.first { foundUser -> foundUser.userId == userToRemove.userId }
            selectedUsers.remove(userToBeRemoved)
        }
    }

    fun clearSelectedUsers() {
        selectedUsers.clear()
    }

    fun loadThreadUsers() {
        ioCoroutineScope.launch {
            val uniqueFilteredIds = ArrayList<Long>()
            // With no conversationThread the lookup uses -1; if no thread is found, apply yields
            // null, also is skipped and users is never posted.
            conversationDao.getThreadById(conversationThread?.id ?: -1L)
                ?.apply {
                    // Every member of the thread except the current user
                    userIds.forEach { userId ->
                        if (userId != userRepository.getOwnerUser()?.id) {
                            uniqueFilteredIds.add(userId)
                        }
                    }
                }?.also {
                    val sortedUserList = fetchSortedUsers(uniqueFilteredIds)
                    // This copy is the base list every later search filters.
                    filteredUsers = ArrayList(sortedUserList)
                    usersLiveData.postValue(sortedUserList)
                }
        }
    }

    fun createRoom(): LiveData<Resource<JanusCreateRoomResponse>> {
        val result = MutableLiveData<Resource<JanusCreateRoomResponse>>()
        val userId = storage.ownerId
        // participantIdentities for the request come from this session, or an empty list if it is
        // null.
        roomRequest = CallSession(true, userId)
        ioCoroutineScope.launch {
            try {
                // The type is sent as "video", with room size capped at 100 and an empty groupId
                // when no thread is set.
                val response = callNetworkServiceHelper.createRoom(
                    meetingId = "",
                    type = "VIDEO".lowercase(Locale.getDefault()),
                    participantIdentities = roomRequest?.participantIdentities ?: emptyList(),
                    maxParticipantSize = 100,
                    groupId = conversationThread?.groupId ?: ""
                )
                result.postValue(Resource.Success(response))
            } catch (throwable: Throwable) {
                // Any throwable becomes a plain Exception carrying only its message, so its type
                // and stack are lost.
                result.postValue(Resource.Failure(Exception(throwable.message)))
            }
        }
        return result
    }

    fun searchUsers(newText: String?) {
        // The selection is snapshotted on the calling thread, so changes made while the search
        // runs do not affect its result.
        val selected = ArrayList(selectedUsers)
        ioCoroutineScope.launch {
            // Null or empty text shows every loaded user not yet selected.
            if (newText.isNullOrEmpty()) {
                usersLiveData.postValue(filteredUsers.filter { user -> selected.none { it.id == user.id } })
            } else {
                val filtered = filteredUsers.filter { user ->
                    (containsIgnoreCase(user.name, newText) || containsIgnoreCase(
                        user.number,
                        newText
                    )) && selected.none { it.id == user.id }
                }
                usersLiveData.postValue(filtered)
            }
        }
    }

    private suspend fun fetchSortedUsers(userIdList: List<Long>): List<User> {
        val optimizedList = userRepository.loadUsersByIdsForOwner(userIdList)
        // Users sharing a name are ordered by number: ("Ann","2"), ("Ann","1"), ("Bob","0") become
        // Ann 1, Ann 2, Bob 0.
        return ArrayList(optimizedList.sortedWith(compareBy({ it.name }, { it.number })))
    }

    fun getSelectedUserIds(): ArrayList<Long> {
        val userIds = ArrayList<Long>()
        selectedUsers.forEach { user ->
            userIds.add(user.id)
        }
        return userIds
    }

    val selectedUserCount get() = selectedUsers.size

    fun isSelectionEmpty() = selectedUsers.isEmpty()

    fun hasSelectedUsers() = selectedUsers.isNotEmpty()

    private fun containsIgnoreCase(str: String?, sub: String) =
        str?.lowercase(Locale.US)?.contains(sub.lowercase(Locale.US)) ?: false

    fun getDispatchCode(dispatchState: DispatchState) = when (dispatchState) {
        // Cached maps to 6 and every other state to 0.
        DispatchState.Cached -> 6
        else -> 0
    }

    fun newUuid(): String {
        // Returns a new random UUID string on each call.
        return UUID.randomUUID().toString()
    }
}
