/*
 * Backs a conversation details screen by loading a thread's members, reporting block and mute
 * state, and opening or creating a one-to-one thread. Work runs in ioCoroutineScope and results
 * come back through LiveData: statusResult carries block state, events carries a thread to open,
 * and the other calls each return their own fresh LiveData. The thread field must be set before
 * any method that reads it. refreshThread fills members, userMap and nonOwnerUsers, and those feed
 * getUserById, getNonOwnerIds and the cached link ids.
 */
package app.conversation

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

import app.backup.DataHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.homescreen.ConversationSummary
import app.homescreen.ConversationUpdate
import app.mute.ConversationPreferenceRepository

import kotlinx.coroutines.launch

class ConversationDetailsViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    val app by lazy { application }
    private val useCase by lazy { ConversationPreferenceRepository(app as MyApp) }

    /**
     * Keyed by User.userId and filled only by refreshUsers, so getUserById returns null until
     * refreshThread has run and its coroutine has finished.
     */
    private val userMap = HashMap<String, User>()


    val threadRepository by lazy { ConversationManager((app as MyApp).database) }

    /**
     * Must be assigned before getConversationThreadLive, findOwner, the block methods,
     * countBlocked, or loadMembers with an empty members list, or lateinit access throws.
     */
    lateinit var thread: ConversationThread
    var items = ArrayList<ConversationSummary>()

    private var nonOwnerUsers = ArrayList<User>()
    /**
     * Cache for getMemberIds; it is replaced wholesale by loadMembers and never cleared.
     */
    private var linkMemberIds = listOf<String>()

    val userRepository by lazy { UserRepository(application, (app as MyApp).database) }

    var members = listOf<User>()
    /**
     * Set as a side effect by countBlocked to a member who is not the current user; null until
     * that runs.
     */
    var currentUser: User? = null
    private val preferenceService: UserPreferenceService by lazy {
        networkService.createService(
            UserPreferenceService::class.java
        ) as UserPreferenceService
    }
    /**
     * Carries STATE_ON or STATE_OFF from toggleBlock and countBlocked, or a Failure with a
     * localized message when a block change fails.
     */
    private val statusResult = MutableLiveData<Resource<Int>>()
    private val events = MutableLiveData<ExtendedConversationThread>()

    fun getStatusLiveData(): LiveData<Resource<Int>> = statusResult

    fun getConversationThreadLive(): LiveData<ConversationThread> {
        return threadRepository.observeThread(thread.id)

    }

    /**
     * Each call returns a new LiveData that receives a single value, posted from the IO scope once
     * the repository has evaluated the thread.
     */
    fun evaluateConversation(conversationThread: ConversationThread): LiveData<ConversationUpdate> {
        val liveData = MutableLiveData<ConversationUpdate>()
        ioCoroutineScope.launch {

            liveData.postValue(
                useCase.evaluateThread(
                    userRepository, conversationThread.id
                )
            )


        }
        return liveData
    }

    fun updateMuteSetting(
        muted: Boolean,
        conversationThread: ConversationThread
    ): LiveData<Int> {
        val result = MutableLiveData<Int>()
        ioCoroutineScope.launch {


            // Unmuting refreshes thread membership, while muting refreshes the conversation; the
            // result is posted as is.
            val res = if (!muted) {
                useCase.refreshThreadMembership(userRepository, conversationThread.id)
            } else
                useCase.refreshConversation(userRepository, conversationThread.id)


            result.postValue(res)

        }
        return result
    }

    fun getEvents(): LiveData<ExtendedConversationThread> = events

    /**
     * Builds the member id list from the current user's linked owner record plus the chosen user,
     * then posts the found or new thread with the call flags so the observer can open it.
     */
    fun startConversationWith(user: User, audioCall: Boolean, videoCall: Boolean) {
        ioCoroutineScope.launch {
            val currentUser = userRepository.getCurrentUser()
            val owner = userRepository.getUserByUserId(currentUser.linkId!!)

            val result = ArrayList<User>().apply {
                add(user)
            }
            val members = DataHelper.getUserIds(owner, result)

            val thread = findOrCreateThread(user.name, user.picture, members)

            // If no thread can be found or read back, nothing is posted and observers see no
            // event.
            if (thread != null)
                events.postValue(
                    ExtendedConversationThread(
                        thread,
                        audioCall,
                        videoCall
                    )
                )


        }

    }

    /**
     * Reuses the first thread already holding these user ids. Otherwise it inserts one, sets its
     * notification flag and reads it back again, so the returned object reflects the update. It
     * returns null only if the read after insert finds nothing.
     */
    suspend fun findOrCreateThread(
        name: String?,
        picture: String?,
        selectedUsers: List<Long>
    ): ConversationThread? {
        val existing = threadRepository.getThreadsByUserIds(selectedUsers)
        return if (existing.isNotEmpty()) {
            existing[0]
        } else {
            val newThread = ConversationThread(
                name,
                picture,
                selectedUsers
            )
            val threadId = threadRepository.insertThreadWithMembers(newThread)
            val createdThreadDetails = threadRepository.getThreadById(threadId)
            if (createdThreadDetails != null) {
                // Example: for members [5, 9] where user 9 is a non-owner with muted == 1,
                // hasMutedMember is true and showNotification becomes 0; with no such member it is
                // 1.
                createdThreadDetails.showNotification = if (!hasMutedMember(selectedUsers)) 1 else 0
                threadRepository.updateThread(createdThreadDetails)
            }
            threadRepository.getThreadById(
                threadId
            )
        }
    }

    private suspend fun hasMutedMember(members: List<Long>): Boolean {


        members.forEach {

            val user = userRepository.getUserById(it)
            if (user != null) {
                // Owners are skipped, so an owner's mute flag never affects the result; unknown
                // ids are ignored.
                if (!user.owner && user.muted == 1)
                    return true
            }

        }
        return false
    }

    fun isThreadEditable(thread: ConversationThread): Boolean {
        return useCase.isThreadAllowed(thread)
    }

    fun isArchived(thread: ConversationThread): Boolean {
        return thread.isArchived == 1
    }

    // Returns the first member whose owner flag is not set
    suspend fun findOwner(): User? {

        thread.userIds.forEach {

            val user = userRepository.getUserById(it)
            if (!user?.owner!!)
                return user

        }
        return null
    }

    /**
     * Loads only while the cache is empty, so an empty result makes every later call reload.
     */
    suspend fun getMemberIds(): List<String> {
        if (linkMemberIds.isNotEmpty())
            return linkMemberIds

        loadMembers()
        return linkMemberIds

    }


    /**
     * Checks every member except the current user's linked record and reports true on the first
     * with blocked == 1.
     */
    private suspend fun hasBlockedUser(): Boolean {

        val currentUser = userRepository.getCurrentUser()
        val currentUserId = userRepository.getUserByUserId(currentUser.linkId!!)

        for (it in thread.userIds as ArrayList<Long>) {
            if (it != currentUserId?.id) {
                val user = userRepository.getUserById(it)
                if (user != null) {
                    if (user.blocked == 1)
                        return true
                }
            }
            currentUser.id
        }
        return false
    }


    fun getUserById(id: String): User? {
        return userMap[id]
    }

    /**
     * Rebuilds the map and the non-owner list from a fresh load, then derives link ids; since
     * members is now filled, loadMembers will not reload it.
     */
    private suspend fun refreshUsers(conversationThread: ConversationThread) {
        members = userRepository.loadUsersByIds(conversationThread.userIds)

        nonOwnerUsers.clear()
        userMap.clear()
        members.forEach {
            userMap[it.userId!!] = it

            if (!it.owner)
                nonOwnerUsers.add(it)

        }

        loadMembers()

    }


    /**
     * For each member whose linkId differs from storage.ownerLinkId, it gathers that member's link
     * ids. Any throwable is swallowed, which leaves the previous linkMemberIds in place.
     */
    suspend fun loadMembers() {

        try {
            if (members.isEmpty())
                members = userRepository.loadUsersByIds(thread.userIds)

            val ids = ArrayList<String>()
            members.forEach {

                if (it.linkId != storage.ownerLinkId)
                    ids.addAll(userRepository.getLinkIds(it.linkId!!))


            }
            linkMemberIds = ids
        } catch (ignore: Throwable) {

        }

    }

    fun refreshThread(thread: ConversationThread) {
        ioCoroutineScope.launch {
            refreshUsers(thread)
        }

    }

    /**
     * Blocks when no member is blocked and unblocks otherwise; the posted success value is the new
     * state, STATE_ON after blocking and STATE_OFF after unblocking.
     */
    fun toggleBlock() {

        ioCoroutineScope.launch {
            val isBlocked = hasBlockedUser()
            if (!isBlocked) {
                val success = blockUser()
                if (success)
                    statusResult.postValue(Resource.Success(STATE_ON))
                else
                    statusResult.postValue(
                        Resource.Failure(
                            Exception(
                                app.getString(
                                    R.string.something_went_wrong
                                )
                            )
                        )
                    )


            } else {
                val success = unblockUser()
                if (success)
                    statusResult.postValue(Resource.Success(STATE_OFF))
                else
                    statusResult.postValue(
                        Resource.Failure(
                            Exception(
                                app.getString(
                                    R.string.something_went_wrong
                                )
                            )
                        )
                    )
            }
        }
    }

    /**
     * Tries members other than the current user in order and stops after the first successful
     * remote block. A failed remote call moves on to the next member, but a missing user or userId
     * ends the attempt with false.
     */
    private suspend fun blockUser(): Boolean {


        val currentUser = userRepository.getCurrentUser()
        val currentUserId = userRepository.getUserByUserId(currentUser.linkId!!)

        for (it in thread.userIds as ArrayList<Long>) {
            if (it != currentUserId?.id) {

                // A user missing from the local store aborts the whole loop rather than skipping
                // to the next member.
                val user = userRepository.getUserById(it) ?: return false
                val userId = user.userId ?: return false
                val success = blockRemote(userId)
                if (success) {
                    user.blocked = 1
                    user.name

                    // The local blocked flag is written only after the server accepted the change,
                    // so local state follows the remote result.
                    userRepository.upsertUserWithLinkSync(user)


                    return true
                }
            }
            currentUser.id
        }

        return false

    }

    private suspend fun unblockUser(): Boolean {


        val currentUser = userRepository.getCurrentUser()
        val currentUserId = userRepository.getUserByUserId(currentUser.linkId!!)

        for (it in thread.userIds as ArrayList<Long>) {
            if (it != currentUserId?.id) {

                val user = userRepository.getUserById(it) ?: return false
                val userId = user.userId ?: return false
                // Only a blocked member is unblocked; the others are passed over.
                if (user.blocked != 1) continue
                val success = unblockRemote(userId)
                if (success) {
                    user.blocked = 0
                    user.name

                    userRepository.upsertUserWithLinkSync(user)


                    return true
                }
            }
            currentUser.id
        }

        return false

    }

    /**
     * Success requires the response message to match this exact text; any other message or any
     * exception yields false.
     */
    private suspend fun blockRemote(userId: String): Boolean {

        val body = UserPreferenceRequestBody(
            UserPreferenceData(
                blocked = true
            )
        )

        try {

            val response = preferenceService.updateUserPreference(
                UserPreferenceTargetType.USER,
                userId,
                body
            )
            // A change in the server's wording would make every call report failure even when the
            // update was applied.
            return response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return false


    }

    /**
     * Mirrors blockRemote with blocked = false and the same exact-message test for success.
     */
    private suspend fun unblockRemote(userId: String): Boolean {

        val body = UserPreferenceRequestBody(
            UserPreferenceData(
                blocked = false
            )
        )

        try {

            val response = preferenceService.updateUserPreference(
                UserPreferenceTargetType.USER,
                userId,
                body
            )
            return response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        return false


    }

    /**
     * Posts whether any member other than the current user is blocked. Example: userIds [1, 2, 3]
     * with 1 as the current user and 2 blocked leaves currentUser as user 2, stops the loop and
     * posts STATE_ON.
     */
    fun countBlocked() {

        ioCoroutineScope.launch {

            val currentUser = userRepository.getCurrentUser()
            val currentUserId = userRepository.getUserByUserId(currentUser.linkId!!)
            var found = false
            for (it in thread.userIds as ArrayList<Long>) {
                if (it != currentUserId?.id) {
                    val user = userRepository.getUserById(it)
                    if (user != null)
                        this@ConversationDetailsViewModel.currentUser = user

                    if (user != null) {
                        if (user.blocked == 1) {
                            found = true
                            break
                        }
                    }

                }
                currentUser.id
            }
            statusResult.postValue(Resource.Success(if (found) STATE_ON else STATE_OFF))
        }
    }

    /**
     * Built from nonOwnerUsers, so it is empty until refreshThread has completed; a non-owner with
     * a null userId throws here.
     */
    fun getNonOwnerIds(): List<String> {
        val ids = ArrayList<String>()
        nonOwnerUsers.forEach {
            ids.add(it.userId!!)
        }
        return ids
    }


    companion object {
        const val TAG = "ConversationDetailsView"
        /**
         * The values posted in statusResult as Resource.Success data to mean blocked (1) or not
         * blocked (0).
         */
        const val STATE_ON = 1
        const val STATE_OFF = 0
    }


}
