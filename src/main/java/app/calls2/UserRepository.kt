/*
 * Wraps the user DAO of AppDatabase: most methods forward one query, and a few reshape or merge
 * the results. Bulk lookups split their id lists into chunks of at most 999 and join the chunk
 * results. If any chunk fails, they log the error and return an empty list. saveUser is the main
 * write path. It takes a name from the device contacts, merges the incoming user with the stored
 * row under a lock on this instance, then calls upsertUserWithLinkSync, which also renames
 * matching conversation threads. A constraint failure on that path falls back to
 * replaceExistingUser. The owner row from getOwnerUser feeds the display-name, profile-update and
 * thread-renaming logic.
 */
package app.calls2

import android.app.Application
import android.database.sqlite.SQLiteConstraintException
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.auth.PreferenceStorage
import app.config.ContactSyncHelper
import app.logging.FileLogger
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.database.entities.UserWithConversationThread
import relay.RelayUserInfo
import time.TimeSource

class UserRepository(
    val application: Application,
    private val database: AppDatabase
) {
    /**
     * Built on first use. It supplies ownerLinkId, which saveUser compares against and
     * loadUsersByIdsForOwner passes into every chunk query.
     */
    private val storage by lazy { PreferenceStorage(application) }
    /**
     * Built on first use. The cast throws ClassCastException at that moment if the Application is
     * not a MyApp.
     */
    private val contactResolver: ContactSyncHelper by lazy {
        ContactSyncHelper(application as MyApp)
    }

    suspend fun getUserById(id: Long): User? {
        return database.getUserDao().getUserById(id)
    }

    suspend fun removeUserByUserId(userId:String){
        // Forwards to the DAO's unblockUser query rather than a delete query.
        database.getUserDao().unblockUser(userId)
    }

    suspend fun removeUserByKey(key: String) {
        database.getUserDao().deleteUserByLocalId(key)
    }

    suspend fun getUserByPhone(number: String): User? {
        return database.getUserDao().getUserByPhoneNumberAsync(number)
    }

    /**
     * Returns the DAO's observeBlockedUsers stream.
     */
    fun observeContacts()= database.getUserDao().observeBlockedUsers()

    fun observeOwnerUsers(): LiveData<List<User>> =
        database.getUserDao().observeNonOwnerUsers()

    fun observeOwnerUser(): LiveData<User> =
        database.getUserDao().observeOwnerUser()

    fun getNumberByUserId(userId: String) = database.getUserDao().getLinkId(userId)

    suspend fun getNumberByLinkId(linkId: String) = database.getUserDao().getLinkIdAsync(linkId)


    suspend fun getDisplayName(userId: String?): String? {
        val ownerUser: User? = getOwnerUser()
        var name: String? = null

        val fetchedUser = database.getUserDao().findUserByUserId(userId)
        // Numbers are compared before any name is used, so a row whose number equals the owner's
        // reads as the localized "you" string. Failing that, the row's own name is returned, and
        // the result stays null when neither branch applies.
        if (ownerUser != null && ownerUser.number == fetchedUser?.number) {
            name = application.getString(R.string.you)
        } else if (fetchedUser != null) {
            name = fetchedUser.name
        }
        return name
    }
    /** The signed-in owner; its row is written at sign-in, before any caller runs. */
    fun getCurrentUser(): User = database.getUserDao().getOwnerUserSync()

    suspend fun getAllUsers(): List<User>? {
        return database.getUserDao().getAllNonOwnerUsers()
    }

    suspend fun getUserCount(): Long {
        // Returns whatever the DAO's getOwnerLocalId query yields.
        return database.getUserDao().getOwnerLocalId()

    }

    suspend fun getIdByLinkId(linkId: String):Long? {
        return database.getUserDao().getLocalIdByLinkId(linkId)
    }

    suspend fun getActiveUsers():List<User>{
        // Backed by the DAO's getNotSignedUpUsers query.
        return database.getUserDao().getNotSignedUpUsers()
    }
    suspend fun getLinkIds(linkId:String):List<String>{
        return database.getUserDao().getUserIdsByLinkId(linkId)
    }

 fun getMentionedUserIds(mentionedUserList: ArrayList<String>): List<String> {
        return  database.getUserDao().getUserIdsMentioned(mentionedUserList)

    }

    // Queries in chunks of at most 999 ids; on any error an empty list is returned.
    suspend fun getIdsByLinkIds(linkIds: List<String>): List<Long> {
        val finalRes: ArrayList<Long> = ArrayList()
        try {
            // Working on a copy leaves the caller's list untouched. An empty input still runs the
            // loop once, so one query is made with an empty list.
            var listTemp: MutableList<String> = linkIds.toMutableList()
            do {
                // The chunks for 2500 ids are 999, 999 and 502, so the DAO is queried three times
                // and the results are appended in input order.
                if (listTemp.size <= 999) {
                    finalRes.addAll(database.getUserDao().getLocalIdsByUserIds(listTemp))
                    listTemp.clear()
                } else {
                    finalRes.addAll(
                        database.getUserDao().getLocalIdsByUserIds(listTemp.subList(0, 999))
                    )
                    // The remainder is a subList view over the previous list, so each pass drops
                    // the first 999 entries without copying them.
                    listTemp = listTemp.subList(999, listTemp.size)
                }
            } while (listTemp.size > 0)
        } catch (e: Exception) {
            // Clearing here discards chunks that already succeeded, so callers see either the
            // complete result or an empty one.
            finalRes.clear()
            FileLogger.getInstance().logException(
                this,
                e
            )
        }
        return finalRes
    }


    /**
     * Uses the same chunking as getIdsByLinkIds and passes the owner's link id from storage with
     * every chunk.
     */
    suspend fun loadUsersByIdsForOwner(userIds: List<Long>): List<User> {
        val finalRes: ArrayList<User> = ArrayList()
        try {
            var listTemp: MutableList<Long> = userIds.toMutableList()
            do {
                if (listTemp.size <= 999) {
                    finalRes.addAll(
                        database.getUserDao()
                            .getNonOwnerUsersByIds(listTemp, storage.ownerLinkId)
                    )
                    listTemp.clear()

                } else {
                    finalRes.addAll(
                        database.getUserDao()
                            .getNonOwnerUsersByIds(listTemp.subList(0, 999), storage.ownerLinkId)
                    )
                    listTemp = listTemp.subList(999, listTemp.size)
                }
            } while (listTemp.size > 0)
        } catch (e: Exception) {
            finalRes.clear()
            FileLogger.getInstance().logException(
                this,
                e
            )
        }

        return finalRes
    }

    /**
     * Chunks the strings the same way and resolves each chunk with getUsersByUserIds.
     */
    suspend fun loadUsersByNumbers(userIds: List<String>): List<User> {
        val finalRes: ArrayList<User> = ArrayList()
        try {
            var listTemp: MutableList<String> = userIds.toMutableList()
            do {
                if (listTemp.size <= 999) {
                    finalRes.addAll(database.getUserDao().getUsersByUserIds(listTemp))
                    listTemp.clear()
                } else {
                    finalRes.addAll(
                        database.getUserDao().getUsersByUserIds(listTemp.subList(0, 999))
                    )
                    listTemp = listTemp.subList(999, listTemp.size)
                }
            } while (listTemp.size > 0)
        } catch (e: Exception) {
            finalRes.clear()
            FileLogger.getInstance().logException(
                this,
                e
            )
        }
        return finalRes
    }

    /**
     * Chunks local ids the same way and resolves each chunk with getUsersByIds.
     */
    suspend fun loadUsersByIds(userIds: List<Long>): List<User> {
        val finalRes: ArrayList<User> = ArrayList()
        try {
            var listTemp: MutableList<Long> = userIds.toMutableList()
            do {
                if (listTemp.size <= 999) {
                    finalRes.addAll(database.getUserDao().getUsersByIds(listTemp))
                    listTemp.clear()
                } else {
                    finalRes.addAll(database.getUserDao().getUsersByIds(listTemp.subList(0, 999)))
                    listTemp = listTemp.subList(999, listTemp.size)
                }
            } while (listTemp.size > 0)
        } catch (e: Exception) {
            finalRes.clear()
            FileLogger.getInstance().logException(
                this,
                e
            )
        }
        return finalRes
    }

    fun getUsersForUser(userId: String): List<User> {
        return database.getUserDao().getUsersByUserId(userId)

    }
    suspend fun updateOwnProfile(user: User) {

        // Only name, picture and userAnnouncement are copied from the argument onto the stored
        // owner row. If no owner row exists, nothing is written.
        val ownerUser = getOwnerUser()

        ownerUser?.let { entity ->
            entity.name = user.name
            entity.picture = user.picture
            entity.userAnnouncement = user.userAnnouncement
            database.getUserDao().updateUser(entity)
        }
    }



   suspend fun removeUserByLinkId(userId: String) {
        database.getUserDao().deleteUserByUserIdAsync(userId)
    }

    suspend fun removeUserRecord(localId: String) {
        database.getUserDao().deleteUserByLocalId(localId)
    }

    fun getUserByUserId(userId: String): User? {
        return database.getUserDao().getUserByUserIdSync(userId)
    }

    /** The user a mention (@[userId]) names, or null when none is stored. */
    fun findUser(userId: String): User? = getUserByUserId(userId)


 suspend fun getUserWithConversation(userId: Long): UserWithConversationThread? {
     return database.getUserDao().getUserWithThreadById(userId)
    }


    suspend fun getRegisteredUsers(): List<User> {
        return database.getUserDao().getNotSignedUpContactUsers()
    }
    suspend fun getUsersList(): List<User> {
        return database.getUserDao().getAllSignedUpUsers()
    }

    fun getUserKey(userId: String)
            = database.getUserDao().getUserPicture(userId)

    fun getOwnerUser(): User? {
        // Runs the same DAO call as getCurrentUser but is typed nullable. getDisplayName,
        // updateOwnProfile and upsertUserWithLinkSync rely on it and tolerate a missing owner.
        return database.getUserDao().getOwnerUserSync()
    }

   /**
    * Uses the same 999-id chunking and all-or-empty failure handling, collecting RelayUserInfo
    * rows from getOwnerAndUserIds.
    */
   suspend fun loadByIdsInBatches(userIds: List<Long>): List<RelayUserInfo> {
        val finalRes = ArrayList<RelayUserInfo>()
        try {
            var listTemp = userIds.toMutableList()
            do {
                if (listTemp.size <= 999) {
                    database.let {
                        finalRes.addAll(
                            database
                                .getUserDao().getOwnerAndUserIds(listTemp)
                        )
                    }
                    listTemp.clear()
                } else {
                    database.let {
                        finalRes.addAll(
                            database.getUserDao()
                                .getOwnerAndUserIds(listTemp.subList(0, 999))
                        )
                       listTemp = listTemp.subList(999, listTemp.size)
                    }
                }
            } while (listTemp.size > 0)
        } catch (e: Exception) {
            finalRes.clear()
            FileLogger.getInstance().logException(
                this,
                e
            )
        }
        return finalRes
    }

    fun observeAllUsers(): LiveData<List<User>> {
        return database.getUserDao().observeAllUsers()
    }

    fun saveUser(user: User) {

        // For a non-owner whose link id differs from the owner's, a name found in the device
        // contacts by number replaces the incoming name. This lookup runs outside the lock below.
        if (!user.owner && storage.ownerLinkId != user.linkId) {
              val existingName = contactResolver.findDisplayName(user.number)
                user.name = existingName?:user.name
            }
        // The lock makes the find-then-insert-or-update sequence run one call at a time on this
        // repository instance.
        synchronized(this) {
        try {

                // A null userId is looked up as an empty string.
                val existingUser = getUserByUserId(user.userId ?: "")
                if (existingUser ==null) {
                    // The new row's id from the insert is written back into the caller's User
                    // object, along with both timestamps.
                    user.id = database.getUserDao().insertUser(user.also {
                        it.createdAt = TimeSource.Clock.now()
                        it.modifiedAt = TimeSource.Clock.now()
                    })
                } else {
                    // Keeps the stored id and createdAt so the update targets the existing row and
                    // preserves its creation time.
                    user.id = existingUser.id
                    user.createdAt = existingUser.createdAt
                    user.modifiedAt = TimeSource.Clock.now()
                    if(user.linkId.isNullOrEmpty())
                        user.linkId = existingUser.linkId
                    // A zero counts as missing, like null. For example, incoming device_id 0 with
                    // stored 3 saves 3, while incoming 5 saves 5. regId and signedPrekeyId follow
                    // the same rule.
                    if(user.device_id != null) {
                        if (user.device_id == 0)
                            user.device_id = existingUser.device_id
                    } else user.device_id = existingUser.device_id

                    if(user.regId != null) {
                        if (user.regId == 0)
                            user.regId = existingUser.regId
                    } else user.regId = existingUser.regId

                    // Empty or null key strings are filled from the stored row, so a partial
                    // update never blanks stored keys.
                    if(user.identityPublicKey.isNullOrEmpty())
                        user.identityPublicKey = existingUser.identityPublicKey
                    if(user.signedPreKey.isNullOrEmpty())
                        user.signedPreKey = existingUser.signedPreKey
                    if(user.signedPrekeyId != null) {
                        if (user.signedPrekeyId == 0)
                            user.signedPrekeyId = existingUser.signedPrekeyId
                    } else user.signedPrekeyId = existingUser.signedPrekeyId
                    if(user.signedPreKeySignature.isNullOrEmpty())
                        user.signedPreKeySignature = existingUser.signedPreKeySignature

                    // The owner flag can only be set here, never cleared: a false incoming flag
                    // takes the stored value.
                    if (!user.owner)
                        user.owner = existingUser.owner

                    upsertUserWithLinkSync(user)
                }
        } catch (e: SQLiteConstraintException) {
            // Reached when the insert or upsertUserWithLinkSync hits a unique or other SQLite
            // constraint. upsertUserWithLinkSync rethrows exactly this exception type so that it
            // lands here.
            replaceExistingUser(user)
        }
    }


    }

    /**
     * Removes rows by userId, then reuses the id of a row found by phone number and updates it. If
     * no row has that number, nothing is written after the delete.
     */
    private fun replaceExistingUser(user: User) {
        user.userId?.let {
            database.getUserDao().deleteUserByUserId(it)
        }
        user.number?.let {
            database.getUserDao().getUserByPhoneNumberSync(it)
                ?.let { it1 ->
                  user.id =  it1.id
                    // A SQLiteConstraintException from this call is not caught here, so it
                    // propagates out of saveUser.
                    upsertUserWithLinkSync(user)
                }
        }
    }
    fun isUserPresent(userId: String): Boolean {
        // The lambda is built and invoked at once. Only a stored flag of exactly 1 yields true;
        // null or any other value yields false.
        return  database.getUserDao().getInContactFlag(userId).let { flag->{
            flag!=null && flag==1
        }}()
    }


   suspend fun getConversationsPaged(
        keyword: String,
        included: Boolean = true,
        pageSize: Int = -1,
        pageNumber: Int = 0
    ): List<UserWithConversationThread> {
        // A pageSize of -1 selects the unpaged name search. Any other value runs the paged query
        // with pageSize and pageNumber. In both cases included becomes 1 or 0, and the third
        // argument is always 1.
        return if(pageSize==-1)
        database.getUserDao().searchUsersWithConversationThreadByName(keyword, if(included) 1 else 0, 1)
        else database.getUserDao().searchUsersWithConversationThread(keyword, if(included) 1 else 0, 1, pageSize, pageNumber)

    }


    suspend fun getUserByNumber(userId: String) = database.getUserDao().getUserByUserIdAsync(userId)

    suspend fun getUsersByNumbers(userIds: String) = database.getUserDao().getUsersByLocalContactId(userIds)

    suspend fun getUsersByKey(key: String): List<User> {
        return database.getUserDao().getUsersByLocalContactId(key)
    }

    suspend fun searchUsersWithConversations(
        ownerNumber: String,
        keyword: String,
        excludeIds: List<String>,
        offset: Int = 0,
        limit: Int = -1
    ) = database.getUserDao().searchAllInChatUsersExceptMembers(keyword, ownerNumber, excludeIds,offset,limit)

    fun searchUsersByKeyword(
        keyword: String,
        included: Boolean = true,
        ownerLinkId: String
    ) = database.getUserDao().searchAllSignedUp(keyword, if(included) 1 else 0,ownerLinkId)


    /** Users matching [keyword] with their threads; [included] picks address-book contacts or the others. */
    suspend fun searchUsersByMessage(keyword: String, included: Boolean = true): List<UserWithConversationThread> =
        database.getUserDao().searchUsersWithConversationThreadByName(keyword, if (included) 1 else 0, 1)

    suspend fun searchConversationUsers(
        keyword: String,
        excludeIds: List<String>,
        offset: Int = 0,
        limit: Int = -1
    ) = database.getUserDao().getAllInChatUsersExceptMembers(keyword, excludeIds,offset,limit)


  suspend fun searchUsers(ownerId: String, keyword: String, excludeIds: List<String>, offset: Int = 0, limit: Int = -1 ) = database.getUserDao().searchAllInContactUsersExceptMembers(keyword, ownerId,excludeIds,offset,limit)

    suspend fun getUsersBySearch( keyword: String, excludeIds: List<String>, offset: Int = 0, limit: Int = -1 ) = database.getUserDao().getAllInContactUsersExceptMembers(keyword, excludeIds,offset,limit)


    fun searchUsersByName(
        keyword: String,
        included: Boolean = true

    ): List<User> {
        return database.getUserDao().searchOnlySignedUp(keyword, if(included) 1 else 0)
    }

    fun searchContacts(keyword: String)  : List<User> {
      // An empty keyword returns an empty list without querying.
      return  if(keyword.isEmpty()) listOf() else
          if (keyword.startsWith("+")) {
            // Only the first plus is removed, so "+4412" searches with both "+4412" and "4412".
            // Without a leading plus, the keyword is passed twice unchanged.
            val keywordWithoutPlus = keyword.replaceFirst("+", "")
            database.getUserDao()
                .searchSignedUpContactsByNameOrNumber(keyword, keywordWithoutPlus)
        } else
            database.getUserDao().searchSignedUpContactsByNameOrNumber(keyword, keyword)
    }

    fun upsertUserSafely(user: User) {
        try{
            database.getUserDao()
                .updateUser(user)
        }catch (e:Throwable){
           // Any Throwable from the update is discarded, so callers get no sign of failure.
           return
        }
    }

    fun upsertUserWithLinkSync(user: User) {
        try{
            // The owner row is read before the update, so its link id reflects the stored state at
            // call time.
            val oldUser = getOwnerUser()
            database.getUserDao()
                .updateUser(user)
            oldUser?.let {
                // Threads are renamed only when both the owner and the saved user have link ids.
                // Each link id is resolved to the local row whose userId equals it.
                if (it.linkId!=null && user.linkId!=null) {
                    val oldLink = database.getUserDao()
                        .getUserByUserIdSync(it.linkId!!)
                    val newLink = database.getUserDao()
                        .getUserByUserIdSync(user.linkId!!)
                  // Both member orders are listed. For example, rows 7 and 12 give "[7,12]" and
                  // "[12,7]". A missing row prints as null inside the string.
                  val links =  listOf("[${oldLink?.id},${newLink?.id}]","[${newLink?.id},${oldLink?.id}]")
                  user.name?.let {
                      database.getConversationThreadDao().updateNameByMembers(links,it)
                  }
                }
            }
        }catch (e:Throwable){
            // Constraint errors are passed up for saveUser's fallback, and every other Throwable
            // is swallowed.
            if (e is SQLiteConstraintException) throw e
            return
        }
    }

    suspend fun resolveAllStrings(ids: List<String>): List<String> {
        // A LinkedHashSet drops repeats but keeps first-seen order. For example, inputs a, b, a
        // give two strings in the order of a then b.
        val identifierSet = LinkedHashSet<String>()
         ids.forEach { id->
          identifierSet.add(getNumberByLinkId(id))
        }
        return identifierSet.toList()
    }

    suspend fun resolveIds(ids: List<Long>): List<String> {
        val identifierSet = LinkedHashSet<String>()
        // Applies the same de-duplication to local ids via getLinkIdById, keeping the first-seen
        // order.
        ids.forEach { localId->
            identifierSet.add(database.getUserDao().getLinkIdById(localId))
        }
        return identifierSet.toList()
    }


     fun observeNumberById(userId: Long): LiveData<String?> {
        // Backed by the DAO's observeUserAnnouncement query for this local id.
        return database.getUserDao().observeUserAnnouncement(userId)
    }

    suspend fun getRecentUsers(
        limit: Int = -1,
        offset: Int = 0
    ): List<User>  {
        // Limit and offset are passed in that order, with the defaults -1 and 0 unchanged.
        return  database.getUserDao().getNotSignedUpContactUserList(limit,offset)
    }

    /** The name of the user with this local id, following changes to the user table. */
    fun getNameLiveData(id: Long): LiveData<String> =
        database.getUserDao().observeAllUsers().map { users -> users.firstOrNull { it.id == id }?.name.orEmpty() }
}
