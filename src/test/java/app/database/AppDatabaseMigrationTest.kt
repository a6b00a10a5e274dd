package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.BackupStore
import com.selmetro.signalmessenger.database.core.AppDatabase
import db.AppDatabaseMigrations
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** Opens a version 62 database file with the app's migrations and reads the migrated rows through the DAOs. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val name = "user-1-device-1.db"

    // Only the 42 to 43 step writes to the store; from version 62 nothing is called on it.
    private val storage = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackupStore::class.java)) { _, method, _ ->
        throw AssertionError("unexpected BackupStore." + method.name)
    } as BackupStore

    /** Builds the version 69 file, then takes back what migrations 62 to 69 add. */
    private fun writeVersion62File() {
        Room.databaseBuilder(context, AppDatabase::class.java, name).allowMainThreadQueries().build().apply {
            openHelper.writableDatabase
            close()
        }
        SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            listOf(
                "DROP INDEX index_conversation_message_order_id",
                "ALTER TABLE conversation DROP COLUMN ack_fetch_time",
                "ALTER TABLE conversation DROP COLUMN message_order_id",
                "ALTER TABLE conversation DROP COLUMN message_sequence_id",
                "ALTER TABLE conversation DROP COLUMN from_user_link_id",
                "ALTER TABLE conversation DROP COLUMN message_receivers",
                "ALTER TABLE conversation_thread DROP COLUMN ack_enabled",
                "ALTER TABLE quotes DROP COLUMN count",
                "ALTER TABLE user DROP COLUMN link_id",
            ).forEach { db.execSQL(it) }
            db.execSQL("INSERT INTO user (id, user_id, created_at, modified_at, name, owner, is_blocked, is_muted, has_in_contact, is_signed_up, number) VALUES (2, 'u-2', 1, 1, 'Bob', 0, 0, 0, 1, 1, '+200')")
            db.execSQL("INSERT INTO conversation_thread (id, created_at, modified_at, name, members, group_id, message_id, group_admin, group_co_admins, group_members_userId, group_banned_members, isArchived, isDeleted, isPinned, isRemoved, showNotification, last_msg_update_time, group_version) VALUES (7, 1, 1, 'Bob', '[1,2]', '', 'm1', '', '[]', '[]', '[]', 0, 0, 0, 0, 1, 1, 5)")
            db.execSQL("INSERT INTO conversation (id, created_at, modified_at, from_user, message_id, thread_id, message, status, delivered_users, read_users, message_type, isMessageEdited, isMessageDeleted, refMessageBody, header_icon, is_hidden, translated_message, translation_language, room_id, to_users, is_translation_failed) VALUES (3, 1700, 1700, 'u-2', 'm1', 7, 'old hello', 1, '[]', '[]', 0, 0, 0, '', 0, 0, '', '', '', '[]', 0)")
            db.execSQL("INSERT INTO quotes (sender_id, message_id, source_message_id, type) VALUES ('u-2', 'q1', 'm1', 'Replied')")
            db.version = 62
        }
    }

    @Test
    fun version62FileMigratesTo69AndKeepsItsRows() = runBlocking {
        writeVersion62File()
        val db = Room.databaseBuilder(context, AppDatabase::class.java, name)
            .addMigrations(*AppDatabaseMigrations(storage).migrations)
            .allowMainThreadQueries()
            .build()

        val message = db.getConversationDao().getMessageById("m1")!!
        assertEquals("old hello", message.message)
        assertEquals("0000000000000003_0000000000001700", message.messageOrderId)
        assertEquals("u-2", message.fromUserLinkId)
        assertEquals("u-2", db.getUserDao().getLinkId("u-2"))
        val thread = db.getConversationThreadDao().getThreadById(7)!!
        assertEquals(0L, thread.groupVersion)
        assertEquals(1, thread.ackEnabled)
        assertTrue(db.getQuoteDao().getQuotesForMessage("m1").isEmpty())
        db.close()
    }
}
