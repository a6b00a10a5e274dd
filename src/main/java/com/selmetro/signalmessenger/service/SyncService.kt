/*
 * Android service that pulls groups, group members, contacts, the owner's profile videos and
 * linked users from network APIs and writes them into the local database. onStartCommand starts
 * either a full sync (own profile, contacts, paged groups, profile videos, linked users) or a sync
 * of one group. While groups are processed, addMember gathers members who lack a local name or
 * number into three shared collections. refreshMembers then fetches those users on the
 * single-thread executor and adds them to the threads of every group they were seen in. A full
 * sync shuts the executor down and waits for it to finish before the service stops itself.
 */
package com.selmetro.signalmessenger.service

import android.content.Intent
import app.backup.DataHelper
import app.base.BaseService
import app.call.status.ChatHelper
import app.call.status.ErrorLogger.logException
import app.calls2.ConversationManager
import app.calls2.ProfileVideoRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.logging.FileLogger
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.MessageRoutingService
import com.selmetro.signalmessenger.netutils.interfaces.MultipleUserLinkingService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponseInfo
import conversation.group.GroupThreadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class SyncService : BaseService() {
    // Lazy-loaded service interfaces
    private val userService by lazy { networkService.createService(UserService::class.java) as UserService }
    private val groupService by lazy { networkService.createService(GroupService::class.java) as GroupService }
    private val multipleUserLinkingService by lazy { networkService.createService(MultipleUserLinkingService::class.java) as MultipleUserLinkingService }
    private val messageRoutingService by lazy { networkService.createService(MessageRoutingService::class.java) as MessageRoutingService }

    // Lazy-loaded repository dependencies
    private val userRepository by lazy { UserRepository(application, (application as MyApp).database) }
    private val threadRepository by lazy { ConversationManager((application as MyApp).database) }
    private val contactRepository by lazy { ProfileVideoRepository((application as MyApp).database) }
    private val accountSettings by lazy { app.fcmStorage }
    private val receiptRepository by lazy { QuotesRepository((application as MyApp).database) }

    /**
     * One thread, so the MemberRefreshTask and syncGroup coroutines run one after another, never
     * in parallel; shutdownExecutor and onDestroy shut it down.
     */
    private val executorService: ExecutorService = Executors.newFixedThreadPool(1)
    private val contactSyncer by lazy { ContactSyncHelper(application) }

    /**
     * Ids whose details refreshMembers must fetch; as a set, a member seen in several groups is
     * fetched once.
     */
    private val memberIds = HashSet<String>()

    /**
     * Per member, whether refreshMembers asks for the shared key; addMember only ever raises this
     * from false to true.
     */
    private val sharedKeyFlags = HashMap<String, Boolean>()

    /**
     * Member id to the group ids it was seen in, so refreshMembers can add the fetched user to
     * each group thread.
     */
    private val memberGroupIds = HashMap<String, ArrayList<String>>()

    /**
     * Shares the service-instance lock with refreshMembers, so the collections are not changed
     * while a refresh iterates them.
     */
    @Synchronized
    private fun addMember(groupInfo: GroupInfoResponseV2Success, memberID: String, willFetchSharedKey: Boolean, members: MutableList<String>, isNumberEmpty: Boolean) {
        val size = members.size
        // The passed list is the group's member ids; with more than 200 of them, only members
        // whose stored number is empty are queued. For example, in a 250-member group a user
        // unknown locally (isNumberEmpty false) is skipped.
        if (size > 200 && !isNumberEmpty) return


        memberIds.add(memberID)

        // A true flag is kept: seen as true in group A and false in group B, the member stays
        // true.
        if (sharedKeyFlags[memberID] != true) {
            sharedKeyFlags[memberID] = willFetchSharedKey
        }

        if (memberGroupIds[memberID] == null) {
            memberGroupIds[memberID] = ArrayList()
        }

        memberGroupIds[memberID]?.add(groupInfo.groupId)
    }

    /**
     * Intent extras read by onStartCommand to choose between a full sync and a single-group sync.
     */
    companion object {
        const val TAG = "SyncService"
        const val COMMAND_SYNC_ALL = "command.sync.all"
        const val COMMAND_SYNC_FOR_GROUP = "command.sync.for.group"
        const val KEY_GROUP_ID = "key.group.id"
        const val KEY_COMMAND = "key.command"
    }

    /**
     * Requests pages from 1 upward until a page is null or empty, and always returns a non-null
     * list. On an exception it returns the groups of the pages already read, so those are still
     * processed.
     */
    private suspend fun fetchAllGroups(): List<GroupInfoResponseV2Success>? {
        val allGroups = ArrayList<GroupInfoResponseV2Success>()
        var page = 1
        var result: List<GroupInfoResponseV2Success>? = ArrayList()

        try {
            do {
                val response = groupService.getGroupListV2("all", page)
                result = response?.response?.groupInfoList
                // For example, pages 1 and 2 with 50 and 10 groups and an empty page 3 give 60
                // groups and end the loop here.
                if (result.isNullOrEmpty()) break
                allGroups.addAll(result)
                FileLogger.writeToFile(TAG, "Found total group count ${allGroups.size}")
                page++
            } while (result != null && result.isEmpty() == false)
        } catch (e: Exception) {
            FileLogger.writeToFile(TAG, "Group Api Call Error-> ${e.message}")
            return allGroups
        }

        return allGroups
    }

    /**
     * Works out the group's member ids, rebuilds and inserts the thread, then reads the stored row
     * back and applies the server's settings to it.
     */
    private suspend fun processGroupDetails(group: GroupInfoResponseV2Success, user: User?, singleGroupMode: Int = 0) {
        val groupMembers = ArrayList<User>()
        // For "large" groups, members with no stored contact are queued without a shared-key
        // request unless they are in contacts or have an identity key.
        val hasJoinUrl = group.category == "large"

        var thread = threadRepository.getThreadByGroupId(group.groupId)
        var userIds = ArrayList<String>()
        var groupVersion = 0L

        // A thread already marked removed makes no network call: it reuses its stored member ids
        // minus the owner, and stays empty if nothing else is stored.
        if (thread != null && thread.isRemoved == 1) {
            val followedMembers = ArrayList<String>()
            thread.groupMembersUserId?.forEach{
                if(it != user?.userId)  followedMembers.add(it)
            }
            if (followedMembers.isNotEmpty()){
                userIds = followedMembers
            }
        } else {
            groupVersion = thread?.groupVersion ?: 0L
            // The stored version goes to the server; a null response makes the !! throw, which the
            // callers catch.
            val membersResponse = groupService.getGroupMembers(group.groupId, groupVersion)
            val members = membersResponse!!.groupMembersSuccess

            if (!thread?.groupMembersUserId.isNullOrEmpty()) {
                userIds = thread?.groupMembersUserId as ArrayList<String>
            }
            // Ids are only appended when the server version is newer, never removed. For example,
            // stored version 5 with [a, d] and server version 7 with [a, b, c] give [a, d, b, c]
            // and version 7; a server version of 5 or less keeps the stored list and version.
            if (members.groupVersion > groupVersion) {
                for (memberId in members.groupMembers) {
                    if (!userIds.contains(memberId)) {
                        userIds.add(memberId)
                    }
                }
                groupVersion = members.groupVersion
            }
        }

        // Fills groupMembers with the owner and with stored users that have a name and number; all
        // others are queued through addMember.
        addGroupMembers(group, user, hasJoinUrl, groupMembers, userIds)

        val tupleMembers = DataHelper.getUserIds(selectedUsers = groupMembers)
        thread = GroupThreadFactory.createGroupThreadV2(tupleMembers, group, group.memberCount)

        // For a thread that was already removed, the owner was filtered out of userIds above, so
        // it stays removed.
        if (userIds.contains(user?.userId)) {
            thread.isRemoved = 0
        } else {
            thread.isRemoved = 1
            FileLogger.writeToFile(TAG,"Thread: ${thread.name}  Is Removed from Group")
        }

        threadRepository.insertThreadWithMembers(thread)

        // Acknowledgement is on unless the server explicitly turns it off
        val ack = if (group.ackEnabled != false) 1 else 0
        FileLogger.writeToFile(TAG,"UpdateAcklately. GroupId : ${group.groupId} | Ack enabled: $ack")

        // Reads back the stored row after the insert; oldAck is its stored flag, which is compared
        // with the new value below.
        val updatedThread = threadRepository.getThreadForGroup(group.groupId)

        val oldAck = updatedThread.ackEnabled
        // applyPreferences may later overwrite this from the user's own muted preference.
        updatedThread.showNotification = if (!group.isMute) 1 else 0
        updatedThread.joinUrlId = thread.joinUrlId
        updatedThread.groupVersion = groupVersion
        updatedThread.groupMembersUserId = userIds
        updatedThread.groupInformation = group.groupInformation ?: ""
        updatedThread.groupAnnouncement = group.groupAnnouncement ?: ""
        updatedThread.groupBannedMembers = group.bannedMembers
        updatedThread.chatThreadBackgroundImageUrl = group.theme?.groupBackgroundImageUrl ?: ""
        updatedThread.messageRestriction = group.messageRestriction ?: ""
        updatedThread.memberCount = group.memberCount
        updatedThread.ackEnabled = ack

        applyPreferences(updatedThread, group.userPreferences)
        threadRepository.updateThread(updatedThread)

        // A removed thread is always unsubscribed (flag 0), whatever the group's ack setting.
        val subscribeFlag = if (updatedThread.isRemoved == 1) 0 else ack

        ChatHelper.subscribeAckToggle(this, group.groupId, subscribeFlag)

        // Stored receipts of the thread are deleted only when the ack flag changed.
        if (updatedThread.ackEnabled != oldAck) {
            FileLogger.writeToFile(TAG,"Acknoledgement is updated for the group: ${updatedThread.name}");

            receiptRepository.deleteBefore(updatedThread.id)
        }
        FileLogger.writeToFile(TAG,"Permission updated for group: ${updatedThread.name} | Mute Status: ${!group.isMute} | Status Mute : ${group.isMute}")
    }

    /**
     * For each id, the owner adds the owner object, and a stored user with both a name and a
     * number is added as is. Anyone else goes to addMember. The parameter memberIds hides the
     * field of the same name; the field is changed only inside addMember.
     */
    private fun addGroupMembers(group: GroupInfoResponseV2Success, user: User?, hasJoinUrl: Boolean, members: ArrayList<User>, memberIds: MutableList<String>) {
        memberIds.forEach { memberId ->
            if (user?.userId != memberId) {
                var validMember: User? = null
                val existingUser = userRepository.getUserByUserId(memberId)

                if (existingUser != null) {
                    val isWithoutContact = existingUser.name == null || existingUser.number.isNullOrEmpty()
                    if (isWithoutContact) {
                        // Outside large groups this is always true. In a large group, a stored
                        // user without a number who is not in contacts and has no identity key
                        // gets false.
                        val sharedKeyCheck = !hasJoinUrl || existingUser.hasInContact != 0 || existingUser.identityPublicKey != null
                        addMember(group, memberId, sharedKeyCheck, memberIds, existingUser.number.isNullOrEmpty())
                    } else {
                        validMember = existingUser
                    }
                } else {
                    // A user not stored at all gets a shared-key request only outside large
                    // groups.
                    addMember(group, memberId, !hasJoinUrl, memberIds, false)
                }

                validMember?.let { members.add(it) }
            } else {
                user?.let { members.add(it) }
            }
        }
    }


    /**
     * Fetches each queued member with a blocking call, saves the user and links it into its
     * groups. A failure for one member is logged and the loop moves on to the next.
     */
    @Synchronized
    private fun refreshMembers() {
        for (memberId in memberIds) {
            try {
                val response = userService.getUserDetailInfoV2Callable(memberId, sharedKeyFlags[memberId] == true)
                val contactBody = response.execute().body()
                val contact = contactBody?.response

                FileLogger.writeToFile(TAG,"Update User By User ID: $memberId")

                if (contact != null) {
                    val user = DataHelper.userFromContact(contact, contactSyncer)
                    userRepository.saveUser(user)

                    if (sharedKeyFlags[memberId] == true) {
                        // Each member flagged for a shared key launches its own contact sync,
                        // which is not awaited.
                        CoroutineScope(Dispatchers.IO).launch {
                            contactSyncer.syncAllContacts()
                        }
                    }

                    memberGroupIds[memberId]?.forEach { groupId ->
                        val thread = threadRepository.getThreadByGroupId(groupId)
                        // Adds the id of the user built from the contact to the thread's user
                        // list, once per thread.
                        if (thread != null && !thread.userIds.contains(user.id)) {
                            val updatedIds = ArrayList<Long>()
                            updatedIds.addAll(thread.userIds)
                            updatedIds.add(user.id)

                            thread.userIds = updatedIds
                            threadRepository.updateThread(thread)
                            FileLogger.writeToFile(TAG, "Updating thread for group → UserID: ${user.id} → Total Users: ${updatedIds.size}")
                        }
                    }
                }
            } catch (e: Exception) {
                FileLogger.writeToFile(TAG,"Exception while updating user ID: $memberId - ${e.message}")
            }
        }
    }


    /**
     * Returns without a request when no owner user is stored. Each profile video is saved with the
     * status "success", and errors are logged, not rethrown.
     */
    private suspend fun fetchProfileVideos() {
        try {
            FileLogger.writeToFile(TAG,"Call for Profile Video Details.")

            val currentUser = userRepository.getOwnerUser()
            val userId = currentUser?.userId ?: return
            val videoResponse = userService.getUserDetailInfoV2(userId, false)
            FileLogger.writeToFile(TAG,"Profile Video Response updated: ${videoResponse?.response}")
            val videoList = videoResponse?.response?.profileVideos
            if (!videoList.isNullOrEmpty()) {
                val profileVideos = ArrayList<ProfileVideo>()
                videoList.forEach { video ->
                    val profileVideo = ProfileVideo(video.profileUrl, "success", video.talkingAnimation, video.idleAnimation)
                    profileVideos.add(profileVideo)
                }
                contactRepository.saveProfileVideos(profileVideos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.logException(e)
        }
    }

    /**
     * Has no try block of its own, so a failure here reaches the catch in runFullSync.
     */
    private suspend fun fetchLinkedUsers() {
        val response = multipleUserLinkingService.getLinkUserIds()
        val userDetails = response.linkUserResponse.userDetails
        userDetails.forEach { details ->
            val user = DataHelper.userFromDetails(details, contactSyncer)
            FileLogger.writeToFile(TAG,"Updating linked users:: $user")

            userRepository.saveUser(user)
        }
    }

    /**
     * Only preferences the server sent override the thread. For example, muted = true sets
     * showNotification to 0, while a null muted leaves the value set from group.isMute.
     */
    private fun applyPreferences(thread: ConversationThread, info: UserPreferenceGetResponseInfo?) {
        if (info == null) return
            info.archived?.let { thread.isArchived = if (it == true) 1 else 0 }
            info.muted?.let { thread.showNotification = if (it == true) 0 else 1 }
            info.pinned?.let { thread.isPinned = if (it == true) 1 else 0 }
    }

    /**
     * Lets refreshMembers run on the executor thread through submit.
     */
    private inner class MemberRefreshTask : Runnable {
        override fun run() {
            refreshMembers()
        }
    }

    /**
     * Steps run in this order; an exception in any step inside the try skips the steps after it.
     * shutdownExecutor then blocks until a submitted member refresh ends, and only then does the
     * service stop.
     */
    private fun runFullSync() {
        CoroutineScope(Dispatchers.IO).launch {
            FileLogger.writeToFile(TAG,"Start Full Group And Contact Sync.")
            updateOwnProfile()
            try {
                contactSyncer.runContactSync()
                syncGroups()
                fetchProfileVideos()
                fetchLinkedUsers()
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logException(e)
            }
            shutdownExecutor()
            stopSelf()
        }
    }

    /**
     * Runs only when the backup is encrypted; a successful update clears the Wi-Fi-only flag and a
     * failure sets it.
     */
    private suspend fun updateOwnProfile() {
        if (!accountSettings.isBackupEncrypted()) {
            return
        }
        FileLogger.writeToFile(TAG,"Process: Restoring Profile is Started.")
        try {
            val request = UpdateProfileRequest(null, null, null, accountSettings.getBackupHost())
            userService.updateProfile(request)
            accountSettings.setBackupOverWifiOnly(false)
        } catch (e: Exception) {
            accountSettings.setBackupOverWifiOnly(true)
            e.printStackTrace()
            FileLogger.logException(e)
        }
    }

    /**
     * Runs on the executor thread, so it never overlaps a member refresh. The executor is left
     * running here; onDestroy shuts it down.
     */
    private fun syncGroup(groupId: String) {
        CoroutineScope(executorService.asCoroutineDispatcher()).launch {
            try {
                val user = userRepository.getOwnerUser()
                val groupResponse = groupService.getGroupInfoV2(groupId)
                processGroupDetails(groupResponse.groupInfoResponseV2Success, user, 1)
                refreshMembers()
            } catch (e: Throwable) {
                // Failures are ignored; the service stops either way
            }
            stopSelf()
        }
    }

    /**
     * A group that fails is logged and the loop continues, so one bad group does not stop the
     * others.
     */
    private suspend fun syncGroups() {

        FileLogger.writeToFile(TAG,"Process: Group Info Sync is Started.")

        val currentUser = userRepository.getOwnerUser()
        val groups = fetchAllGroups()

        FileLogger.writeToFile(TAG,"Found total group count ${groups?.size}")

        val groupIds = ArrayList<String>()
        if (!groups.isNullOrEmpty()) {
            for (group in groups) {
                FileLogger.writeToFile(TAG,"Found Group ===== ${group.groupName} - ${group.groupId}")

                try {
                    processGroupDetails(group, currentUser)
                } catch (e: Exception) {
                    FileLogger.logException(e)
                }
                groupIds.add(group.groupId)
            }

        }
        // Submitted after every group is processed, so the queue is complete. It runs on the
        // executor thread while runFullSync goes on with profile videos and linked users.
        executorService.submit(MemberRefreshTask())

    }

    private fun shutdownExecutor() {
        FileLogger.writeToFile(TAG,"Shutting down Executor")
        executorService.shutdown()
        try {
            // Waits with no practical time limit until every submitted task has finished.
            executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
            FileLogger.writeToFile(TAG,"Failed to shutdown SyncService - ${e1.message}")
        }
        FileLogger.writeToFile(TAG,"Shutting down Executor :: DONE")
    }

    override fun onCreate() {
        super.onCreate()

        FileLogger.writeToFile(TAG,"SyncService is Created.")

    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets a task already submitted finish but accepts no new ones.
        executorService.shutdown()
        FileLogger.writeToFile(TAG,"SyncService is Destroyed.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A null intent, as on a sticky restart, starts no sync and stops the service. Any command other than a
        // single-group sync runs a full sync.
        if (intent != null) {
            if (intent.getStringExtra(KEY_COMMAND) == COMMAND_SYNC_FOR_GROUP) {
                val groupId = intent.getStringExtra(KEY_GROUP_ID)
                // A missing group id starts no sync and does not stop the service in this call.
                groupId?.let { syncGroup(it) }
            } else {
                runFullSync()
            }
        } else {
            stopSelf(startId)
        }

        // START_STICKY asks the system to restart the service after it is killed, which can
        // deliver the null intent handled above.
        return START_STICKY
    }
}
