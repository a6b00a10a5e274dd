/*
 * Keeps the local user table in step with both the device Contacts provider and the server's
 * contact list. Device rows changed since a stored timestamp are read and normalised to digits
 * with a country code and no plus. Their numbers are uploaded in chunks, and the server list is
 * then paged by sending the last stored contact version, which each page replaces. Server entries
 * become User rows, device-only numbers become placeholder users, and linked conversation threads
 * get the new name and picture. Saved users are announced through the app's listener registry, and
 * a changed prekey drops the stored session for that address.
 */
package app.config

import android.annotation.SuppressLint
import android.app.Application
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telephony.PhoneNumberUtils
import app.auth.BackupStore
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.call.status.ErrorLogger
import app.logging.FileLogger
import app.signal.SessionManager
import androidx.core.content.ContextCompat
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.ContactInfoRequestV2
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.ContactInfoResponseNew
import com.selmetro.signalmessenger.netutils.responses.ContactInfoResponseV2
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import contacts.PhoneContact
import retrofit2.Response
import org.whispersystems.libsignal.SignalProtocolAddress
import com.google.firebase.crashlytics.FirebaseCrashlytics
import time.TimeSource
import java.util.UUID

/**
 * Manages contact synchronization between the device Contacts provider and the server.
 */
class ContactSyncHelper(app: Application) : AppHolder(app) {

