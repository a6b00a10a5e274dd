/*
 * Builds a version 2 database file by letting Room create the current schema and then removing,
 * with plain SQL, the triggers, tables, indexes and columns that later migrations add. It writes a
 * few rows in the old shape and marks the file as version 2, so the next access to app.database
 * runs the migrations. The test then checks values the migrations derive, the member rows and
 * full-text indexes rebuilt from the old rows, and a reset in the persistence store.
 * app.clearDatabase runs after each test so that the next access opens the file again.
 */
package app.database

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Leaves a version 2 file where MyApp keeps its database; MyApp opens it through the app's migrations to 69. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    @After
    fun close() = app.clearDatabase()

    /**
     * Turns a table and its column names into ALTER TABLE statements; for example, drop("user",
     * "email") gives "ALTER TABLE user DROP COLUMN email".
     */
    private fun drop(table: String, vararg columns: String) = columns.map { "ALTER TABLE $table DROP COLUMN $it" }

    /** Builds the version 69 file, then takes back what migrations 2 to 69 add. */
    private fun writeVersion2File() {
        // Touching writableDatabase makes Room create the file at the current schema, which the
        // steps below cut back.
        app.database.openHelper.writableDatabase
        // Releases the app's database so the file can be edited directly and later reopened
        // through the migrations.
        app.clearDatabase()
        // Triggers go first, then tables, then indexes, then columns, because SQLite refuses to
        // drop a column that an index or trigger still uses.
        SQLiteDatabase.openDatabase(app.getDatabasePath(app.persistenceStorage.backupName).path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            (listOf("conversationFts", "conversationThreadFts").flatMap { fts ->
                listOf("BEFORE_UPDATE", "BEFORE_DELETE", "AFTER_UPDATE", "AFTER_INSERT").map { "DROP TRIGGER room_fts_content_sync_${fts}_$it" }
            } +
                listOf("conversationFts", "conversationThreadFts", "incoming_messages", "call_rooms", "profile_video",
                    "user_conversation_thread", "quotes").map { "DROP TABLE $it" } +
                listOf("conversation_message_id_thread_id_status", "conversation_from_user_is_hidden",
                    "conversation_content_async_status", "conversation_message_order_id", "user_user_id_owner",
                    "conversation_thread_members_group_id").map { "DROP INDEX index_$it" } +
                drop("user", "is_blocked", "has_in_contact", "is_muted", "email", "profile_videos", "is_signed_up",
                    "local_contact_id", "last_invited_at", "invite_count", "server_name", "user_announcement", "link_id") +
                drop("conversation", "refMessageBody", "content_json_type", "content_json_data", "content_type",
                    "content_json", "quote_json", "header_text", "header_icon", "content_urls", "local_content_urls",
                    "thumb_urls", "local_thumb_urls", "content_async_status", "attach_shared_iv", "quote_thumb_url",
                    "quote_local_thumb_url", "header_icon_str", "is_hidden", "translated_message", "translation_language",
                    "room_id", "to_users", "content_remote_file_ids", "thumb_remote_file_ids", "encryption_type",
                    "is_translation_failed", "sender_name", "sender_avatar", "mention_users", "target", "message_thread_id",
                    "message_receivers", "from_user_link_id", "message_sequence_id", "message_order_id", "ack_fetch_time") +
                drop("conversation_thread", "isDeleted", "isPinned", "showNotification", "isArchived",
                    "last_msg_update_time", "isRemoved", "group_co_admins", "group_category", "custom_data", "member_count",
                    "join_url_id", "message_thread_id", "parent_message_id", "root_thread_id", "group_version",
                    "group_members_userId", "group_info", "group_announcement", "group_banned_members",
                    "chat_thread_background_image_url", "chat_thread_background_file_path", "message_restriction", "ack_enabled")
            ).forEach { db.execSQL(it) }
            for ((id, name) in listOf(1 to "Ann", 2 to "Bob")) {
                // owner is 2 minus the id, so Ann (id 1) is the owner with 1 and Bob (id 2) gets
                // 0; user_id becomes "u-1" and "u-2".
                db.execSQL("INSERT INTO user (id, user_id, created_at, modified_at, name, owner, number) VALUES ($id, 'u-$id', 1, 1, '$name', ${2 - id}, '+$id')")
            }
            for ((id, members) in listOf(7 to "[1, 2, 2]", 8 to "[]")) {
                // Thread 7 lists user 2 twice and thread 8 lists no one, so the test can check
                // that member rows are made once per user and not at all for an empty list.
                db.execSQL("INSERT INTO conversation_thread (id, created_at, modified_at, name, members, group_id, message_id, group_admin) VALUES ($id, 1, 1, 'Chat $id', '$members', '', 'm3', '')")
            }
            for ((id, status) in listOf(3 to 7, 4 to 4)) {
                // Two messages from u-2 in thread 7, both created at 1700, with the old status
                // values 7 and 4.
                db.execSQL("INSERT INTO conversation (id, created_at, modified_at, from_user, message_id, thread_id, message, status, delivered_users, read_users, message_type, isMessageEdited, isMessageDeleted) VALUES ($id, 1700, 1700, 'u-2', 'm$id', 7, 'old words $id', $status, '[]', '[]', 0, 0, 0)")
            }
            // This sets SQLite's user_version to 2, which makes the next open run the migrations
            // from version 2.
            db.version = 2
        }
    }

    @Test
    fun version2FileMigratesTo69AndKeepsItsRows() = runBlocking(Dispatchers.IO) {
        writeVersion2File()
        // Set before the open so the later check can see the migration reset it.
        app.persistenceStorage.setBackupRetryCount(5)
        // This first access opens the file and runs the migrations.
        val db = app.database

        val message = db.getConversationDao().getMessageById("m3")!!
        assertEquals("old words 3", message.message)
        // The order id joins the row id and created_at, each padded to 16 digits: id 3 and time
        // 1700 give 0000000000000003_0000000000001700.
        assertEquals("0000000000000003_0000000000001700", message.messageOrderId)
        // The link id is filled from the old from_user value.
        assertEquals("u-2", message.fromUserLinkId)
        // Status 7 became 1 (47 to 48), status 4 became 3 (49 to 50).
        assertEquals(1, message.status)
        assertEquals(3, db.getConversationDao().getMessageById("m4")!!.status)
        // getLinkId finds u-2, so the user's link id was filled from the old user_id.
        assertEquals("u-2", db.getUserDao().getLinkId("u-2"))
        val thread = db.getConversationThreadDao().getThreadById(7)!!
        // The new thread columns take their defaults: a group version of 0 and acks enabled.
        assertEquals(0L, thread.groupVersion)
        assertEquals(1, thread.ackEnabled)
        // 36 to 37 made one member row per user of the members list; an empty list makes none.
        assertEquals(listOf(1L, 2L), db.getConversationThreadRefDao().findByThreadId(7).map { it.userId }.sorted())
        assertTrue(db.getConversationThreadRefDao().findByThreadId(8).isEmpty())
        // The rows stored before are found by full-text search, and so are those written after the upgrade.
        assertEquals(listOf("m3", "m4"), db.getConversationDao().searchMessagesFts("old", 10, 0)!!.map { it.messageId }.sorted())
        // A lowercase "chat" finds both "Chat 7" and "Chat 8", so the name search ignores case.
        assertEquals(listOf(7L, 8L), db.getConversationThreadDao().searchAllActiveConversationThreadByName("chat", -1, 0).map { it.id }.sorted())
        // A row written after the upgrade must reach the rebuilt index through the sync triggers
        // that the migrations recreate.
        db.getConversationDao().updateMessage(Conversation(7, "u-1", "m5", "new words", null))
        assertEquals(listOf("m5"), db.getConversationDao().searchMessagesFts("new", 10, 0)!!.map { it.messageId })
        // 42 to 43 resets the store's retry count.
        assertEquals(0, app.persistenceStorage.backupRetryCount)
    }
}
