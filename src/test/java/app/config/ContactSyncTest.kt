/*
 * Checks that ContactSyncService, created with READ_CONTACTS granted, syncs the device contacts.
 * It reads them from the Contacts provider registered under ContactsContract's authority and
 * uploads their numbers to the StandInApi server. Each contact is then stored as a user: a number
 * the server knows gets that account's user id, the device name and signedUp 1, and any other
 * number keeps signedUp 0. The test signs in two accounts, stores the owner locally, sets the
 * country code, then polls the database for up to 15 s.
 */
package app.config

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.selmetro.signalmessenger.service.ContactSyncService
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.StandInApi
import testsupport.signIn

/** The contact sync service uploads the device's numbers and stores who of them is on the server. */
@RunWith(RobolectricTestRunner::class)
class ContactSyncTest {
    /** The device's address book: one phone row a contact (id, name, number), with the phone lookup. */
    class Contacts : ContentProvider() {
        /**
         * Ann and Me use the international form and Zed the national form with a leading 0; Me's
         * digits equal the owner's number.
         */
        private val rows = listOf(arrayOf("1", "Ann Device", "+1 555-0802"), arrayOf("2", "Zed", "0555 0999"), arrayOf("3", "Me Device", "+1 555-0801"))
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply {
                // For a phone_lookup URI only rows whose digits equal the last path segment's
                // digits match; any other URI returns every row.
                val lookup = if (uri.pathSegments[0] == "phone_lookup") uri.lastPathSegment!!.filter { it.isDigit() } else null
                for (row in rows.filter { lookup == null || it[2].filter { c -> c.isDigit() } == lookup }) addRow(projection!!.map {
                    // Each requested column gets the number, the name, "1" for the last-updated
                    // timestamp, or the row id; projection [NUMBER, _ID] on Zed's row gives ["0555
                    // 0999", "2"].
                    when (it) { ContactsContract.CommonDataKinds.Phone.NUMBER -> row[2]; ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME -> row[1]; "contact_last_updated_timestamp" -> "1"; else -> row[0] }
                })
            }
        /**
         * The provider is read-only: writes change nothing and report no rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @get:Rule val api = StandInApi()
    private val server get() = api.server
    private val app get() = api.app

    /**
     * Returns the signed-in account's user id, which the assertions compare with stored users and
     * use as a server.users key.
     */
    private fun signIn(phone: String) = testsupport.signIn(app, server, phone)

    @Before
    fun setUp() {
        // Routes every query to the contacts authority into Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    /**
     * Looks a stored user up by normalised number, blocking on Dispatchers.IO.
     */
    private fun stored(number: String) = runBlocking(Dispatchers.IO) { app.database.getUserDao().getUserByPhoneNumberAsync(number) }

    @Test
    fun deviceContactsAreMatchedOnTheServerAndTheOthersKeptAsInvitees() {
        val ann = signIn("15550802")
        val me = signIn("15550801")
        // The owner row lets the sync recognise the device's own number.
        User("me", me, "15550801").apply {
            owner = true
            linkId = me
            runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
        }
        app.persistenceStorage.setBackupToken("1") // the country code that national numbers take
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Chat screens start the service on resume; it syncs when created with the permission.
        val service = Robolectric.setupService(ContactSyncService::class.java)
        val end = System.currentTimeMillis() + 15_000
        // Waits until Zed is stored and Ann is marked signed up, or 15 s pass.
        while ((stored("15550999") == null || stored("15550802")?.signedUp != 1) && System.currentTimeMillis() < end) Thread.sleep(50)
        // The service is created by setupService and destroyed by hand once the wait ends.
        service.onDestroy()

        // "0555 0999" gives digits 05550999, loses its leading 0 and takes country code 1, which
        // makes 15550999.
        val zed = stored("15550999")!!
        assertEquals(0, zed.signedUp)
        assertNotEquals(ann, zed.userId)
        val friend = stored("15550802")!!
        assertEquals(ann, friend.userId)
        assertEquals("Ann Device", friend.name)
        assertEquals(1, friend.hasInContact)
        assertEquals(1, friend.signedUp)
        // The owner's own number is neither uploaded nor stored over the owner.
        assertEquals(setOf("15550802", "15550999"), server.users[me]!!.contacts)
        assertEquals("me", stored("15550801")!!.name)
    }
}