    /**
     * Resolved on first use by casting the application to MyApp; the other lazy fields below do
     * the same, so a different Application type only fails when a member is first touched.
     */
    private val storage: BackupStore by lazy {
        (application as MyApp).persistenceStorage
    }
    /**
     * Created once through the app's network service; all server calls in this class go through
     * this instance.
     */
    private val userService: UserService by lazy {
        (application as MyApp).networkService.createService(UserService::class.java) as UserService
    }
    /**
     * Repository over the app database holding user rows, including the owner row that several
     * methods read first.
     */
    private val userDao: UserRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }
    /**
     * Used only to fetch and rewrite conversation threads tied to linked users.
     */
    private val conversationThreadDao: ConversationManager by lazy {
        ConversationManager((application as MyApp).database)
    }

    // ---- Cursor Queries ----

    /**
     * Looks up [phoneNumber] in the platform PhoneLookup index and returns the raw cursor.
     */
    @SuppressLint("MissingPermission")
    private fun queryPhoneLookup(phoneNumber: String?): Cursor? {
        // The number is expected without a leading plus, as formatPhoneNumber produces it; a plus
        // is prepended and the whole string URI-encoded, so 4915123 is looked up as +4915123.
        return application.contentResolver.query(
            Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode("+$phoneNumber")
            ),
            getLookupProjection(),
            null,
            null,
            null
        )
    }

    /**
     * Returns null when the number is null or empty, has no device match, or the lookup fails.
     */
    fun findDisplayName(phoneNumber: String?): String? {
        val contact = findContactByNumber(phoneNumber)
        return contact?.displayName
    }

    @SuppressLint("Range")
    private fun parseContactCursor(cursor: Cursor?): List<PhoneContact> {
        // A set, so rows that compare equal as PhoneContact are kept once even when the provider
        // returns them repeatedly.
        val result = HashSet<PhoneContact>()
        // Without an owner row there is no own number to filter out, so the cursor is closed and
        // nothing is returned.
        val ownNumber = userDao.getOwnerUser()?.number ?: run {
            cursor?.close()
            return java.util.Collections.emptyList()
        }

        try {
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val rawNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER))
                    val displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME))
                    val localId = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID))

                    // normalizeNumber strips formatting such as spaces and dashes, keeping digits
                    // and a leading plus, before the country-code rule is applied.
                    val normalized = PhoneNumberUtils.normalizeNumber(rawNumber)
                    // storage.backupSource is the default country code handed to formatPhoneNumber
                    // for numbers without an international prefix.
                    val countryCode = storage.backupSource
                    val formatted = formatPhoneNumber(countryCode, normalized)
                    val phoneContact = PhoneContact(localId, displayName, formatted)

                    // The owner's own number is left out, so the user never appears as their own
                    // contact.
                    if (formatted != ownNumber) {
                        result.add(phoneContact)
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
            // A failure mid-iteration is only printed; the contacts gathered so far are still
            // returned.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // Copied into a list whose order follows the HashSet, not the DISPLAY_NAME sort order of
        // the query.
        return ArrayList<PhoneContact>(result)
    }

    /**
     * Fills the two placeholders of getUpdatedContactSelection: has_phone_number must be 1 and the
     * update timestamp must exceed the stored version.
     */
    private fun getContactQueryArgs(): Array<String?> {
        val versionStr = getContactVersion().toString()
        return arrayOf("1", versionStr)
    }

    private fun queryPhoneContacts(): Cursor? {
        val hasPermission =
            ContextCompat.checkSelfPermission(application, android.Manifest.permission.READ_CONTACTS)
        var cursor: Cursor? = null
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission null is returned and the
        // parser yields an empty list.
        if (hasPermission == 0) {
            cursor = application.contentResolver.query(
                CommonDataKinds.Phone.CONTENT_URI,
                getContactProjection(),
                getUpdatedContactSelection(),
                getContactQueryArgs(),
                Phone.DISPLAY_NAME
            )
        }
        return cursor
    }

    private fun getUpdatedContactSelection(): String {
        return "has_phone_number =? AND contact_last_updated_timestamp >?"
    }

    /**
     * Only contacts updated after getContactVersion are returned, not the whole address book, and
     * the owner's own number is excluded.
     */
    fun getPhoneContacts(): List<PhoneContact> {
        return parseContactCursor(queryPhoneContacts())
    }

    private fun getLookupProjection(): Array<String?> {
        // From API 24 the PhoneLookup table exposes CONTACT_ID directly; on older releases only
        // _id is read, and getContactIdFromCursor resolves it to a contact id with a second query.
        return if (Build.VERSION.SDK_INT >= 24) {
            arrayOf(ContactsContract.PhoneLookup.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID)
        } else {
            arrayOf(ContactsContract.PhoneLookup.NUMBER, Phone.DISPLAY_NAME, "_id")
        }
    }

    /**
     * Produces digits with country code and no plus. Traced with code 49: +4915123, 004915123,
     * 015123 and 15123 all give 4915123. The 00 test must come before the single 0 test, since
     * every 00 number also starts with 0.
     */
    private fun formatPhoneNumber(defaultCountryCode: String, phoneNumber: String): String {
        if (!phoneNumber.startsWith("+")) {
            return if (!phoneNumber.startsWith("00")) {
                if (!phoneNumber.startsWith("0")) {
                    defaultCountryCode + phoneNumber
                } else {
                    defaultCountryCode + phoneNumber.substring(1)
                }
            } else {
                phoneNumber.substring(2)
            }
        } else {
            return phoneNumber.substring(1)
        }
    }

    /**
     * Delegates to the application, which returns the existing session store for the address or
     * creates one.
     */
    fun getSessionStore(address: SignalProtocolAddress): SessionManager {
        return (application as MyApp).getOrCreateSession(address)
    }

    /**
     * Runs a full contact sync and logs any failure.
     */
    suspend fun runContactSync() {
        try {
            // The returned users are discarded; this entry point only causes the rows and storage
            // fields the sync writes.
            fetchAndMatchContacts()
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.log(
                FileLogger.Companion,
                e
            )
        }
    }

    /**
     * a name-refresh pass over local users.
     */
    private suspend fun refreshUserNames() {
        // May be null; a null owner makes updateLinkedThreads return before it saves anything.
        val owner = userDao.getOwnerUser()
        val allUsers = userDao.getUsersList()

        for (user in allUsers) {
            val contact = findContactByNumber(user.number)
            // Case one: the device has the number under another name; the owner's own row (same
            // linkId) is never renamed.
            if (contact != null && user.name != contact.displayName && owner?.linkId != user.linkId) {
                user.name = contact.displayName
                user.hasInContact = 1
                user.signedUp = 1
                user.localContactId = contact.localContactId
                // Saves the user, then rewrites the threads between this user's linked account and
                // the owner's.
                updateLinkedThreads(user, owner)
                (application as MyApp).listenerRegistry
                    .publish(RelayMessageType.USERS, user)
            } else if (contact == null) {
                // Case two: the number vanished from the device contacts; only rows still flagged
                // as in contacts are touched.
                if (user.hasInContact == 1) {
                    // A failed server call for one user is recorded, and the loop moves on to the
                    // next user.
                    runCatching {
                        val userId = user.userId
                        // The response is cast to SucceedResponse; any other response type throws
                        // and lands in onFailure, leaving this user's fields unchanged.
                        val serverUser: ContactDetails? = if (userId != null) {
                            (userService.getUserDetailInfoV2(userId, true) as SucceedResponse<ContactDetails?>)
                                .response
                        } else {
                            null
                        }
                        // Without a server name the old device name stays, while the flags below
                        // are still cleared.
                        if (serverUser != null) {
                            user.name = serverUser.fullName
                        }
                        user.hasInContact = 0
                        user.signedUp = 1
                        user.localContactId = null
                        updateLinkedThreads(user, owner)
                        (application as MyApp).listenerRegistry
                            .publish(RelayMessageType.USERS, user)
                    }.onFailure { t ->
                        t.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                }
            } else if (user.name == contact.displayName && user.hasInContact == 0) {
                // Case three: the names already match but the row was not marked as a contact; it
                // is saved directly, with no thread update.
                user.hasInContact = 1
                user.signedUp = 1
                user.localContactId = contact.localContactId
                userDao.saveUser(user)
                (application as MyApp).listenerRegistry
                    .publish(RelayMessageType.USERS, user)
            }
        }
    }

    // ---- Network API operations ----

    /**
     * pages through the remote contact list until it's exhausted.
     */
    suspend fun syncAllContacts() {
        try {
            var page = fetchContactsNew()
            // Stops on a null page or an empty contact list.
            while (page != null && !page.contactList.isNullOrEmpty()) {
                saveContactDetails(page.contactList!!)
                // Must run before the next request, because fetchContactsNew sends this stored
                // value; without it the same page would be fetched again.
                storage.backupRetryCount = page.contactVersion
                page = fetchContactsNew()
            }
        } catch (t: Throwable) {
            // intentionally ignored
        }
    }

    /**
     * uploads the device numbers, fetches the server contact list, maps rows into
     * local users, updates storage, and returns converted users.
     */
    suspend fun fetchAndMatchContacts(): List<User> {
        var users: List<User>
        try {
            // Only device contacts changed since the stored timestamp, as in getPhoneContacts.
            val phoneContacts = getPhoneContacts()
            // The upload of all chunks finishes before the first page is requested.
            uploadContactChunks(getPhoneNumbers(phoneContacts))

            val byServerFetch = ArrayList<User>()
            // Same paging as syncAllContacts, except that convertContactsResponse stores each
            // page's version and the saved users are collected.
            var page = fetchContactsNew()
            while (page != null) {
                if (!page.contactList.isNullOrEmpty()) {
                    byServerFetch.addAll(convertContactsResponse(page))
                }
                if (page.contactList.isNullOrEmpty()) {
                    break
                }
                page = fetchContactsNew()
            }

            // The name refresh over all local users runs only when the server returned no contacts
            // at all.
            if (byServerFetch.isEmpty()) {
                refreshUserNames()
            }

            val missing = addUnmatchedContacts(byServerFetch.toList(), phoneContacts)

            val merged = ArrayList<User>()
            merged.addAll(byServerFetch)
            merged.addAll(missing)
            users = merged
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            // Rows saved before the failure stay in the database; only the returned list is empty.
            users = java.util.Collections.emptyList()
        }
        return users
    }

    // ---- Data conversion / notification ----

    /** inserts local contacts that were not represented in server sync. */
    private suspend fun addUnmatchedContacts(serverUsers: List<User>, localContacts: List<PhoneContact>): List<User> {
        val pending = ArrayList<PhoneContact>()
        for (contact in localContacts) {
            // Matching is by exact string equality of numbers, scanning every server user for each
            // device contact.
            val match = serverUsers.firstOrNull { user -> user.number == contact.phoneNumber }
            if (match == null) {
                pending.add(contact)
            }
        }
        val result: List<User> = if (pending.isEmpty()) {
            java.util.Collections.emptyList()
        } else {
            saveLocalContacts(pending)
        }
        // The timestamp is written even when nothing was pending.
        notifyContactsChanged()
        return result
    }

    /**
     * turns a paged ContactInfoResponse into User objects.
     */
    private suspend fun convertContactsResponse(response: ContactInfoResponseNew): List<User> {
        val users = if (response.contactList.isNullOrEmpty()) {
            java.util.Collections.emptyList()
        } else {
            saveContactDetails(response.contactList!!)
        }
        // The version is stored even for an empty page, so the caller's next fetch sends it.
        storage.backupRetryCount = response.contactVersion

        return users
    }

    /** extracts phone numbers for the bulk upload. */
    private fun getPhoneNumbers(contacts: List<PhoneContact>): List<String> {
        // One entry per contact, in list order; equal numbers from different contacts are all
        // kept.
        val numbers = ArrayList<String>()
        for (contact in contacts) {
            numbers.add(contact.phoneNumber)
        }
        return numbers
    }

    /** stores the current time after a contact sync. */
    private fun notifyContactsChanged() {
        // Writes the current time from TimeSource into storage.lastRestoreTime.
        storage.lastRestoreTime = TimeSource.clock.now()
    }

    /** What the helpers call after saving a user fetched from the server: the contacts count as changed now. */
    fun refreshContacts() = notifyContactsChanged()

    /** refreshes thread metadata (name, avatar, notification state) for linked users. */
    private fun updateThreadsForUsers(mainUser: User?, linkedUser: User?, showNotification: Boolean? = null) {
        // Both users are needed; a missing linked row leaves all threads untouched.
        if (mainUser == null || linkedUser == null) return
        val userIds = ArrayList<Long>()
        userIds.add(linkedUser.id)
        userIds.add(mainUser.id)
        // Threads involving either id are returned, and each gets the main user's picture and
        // name.
        val threads = conversationThreadDao.getThreadsByUserIds(userIds)
        for (thread in threads) {
            if (showNotification != null) {
                // Threads store the inverse of the muted flag.
                thread.showNotification = if (showNotification) 0 else 1
            }
            thread.picture = mainUser.picture
            thread.name = mainUser.name
            conversationThreadDao.updateThread(thread)
        }
    }

    /** saves [source] and refreshes the threads between the linked users. */
    private fun updateLinkedThreads(source: User?, destination: User?, showNotification: Boolean? = null) {
        // When either user is null nothing is saved, not even source.
        if (source == null || destination == null) return
        userDao.saveUser(source)
        // The linkId of both users must be non-null here, or the !! throws NullPointerException
        // after source was already saved.
        val linkedSource = userDao.getUserByUserId(source.linkId!!)
        val linkedDestination = userDao.getUserByUserId(destination.linkId!!)
        updateThreadsForUsers(linkedSource, linkedDestination, showNotification)
    }

    /**
     * persists each server contact and clears session records when prekeys changed.
     */
    private suspend fun saveContactDetails(details: List<ContactDetails>): List<User> {
        // The owner's number, with storage.restoreRetryCount as device id, selects the session
        // store used to drop stale sessions.
        val localUser = userDao.getOwnerUser()
        val store = if (localUser != null) {
            getSessionStore(SignalProtocolAddress(localUser.number, storage.restoreRetryCount))
        } else {
            null
        }

        val users = ArrayList<User>()
        for (detail in details) {
            val mapped = userFromContactDetails(detail)

            // detail.userId must be non-null; the stored row is read before the save so its old
            // prekeys can be compared.
            val existing = userDao.getUserByUserId(detail.userId!!)
            // Changed prekeys delete the stored session for that number and device, with 0 used
            // when device_id is unset; a brand-new user has no row and nothing is deleted.
            if (existing != null && existing.preKeys != mapped.preKeys) {
                store?.deleteSession(SignalProtocolAddress(existing.number, (existing.device_id ?: 0)))
            }

            userDao.saveUser(mapped)
            users.add(mapped)

            val sourceLinked = userDao.getUserByUserId(detail.linkId!!)
            // Requires an owner row with a linkId; otherwise this throws after the first detail
            // was already saved.
            val localLinked = userDao.getUserByUserId(localUser?.linkId!!)
            // Threads take the muted flag from the server preference, which updateThreadsForUsers
            // stores inverted.
            updateThreadsForUsers(sourceLinked, localLinked, mapped.isMuted == 1)

            // Only accounts that are their own link and are in device contacts are announced.
            if (mapped.userId == mapped.linkId && mapped.hasInContact == 1) {
                (application as MyApp).listenerRegistry
                    .publish(RelayMessageType.USERS, mapped)
            }
        }
        return users
    }

    /** saves device-only contacts (not yet present on the server). */
    suspend fun saveLocalContacts(localContacts: List<PhoneContact>): List<User> {
        val result = ArrayList<User>()
        for (contact in localContacts) {
            val newUser = createUserFromContact(contact)
            // Lookup is by phone number, so a row already saved from the server keeps its userId
            // and linkId and only the fields below change.
            val existing = userDao.getUserByPhone(contact.phoneNumber)
            if (existing == null) {
                userDao.saveUser(newUser)
            } else {
                existing.name = newUser.name
                existing.localContactId = newUser.localContactId
                // signedUp is reset to 0 even if the existing row was signed up.
                existing.signedUp = 0
                existing.hasInContact = 1
                userDao.saveUser(existing)
            }
            // When an existing row was updated, that stored user is returned instead of the new
            // placeholder.
            result.add(existing ?: newUser)
        }
        return result
    }

    /** uploads phone numbers in chunks of 500. */
    private suspend fun uploadContactChunks(phoneNumbers: List<String>): Response<Void?>? {
        var lastResponse: Response<Void?>? = null
        // chunked(500): 1,200 numbers become requests of 500, 500 and 200; an empty list sends
        // nothing and returns null.
        for (chunk in phoneNumbers.chunked(500)) {
            val body = ContactInfoRequestV2(chunk, null)
            // Only the last chunk's response is kept; earlier responses are not inspected.
            lastResponse = userService.updateContactsNew(body)
        }
        return lastResponse
    }

    // ---- User creation & contact matching ----

    /** creates a placeholder local user from device contact metadata only. */
    private fun createUserFromContact(contact: PhoneContact): User {
        // A placeholder needs a unique userId before the server has assigned one, so a random UUID
        // is used. Like every account it is its own link, so searches (user_id = link_id) find it.
        val uuid = UUID.randomUUID().toString()
        val user = User(contact.displayName, uuid, contact.phoneNumber, null, null)
        user.linkId = uuid
        user.localContactId = contact.localContactId
        user.hasInContact = 1
        // signedUp 0 together with hasInContact 1 marks a row that exists only because of the
        // device contact.
        user.signedUp = 0
        return user
    }

    /** maps a server ContactDetails payload (plus device lookup) into local User shape. */
    fun userFromContactDetails(contactDetails: ContactDetails): User {
        // The device lookup decides the display name, the in-contacts flag and the local contact
        // id.
        val match = findContactByNumber(contactDetails.phone)
        // When linkId equals storage.backupLocation the server full name is kept; otherwise the
        // device name wins unless it is missing or empty. For example, server name Alex with
        // device name Alex K gives Alex K.
        val fullName = if (contactDetails.linkId == storage.backupLocation) {
            contactDetails.fullName
        } else if (match?.displayName.isNullOrEmpty()) {
            contactDetails.fullName
        } else {
            match?.displayName
        }

        val user = User(fullName, contactDetails.userId, contactDetails.phone, contactDetails.email,
            contactDetails.photo)
        user.serverName = contactDetails.fullName
        user.regId = contactDetails.regId
        user.identityPublicKey = contactDetails.identityPublicKey
        user.signedPrekeyId = contactDetails.signedPreKeyId
        user.signedPreKey = contactDetails.signedPreKey
        user.signedPreKeySignature = contactDetails.signedPreKeySignature
        user.preKeys = contactDetails.preKey
        user.device_id = contactDetails.deviceId
        user.hasInContact = if (match != null) 1 else 0
        user.isMuted = if (contactDetails.userPreferences?.muted == true) 1 else 0
        user.isBlocked = if (contactDetails.userPreferences?.blocked == true) 1 else 0
        // Numbers starting with "web" are not marked as signed up.
        user.signedUp = 1 xor (if ((contactDetails.phone?.startsWith("web")) == true) 1 else 0)
        user.localContactId = match?.localContactId
        user.profileVideoList = contactDetails.profileVideos
        user.userAnnouncement = contactDetails.userAnnouncement
        user.linkId = contactDetails.linkId

        return user
    }

    /**
     * converts a UserDetailsResponse into the same User shape used by contact sync.
     */
    fun userFromDetailsResponse(contactDetails: UserDetailsResponse): User {
        // Same mapping as userFromContactDetails, except that signedUp is always 1 and the muted
        // and blocked flags are not set.
        val match = findContactByNumber(contactDetails.phone)
        val fullName = if (contactDetails.linkId == storage.backupLocation) {
            contactDetails.fullName
        } else if (match?.displayName.isNullOrEmpty()) {
            contactDetails.fullName
        } else {
            match?.displayName
        }

        val user = User(fullName, contactDetails.userId, contactDetails.phone, contactDetails.email,
            contactDetails.photo)
        user.serverName = contactDetails.fullName
        user.regId = contactDetails.regId
        user.identityPublicKey = contactDetails.identityPublicKey
        user.signedPrekeyId = contactDetails.signedPreKeyId
        user.signedPreKey = contactDetails.signedPreKey
        user.signedPreKeySignature = contactDetails.signedPreKeySignature
        user.preKeys = contactDetails.preKey
        user.device_id = contactDetails.deviceId
        user.hasInContact = if (match != null) 1 else 0
        user.signedUp = 1
        user.localContactId = match?.localContactId
        user.profileVideoList = contactDetails.profileVideos
        user.userAnnouncement = contactDetails.userAnnouncement
        user.linkId = contactDetails.linkId

        return user
    }

    // ---- Cursor helpers ----

    private fun getHasPhoneArgs(): Array<String?> {
        return arrayOf("1")
    }

    @SuppressLint("MissingPermission")
    private fun queryHasPhoneContacts(): Cursor? {
        // Unlike queryPhoneContacts, this reads every device contact with a number, with no
        // timestamp filter and no permission check.
        return application.contentResolver.query(
            CommonDataKinds.Phone.CONTENT_URI,
            getContactProjection(),
            getHasPhoneSelection(),
            getHasPhoneArgs(),
            Phone.DISPLAY_NAME
        )
    }

    private fun getHasPhoneSelection(): String {
        return "has_phone_number =?"
    }

    @SuppressLint("Range")
    private fun getContactIdById(actionId: String?): String? {
        var result: String? = null
        // Null or empty ids return null without a query; a missing row or a failure also gives
        // null.
        if (actionId != null && !actionId.isEmpty()) {
            try {
                val cursor = queryContactById(actionId)
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        // Only the first matching row is read.
                        result = cursor.getString(cursor.getColumnIndexOrThrow(Phone.CONTACT_ID))
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun getSingleArg(value: String?): Array<String?> {
        return arrayOf(value)
    }

    @SuppressLint("Range")
    private fun queryContactById(actionId: String?): Cursor? {
        // Matches the Phone data row whose _id equals actionId.
        return application.contentResolver.query(
            CommonDataKinds.Phone.CONTENT_URI,
            getIdProjection(),
            getIdSelection(),
            arrayOf(actionId),
            null
        )
    }

    private fun getIdProjection(): Array<String?> {
        return arrayOf(Phone.CONTACT_ID, "_id")
    }

    private fun getIdSelection(): String {
        return "_id =?"
    }

    private fun getContactIdFromCursor(cursor: Cursor): String? {
        // Mirrors getLookupProjection: the column read here must be the one that projection
        // requested for this API level.
        return if (Build.VERSION.SDK_INT >= 24) {
            cursor.getString(cursor.getColumnIndexOrThrow(Phone.CONTACT_ID))
        } else {
            getContactIdById(cursor.getString(cursor.getColumnIndexOrThrow("_id")))
        }
    }

    /**
     * The timestamp column is the one getUpdatedContactSelection filters on.
     */
    private fun getContactProjection(): Array<String?> {
        return arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID,
            "contact_last_updated_timestamp")
    }

    private suspend fun fetchContactsNew(): ContactInfoResponseNew? {
        // The stored backupRetryCount serves as the contact version; each paging loop overwrites
        // it with the page's version.
        val backupVersion = storage.backupRetryCount.toString()
        // A response that is not a SucceedResponse throws ClassCastException, which the calling
        // loops catch; a null payload ends paging.
        return (userService.getContactsNew(backupVersion) as SucceedResponse<ContactInfoResponseNew?>).response
    }

    private fun getContactVersion(): Long {
        // storage.lastBackupTime is the lower bound for contact_last_updated_timestamp; only rows
        // updated after it are read.
        val version: Long = storage.lastBackupTime
        return version
    }

    /** requests the contact list through the V2 endpoint. */
    private suspend fun fetchContactsV2(): ContactInfoResponseV2? {
        // No numbers are sent, only the stored version as a string.
        return userService.getContactsV2(ContactInfoRequestV2(null, storage.backupRetryCount.toString()))
    }

    /** looks up a contact by number through the platform PhoneLookup index. */
    fun findContactByNumber(phoneNumber: String?): PhoneContact? {
        var result: PhoneContact? = null
        // Null or empty numbers return null without querying.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            var cursor: Cursor? = null
            try {
                cursor = queryPhoneLookup(phoneNumber)
                if (cursor != null) {
                    // All rows are read, and the last one wins when several contacts share the
                    // number.
                    while (cursor.moveToNext()) {
                        val displayName = cursor.getString(cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME))
                        val rawNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.NUMBER))
                        val contactId = getContactIdFromCursor(cursor)
                        // A row without a resolvable contact id ends the lookup with null,
                        // discarding any earlier match; finally still closes the cursor.
                        if (contactId == null) {
                            return null
                        }
                        val defaultCountryCode = storage.backupSource
                        val normalized = PhoneNumberUtils.normalizeNumber(rawNumber)
                        val formatted = formatPhoneNumber(defaultCountryCode, normalized)
                        result = PhoneContact(contactId, displayName, formatted)
                    }
                    cursor.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        }
        return result
    }

    companion object {
        const val TAG = "ContactHelper"
    }
}
