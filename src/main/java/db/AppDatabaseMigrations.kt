/*
 * Upgrades the app's Room database from schema version 2 to 69 through a chain of SQLite steps,
 * each moving exactly one version forward. Each step is a Migration object whose constructor pair
 * fixes the version it starts from and the one it produces. The public migrations array collects
 * every step in version order. Most steps add columns, tables, full-text tables or indexes, while
 * a few rewrite existing rows: status values, derived ids, and the user-to-thread relation table.
 * Only the 42→43 step reaches outside SQLite, through the BackupStore handed to the class.
 */
package db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.auth.BackupStore

/**
 * Holds the only reference to the BackupStore, and only the 42→43 step uses it. Every other step
 * is a plain nested class, which cannot see the enclosing instance. Room chooses which steps to
 * run from each object's start and end versions, not from its place in the array. A new step
 * therefore needs a pair starting at the current highest end version, 69, plus a matching array
 * entry.
 */
class AppDatabaseMigrations(private val storage: BackupStore) {

    /**
     * Property initializers run in declaration order, and the array captures each value at the
     * moment it is built. So every step object must stay declared above the migrations array that
     * lists it.
     */
    private val conversationFtsMigration = CreateConversationFtsMigration()
    private val refMessageBodyMigration = AddConversationRefMessageBodyMigration()
    private val threadIsDeletedMigration = AddThreadIsDeletedColumnMigration()
    private val incomingMessagesMigration = CreateIncomingMessagesMigration()
    private val contentJsonMigration = AddConversationContentJsonColumnsMigration()
    private val contentColumnsMigration = AddConversationContentColumnsMigration()
    private val threadIsPinnedMigration = AddThreadIsPinnedColumnMigration()
    private val quoteJsonMigration = AddConversationQuoteJsonColumnsMigration()
    private val showNotificationMigration = AddShowNotificationColumnMigration()
    private val conversationUrlColumnsMigration = AddConversationUrlColumnsMigration()
    private val userIsBlockedMigration = AddUserIsBlockedColumnMigration()
    private val threadIsArchivedMigration = AddThreadIsArchivedColumnMigration()
    private val threadLastMsgUpdateTimeMigration = AddThreadLastMsgUpdateTimeMigration()
    private val attachSharedIvMigration = AddConversationAttachSharedIvMigration()
    private val quoteThumbUrlsMigration = AddConversationQuoteThumbUrlsMigration()
    private val headerIconStrMigration = AddConversationHeaderIconStrMigration()
    private val threadIsRemovedMigration = AddThreadIsRemovedColumnMigration()
    private val conversationThreadFtsMigration = CreateConversationThreadFtsMigration()
    private val incomingMessageTopicMigration = AddIncomingMessageTopicColumnsMigration()
    private val messageIdIndexMigration = CreateConversationMessageIdIndexMigration()
    private val userHasInContactMigration = AddUserHasInContactColumnMigration()
    private val userMutedEmailMigration = AddUserMutedEmailColumnsMigration()
    private val callRoomsMigration = CreateCallRoomsTableMigration()
    private val conversationIsHiddenMigration = AddConversationIsHiddenColumnMigration()
    private val translationColumnsMigration = AddConversationTranslationColumnsMigration()
    private val callRoomsMessageThreadMigration = AddCallRoomsMessageThreadColumnsMigration()
    private val callRoomsRunningMigration = AddCallRoomsRunningColumnMigration()
    private val conversationRoomIdMigration = AddConversationRoomIdColumnMigration()
    private val threadGroupCoAdminsMigration = AddThreadGroupCoAdminsColumnMigration()
    private val userProfileVideosMigration = AddUserProfileVideosColumnMigration()
    private val profileVideoMigration = CreateProfileVideoTableMigration()
    private val conversationToUsersMigration = AddConversationToUsersColumnMigration()
    /**
     * Unlike most fields here, this step only rewrites data and changes no schema.
     */
    private val fixEmptySenderStatusMigration = FixEmptySenderStatusMigration()
    private val fromUserHiddenIndexMigration = AddConversationFromUserHiddenIndexMigration()
    private val userConversationThreadMigration = CreateUserConversationThreadMigration()
    private val userSignedUpMigration = AddUserSignedUpColumnsMigration()
    private val userIndexesMigration = CreateUserIndexesMigration()
    private val remoteFileIdsMigration = AddConversationRemoteFileIdsMigration()
    private val userInviteMigration = AddUserInviteColumnsMigration()
    private val threadGroupCategoryMigration = AddThreadGroupCategoryColumnsMigration()

    /**
     * Written as an anonymous object rather than a nested class because its migrate body needs the
     * enclosing instance's storage.
     */
    private val serverNameMigration = object : Migration(42, 43) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing users get the default in the new nullable column, while later inserts may
            // still store NULL.
            database.execSQL("ALTER TABLE user ADD COLUMN server_name TEXT DEFAULT ''")
            // The content_async_status column was added in 11→12, so every chain that reaches 43
            // already has it. The statement has no IF NOT EXISTS, so the upgrade throws if an
            // index of this name is already present.
            database.execSQL("CREATE INDEX index_conversation_content_async_status ON conversation(content_async_status)")
            // Runs only after both schema statements succeed. It is the one call among all steps
            // that changes state outside the database.
            storage.setBackupRetryCount(0)
        }
    }

    /**
     * The remaining step fields are declared below serverNameMigration. Their order here does not
     * change when they run; only their version pairs do.
     */
    private val threadCustomDataMigration = AddThreadCustomDataColumnMigration()
    private val threadMemberCountMigration = AddThreadMemberCountColumnMigration()
    private val translationFailedMigration = AddConversationTranslationFailedColumnMigration()
    private val conversationSenderMigration = AddConversationSenderColumnsMigration()
    private val conversationStatusMigration = UpdateConversationStatusMigration()
    private val threadJoinUrlIdMigration = AddThreadJoinUrlIdColumnMigration()
    private val statusCodesMigration = UpdateConversationStatusCodesMigration()
    private val quotesTableMigration = CreateQuotesTableMigration()
    private val incomingMessageIdMigration = AddIncomingMessageIdColumnMigration()
    private val recreateQuotesMigration = RecreateQuotesTableMigration()
    private val threadMessageThreadMigration = AddThreadMessageThreadColumnsMigration()
    private val threadGroupVersionMigration = AddThreadGroupVersionColumnsMigration()
    private val threadGroupInfoMigration = AddThreadGroupInfoColumnsMigration()
    private val threadGroupBannedMembersMigration = AddThreadGroupBannedMembersColumnMigration()
    private val threadBackgroundImageUrlMigration = AddThreadBackgroundImageUrlColumnMigration()
    private val threadBackgroundFilePathMigration = AddThreadBackgroundFilePathColumnMigration()
    private val threadMessageRestrictionMigration = AddThreadMessageRestrictionColumnMigration()
    private val quotesMessageThreadIdMigration = AddQuotesMessageThreadIdMigration()
    private val userAnnouncementMigration = AddUserAnnouncementColumnMigration()
    private val userLinkIdMigration = UserLinkIdMigration()
    private val resetThreadGroupVersionMigration = ResetThreadGroupVersionMigration()
    private val fromUserLinkIdMigration = AddConversationFromUserLinkIdMigration()
    private val messageOrderIdMigration = AddMessageOrderIdColumnsMigration()
    private val messageOrderIndexMigration = ReplaceMessageOrderIndexMigration()
    private val backfillFromUserLinkIdMigration = BackfillFromUserLinkIdMigration()
    private val resetQuotesAndAckMigration = ResetQuotesAndAckColumnsMigration()

    /**
     * Ordered list of all database migrations (keep this organized by version!)
     */
    val migrations = arrayOf(
        conversationFtsMigration,                    // 2 → 3: Create conversation FTS table
        refMessageBodyMigration,                     // 3 → 4: Add conversation refMessageBody column
        threadIsDeletedMigration,                    // 4 → 5: Add thread isDeleted column
        incomingMessagesMigration,                   // 5 → 6: Create incoming_messages table
        contentJsonMigration,                        // 6 → 7: Add content_json columns
        contentColumnsMigration,                     // 7 → 8: Add content_type and content_json columns
        threadIsPinnedMigration,                     // 8 → 9: Add thread isPinned column
        quoteJsonMigration,                          // 9 → 10: Add quote and header columns
        showNotificationMigration,                   // 10 → 11: Add showNotification column
        conversationUrlColumnsMigration,             // 11 → 12: Add content and thumbnail URL columns
        userIsBlockedMigration,                      // 12 → 13: Add user is_blocked column
        threadIsArchivedMigration,                   // 13 → 14: Add thread isArchived column
        threadLastMsgUpdateTimeMigration,            // 14 → 15: Add thread last_msg_update_time
        attachSharedIvMigration,                     // 15 → 16: Add attach_shared_iv column
        quoteThumbUrlsMigration,                     // 16 → 17: Add quote thumb URL columns
        headerIconStrMigration,                      // 17 → 18: Add header_icon_str column
        threadIsRemovedMigration,                    // 18 → 19: Add thread isRemoved column
        conversationThreadFtsMigration,              // 19 → 20: Create conversation thread FTS
        incomingMessageTopicMigration,               // 20 → 21: Add topic columns to incoming messages
        messageIdIndexMigration,                     // 21 → 22: Create message_id/thread_id/status index
        userHasInContactMigration,                   // 22 → 23: Add has_in_contact column
        userMutedEmailMigration,                     // 23 → 24: Add user is_muted and email columns
        callRoomsMigration,                          // 24 → 25: Create call rooms table
        conversationIsHiddenMigration,               // 25 → 26: Add conversation is_hidden column
        translationColumnsMigration,                 // 26 → 27: Add translated message and language
        callRoomsMessageThreadMigration,             // 27 → 28: Add call_rooms message_id and thread_id columns
        callRoomsRunningMigration,                   // 28 → 29: Add call_rooms running column
        conversationRoomIdMigration,                 // 29 → 30: Add conversation room_id column
        threadGroupCoAdminsMigration,                // 30 → 31: Add thread group co-admins column
        userProfileVideosMigration,                  // 31 → 32: Add profile videos column
        profileVideoMigration,                       // 32 → 33: Create profile video table
        conversationToUsersMigration,                // 33 → 34: Add to_users column
        fixEmptySenderStatusMigration,               // 34 → 35: Set status 3 for status-5 messages with empty sender
        fromUserHiddenIndexMigration,                // 35 → 36: Create from_user/is_hidden index
        userConversationThreadMigration,             // 36 → 37: Create user_conversation_thread table
        userSignedUpMigration,                       // 37 → 38: Add user is_signed_up and local_contact_id columns
        userIndexesMigration,                        // 38 → 39: Create user and thread members indexes
        remoteFileIdsMigration,                      // 39 → 40: Add remote file ids columns
        userInviteMigration,                         // 40 → 41: Add user invite columns
        threadGroupCategoryMigration,                // 41 → 42: Add group category and encryption type
        serverNameMigration,                         // 42 → 43: Add user server name and content_async_status index
        threadCustomDataMigration,                   // 43 → 44: Add custom data column
        threadMemberCountMigration,                  // 44 → 45: Add thread member_count column
        translationFailedMigration,                  // 45 → 46: Add translation failed column
        conversationSenderMigration,                 // 46 → 47: Add sender columns
        conversationStatusMigration,                 // 47 → 48: Change status from 7 to 1
        threadJoinUrlIdMigration,                    // 48 → 49: Add group join url id column
        statusCodesMigration,                        // 49 → 50: Change status 8 and 4 to 3
        quotesTableMigration,                        // 50 → 51: Create quotes table
        incomingMessageIdMigration,                  // 51 → 52: Add incoming message_id column and indexes
        recreateQuotesMigration,                     // 52 → 53: Recreate quotes table
        threadMessageThreadMigration,                // 53 → 54: Add message thread id columns
        threadGroupVersionMigration,                 // 54 → 55: Add group version and group members columns
        threadGroupInfoMigration,                    // 55 → 56: Add group Info and group announcement
        threadGroupBannedMembersMigration,           // 56 → 57: Add group banned members column
        threadBackgroundImageUrlMigration,           // 57 → 58: Add thread background Image URL column
        threadBackgroundFilePathMigration,           // 58 → 59: Add thread background file Path column
        threadMessageRestrictionMigration,           // 59 → 60: Add thread message restriction column
        quotesMessageThreadIdMigration,              // 60 → 61: Add quote message thread id
        userAnnouncementMigration,                   // 61 → 62: Add user announcement
        userLinkIdMigration,                         // 62 → 63: Add user link ID and message receivers columns
        resetThreadGroupVersionMigration,            // 63 → 64: Reset thread group version to 0
        fromUserLinkIdMigration,                     // 64 → 65: Add from_user_link_id to conversation
        messageOrderIdMigration,                     // 65 → 66: Add message_order_id to conversation + backfill + index
        messageOrderIndexMigration,                  // 66 → 67: Replace message_order_id index
        backfillFromUserLinkIdMigration,             // 67 → 68: Backfill from_user_link_id from user table
        resetQuotesAndAckMigration,                  // 68 → 69: Reset quotes, add quote count and ack columns
    )

    /**
     * Builds an FTS4 external-content index over conversation.message. The virtual table stores
     * only the search index and reads the row text from the conversation table.
     */
    private class CreateConversationFtsMigration : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `conversationFts` USING FTS4(`message`, content=`conversation`)")
            // External-content tables start out empty. The special 'rebuild' insert scans every
            // existing conversation row and indexes it; without it, messages stored before the
            // upgrade would not be found by full-text search.
            database.execSQL("INSERT INTO conversationFts(conversationFts) VALUES ('rebuild')")
        }
    }

    private class AddConversationRefMessageBodyMigration : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite allows ALTER TABLE ADD COLUMN with NOT NULL only when a non-null default is
            // given, and that default also fills every existing row.
            database.execSQL("ALTER TABLE conversation ADD COLUMN refMessageBody TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Every existing thread starts with isDeleted at 0.
     */
    private class AddThreadIsDeletedColumnMigration : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN isDeleted INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class CreateIncomingMessagesMigration : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // IF NOT EXISTS turns the statement into a no-op if the table is already there. Every
            // column, including the messages text, is NOT NULL, so inserts must supply all of them
            // except the autoincrement id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `incoming_messages` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `messages` TEXT NOT NULL) ")
        }
    }

    private class AddConversationContentJsonColumnsMigration : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both columns are nullable with a default, so existing rows read the default while
            // later inserts may still store NULL.
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_json_type TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_json_data TEXT DEFAULT ''")
        }
    }

    private class AddConversationContentColumnsMigration : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Adds a second content pair next to the content_json_* pair from 6→7. No step drops
            // the earlier pair, so all four columns coexist.
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_type TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_json TEXT DEFAULT ''")
        }
    }

    /**
     * Every existing thread starts with isPinned at 0.
     */
    private class AddThreadIsPinnedColumnMigration : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN isPinned INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationQuoteJsonColumnsMigration : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // header_icon is the only NOT NULL column of the three, so it is the one that must
            // carry a default. The two text columns stay nullable.
            database.execSQL("ALTER TABLE conversation ADD COLUMN quote_json TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN header_text TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN header_icon INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddShowNotificationColumnMigration : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Defaults to 1 rather than 0, so threads present before the upgrade start with this
            // flag set.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN showNotification INTEGER NOT NULL DEFAULT 1")
        }
    }

    private class AddConversationUrlColumnsMigration : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite's ALTER TABLE adds one column per statement, so the five columns take five
            // statements. content_async_status later gets its own index in 42→43.
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_urls TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN local_content_urls TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN thumb_urls TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN local_thumb_urls TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_async_status TEXT DEFAULT ''")
        }
    }

    private class AddUserIsBlockedColumnMigration : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing user starts with is_blocked at 0.
            database.execSQL("ALTER TABLE user ADD COLUMN is_blocked INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddThreadIsArchivedColumnMigration : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing thread starts with isArchived at 0.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN isArchived INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddThreadLastMsgUpdateTimeMigration : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing thread reads 0 here until the app writes a real time.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN last_msg_update_time INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationAttachSharedIvMigration : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable text column, so rows written later may hold NULL.
            database.execSQL("ALTER TABLE conversation ADD COLUMN attach_shared_iv TEXT DEFAULT ''")
        }
    }

    private class AddConversationQuoteThumbUrlsMigration : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both quote thumbnail columns are nullable and are filled with the default only for
            // rows present at upgrade time.
            database.execSQL("ALTER TABLE conversation ADD COLUMN quote_thumb_url TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN quote_local_thumb_url TEXT DEFAULT ''")
        }
    }

    private class AddConversationHeaderIconStrMigration : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Sits next to the integer header_icon column from 9→10; neither replaces the other.
            database.execSQL("ALTER TABLE conversation ADD COLUMN header_icon_str TEXT DEFAULT ''")
        }
    }

    private class AddThreadIsRemovedColumnMigration : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing thread starts with isRemoved at 0.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN isRemoved INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class CreateConversationThreadFtsMigration : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Same external-content pattern as 2→3, this time indexing conversation_thread.name.
            // The rebuild indexes every thread created before the upgrade.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `conversationThreadFts` USING FTS4(`name`, content=`conversation_thread`)")
            database.execSQL("INSERT INTO conversationThreadFts(conversationThreadFts) VALUES ('rebuild')")
        }
    }

    private class AddIncomingMessageTopicColumnsMigration : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // incoming_messages exists from 5→6. Both new columns are NOT NULL, so each needs its
            // default.
            database.execSQL("ALTER TABLE incoming_messages ADD COLUMN topics TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE incoming_messages ADD COLUMN last_topic TEXT NOT NULL DEFAULT ''")
        }
    }

    private class CreateConversationMessageIdIndexMigration : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // message_id is the leading column of this composite index. It serves lookups by
            // message_id alone, or by message_id with thread_id and status, but not lookups by
            // thread_id alone.
            database.execSQL("CREATE INDEX index_conversation_message_id_thread_id_status ON  conversation(message_id, thread_id,status)")
        }
    }

    private class AddUserHasInContactColumnMigration : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing user starts with has_in_contact at 0.
            database.execSQL("ALTER TABLE user ADD COLUMN has_in_contact INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddUserMutedEmailColumnsMigration : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // is_muted is NOT NULL with default 0, while email stays nullable.
            database.execSQL("ALTER TABLE user ADD COLUMN is_muted INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE user ADD COLUMN email TEXT DEFAULT ''")
        }
    }

    private class CreateCallRoomsTableMigration : Migration(24, 25) {
        override fun migrate(database: SupportSQLiteDatabase) {
        // room_id is unique both through its column constraint and through the named index below.
        // Either one makes a second row with the same room_id fail to insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `call_rooms` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `room_content` TEXT NOT NULL, `room_id` TEXT NOT NULL UNIQUE) ")

        database.execSQL("CREATE UNIQUE INDEX index_call_rooms_room_id ON  call_rooms(room_id)")
        }
    }

    private class AddConversationIsHiddenColumnMigration : Migration(25, 26) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE conversation ADD COLUMN is_hidden INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationTranslationColumnsMigration : Migration(26, 27) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both columns are NOT NULL, so even messages never translated carry the default text
            // rather than NULL.
            database.execSQL("ALTER TABLE conversation ADD COLUMN translated_message TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN translation_language TEXT NOT NULL DEFAULT ''")
        }
    }

    private class AddCallRoomsMessageThreadColumnsMigration : Migration(27, 28) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // call_rooms comes from 24→25. Each existing room gets the default message_id and
            // thread_id 0 until it is updated.
            database.execSQL("ALTER TABLE call_rooms ADD COLUMN message_id TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE call_rooms ADD COLUMN thread_id INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddCallRoomsRunningColumnMigration : Migration(28, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing room starts with running at 0.
            database.execSQL("ALTER TABLE call_rooms ADD COLUMN running INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationRoomIdColumnMigration : Migration(29, 30) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL with a default, so conversation rows never hold NULL here.
            database.execSQL("ALTER TABLE conversation ADD COLUMN room_id TEXT NOT NULL DEFAULT ''")
        }
    }

    private class AddThreadGroupCoAdminsColumnMigration : Migration(30, 31) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Seeds each existing thread with the text [] rather than an empty string, so the
            // stored value already has list form.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_co_admins TEXT NOT NULL DEFAULT '[]'")
        }
    }

    private class AddUserProfileVideosColumnMigration : Migration(31, 32) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable text column on user; the table holding the videos themselves arrives in the
            // next step.
            database.execSQL("ALTER TABLE user ADD COLUMN profile_videos TEXT DEFAULT ''")
        }
    }

    /**
     * Creates profile_video keyed by an autoincrement id. profile_url is unique through both its
     * column constraint and index_video_profile_url, and the two animation URL columns are the
     * only nullable ones.
     */
    private class CreateProfileVideoTableMigration : Migration(32, 33) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Create the profile_video table
            database.execSQL("CREATE TABLE IF NOT EXISTS `profile_video` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `profile_url` TEXT NOT NULL UNIQUE, `status` TEXT NOT NULL, `talking_animation_url` TEXT, `idle_animation_url` TEXT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL) ")

            // Create unique index on profile_url
            database.execSQL("CREATE UNIQUE INDEX index_video_profile_url ON profile_video(profile_url)")
        }
    }

    private class AddConversationToUsersColumnMigration : Migration(33, 34) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Like group_co_admins, this column is seeded with list-form text [] for every
            // existing message.
            database.execSQL("ALTER TABLE conversation ADD COLUMN to_users TEXT NOT NULL DEFAULT '[]'")
        }
    }

    private class FixEmptySenderStatusMigration : Migration(34, 35) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // A row changes only if it meets both conditions. A row whose from_user is NULL is
            // left alone, because NULL = '' is not true in SQL. Example: a row with from_user ''
            // and status 5 ends at status 3, while one with status 4 is untouched by this step.
            database.execSQL("UPDATE conversation SET status = 3 WHERE from_user = '' AND status = 5")
        }
    }

    private class AddConversationFromUserHiddenIndexMigration : Migration(35, 36) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // from_user leads this index, so queries filtering on from_user, or on from_user
            // together with is_hidden, can use it.
            database.execSQL("CREATE INDEX index_conversation_from_user_is_hidden ON  conversation(from_user, is_hidden)")
        }
    }

    /**
     * Creates a relation table joining users to threads and fills it from the members text already
     * stored on each thread. Memberships that exist before the upgrade therefore appear in the new
     * table right away.
     */
    private class CreateUserConversationThreadMigration : Migration(36, 37) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both foreign keys cascade. When SQLite foreign key enforcement is on, deleting a
            // user or a thread also removes its relation rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS `user_conversation_thread` (`relationId` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER NOT NULL, 'thread_id' INTEGER NOT NULL, " +
                "FOREIGN KEY (user_id) REFERENCES user(id) ON DELETE CASCADE, " +
                "FOREIGN KEY (thread_id) REFERENCES conversation_thread(id) ON DELETE CASCADE)")
            // The unique index on (user_id, thread_id) is what makes the CONFLICT_IGNORE inserts
            // below skip duplicate pairs instead of failing.
            database.execSQL("CREATE UNIQUE INDEX index_user_conversation_thread_user_id ON user_conversation_thread(user_id, thread_id)")
            // Populate table from existing thread members

            // Parse groups data and populate user_conversation_thread table
            val threadCursor = database.query("SELECT id, members FROM conversation_thread")

            // The outer try/finally closes the cursor even if the loop throws.
            try {
            while (threadCursor.moveToNext()) {
                // A thread whose row cannot be read or parsed is skipped through the inner catch,
                // and the loop moves on to the next thread. One bad row therefore does not abort
                // the whole upgrade.
                try {
                    val threadId = threadCursor.getInt(threadCursor.getColumnIndex("id"))
                    // A NULL members value comes back as null, and TextUtils.isEmpty treats null
                    // and empty alike, so such threads add no rows.
                    val membersString = threadCursor.getString(threadCursor.getColumnIndex("members"))

                    // Parsing is a plain text split, not a JSON parser, and it assumes the first
                    // and last characters are brackets. Example: "[1, 2,x,3]" loses both ends to
                    // become "1, 2,x,3", then splits into "1", " 2", "x" and "3". Trimming and
                    // converting gives 1, 2, a failure and 3, so the result is [1, 2, 3]. For "[]"
                    // the single remaining piece fails to convert, so nothing is inserted.
                    if (!TextUtils.isEmpty(membersString)) {
                        // Parse members as JSON array format [1,2,3]
                        val userIds = membersString
                            .drop(1)  // Remove opening bracket
                            .dropLast(1)  // Remove closing bracket
                            .split(",")
                            .mapNotNull {
                                // Any piece that is not a plain integer, such as a quoted id or a
                                // value beyond Int range, becomes null here, and mapNotNull drops
                                // it.
                                try {
                                    it.trim().toInt()
                                } catch (e: Exception) {
                                    null
                                }
                            }

                        // Insert relation records for each valid user ID
                        for (userId in userIds) {
                            // relationId is left out, so AUTOINCREMENT assigns it. Each row pairs
                            // one listed user id with the current thread id.
                            val values = ContentValues().apply {
                                put("user_id", userId)
                                put("thread_id", threadId)
                            }
                            // CONFLICT_IGNORE means a repeated id, as in "[4,4]", yields a single
                            // row: the second insert hits the unique index and is skipped without
                            // throwing.
                            database.insert(
                                "user_conversation_thread",
                                SQLiteDatabase.CONFLICT_IGNORE,
                                values
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Skip threads whose members cannot be read
                }
            }
            } finally {
                // Reached whether the loop finished normally or threw, so the cursor is always
                // released before migrate returns or rethrows.
                threadCursor.close()
            }
        }
    }

    private class AddUserSignedUpColumnsMigration : Migration(37, 38) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // is_signed_up defaults to 1, so users stored before the upgrade count as signed up.
            // local_contact_id starts as NULL.
            database.execSQL("ALTER TABLE user ADD COLUMN is_signed_up INTEGER NOT NULL DEFAULT 1")
            database.execSQL("ALTER TABLE user ADD COLUMN local_contact_id TEXT DEFAULT NULL")
        }
    }

    private class CreateUserIndexesMigration : Migration(38, 39) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Composite index led by user_id, usable for lookups by user_id alone or by user_id
            // with owner.
            database.execSQL("CREATE INDEX index_user_user_id_owner ON user(user_id, owner)")
            // Indexes the whole members text together with group_id. It helps equality matches on
            // the full members string, but cannot find a single id inside the list.
            database.execSQL("CREATE INDEX index_conversation_thread_members_group_id ON conversation_thread(members, group_id)")
        }
    }

    private class AddConversationRemoteFileIdsMigration : Migration(39, 40) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Two nullable text columns added to conversation, one for content and one for
            // thumbnails.
            database.execSQL("ALTER TABLE conversation ADD COLUMN content_remote_file_ids TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN thumb_remote_file_ids TEXT DEFAULT ''")
        }
    }

    private class AddUserInviteColumnsMigration : Migration(40, 41) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Unlike most integer columns here, these two are not NOT NULL. Existing users read 0,
            // but later rows may hold NULL.
            database.execSQL("ALTER TABLE user ADD COLUMN last_invited_at INTEGER DEFAULT 0")
            database.execSQL("ALTER TABLE user ADD COLUMN invite_count INTEGER DEFAULT 0")
        }
    }

    private class AddThreadGroupCategoryColumnsMigration : Migration(41, 42) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // group_category goes on conversation_thread, while the second statement adds
            // encryption_type to the conversation table.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_category TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN encryption_type TEXT DEFAULT ''")
        }
    }

    private class AddThreadCustomDataColumnMigration : Migration(43, 44) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable text column; existing threads get the default.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN custom_data TEXT DEFAULT ''")
        }
    }

    private class AddThreadMemberCountColumnMigration : Migration(44, 45) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // member_count starts at 0 for every existing thread, because this step does not count
            // members.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN member_count INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationTranslationFailedColumnMigration : Migration(45, 46) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Every existing message starts with is_translation_failed at 0.
            database.execSQL("ALTER TABLE conversation ADD COLUMN is_translation_failed INTEGER NOT NULL DEFAULT 0")
        }
    }

    private class AddConversationSenderColumnsMigration : Migration(46, 47) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE conversation ADD COLUMN sender_name TEXT DEFAULT ''")
            database.execSQL("ALTER TABLE conversation ADD COLUMN sender_avatar TEXT DEFAULT ''")
            // mention_users is seeded with object-form text {} and target with list-form text []
            // for existing rows.
            database.execSQL("ALTER TABLE conversation ADD COLUMN mention_users TEXT DEFAULT '{}'")
            database.execSQL("ALTER TABLE conversation ADD COLUMN target TEXT DEFAULT '[]'")
        }
    }

    /**
     * Rewrites rows in place: a message with status 7 before the upgrade reads status 1
     * afterwards, and every other status is untouched.
     */
    private class UpdateConversationStatusMigration : Migration(47, 48) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Update existing messages with status 7 to status 1
            database.execSQL("UPDATE conversation SET status = 1 WHERE status = 7")
        }
    }

    private class AddThreadJoinUrlIdColumnMigration : Migration(48, 49) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // NOT NULL with a default, so every existing thread gets a value.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN join_url_id TEXT NOT NULL DEFAULT ''")
        }
    }

    private class UpdateConversationStatusCodesMigration : Migration(49, 50) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Both updates map to 3 and neither matches the value the other writes, so the two
            // statements give the same result in either order. Example: status 8 becomes 3, status
            // 4 becomes 3, and status 5 stays 5.
            database.execSQL("UPDATE conversation SET status = 3 WHERE status = 8 ")
            database.execSQL("UPDATE conversation SET status = 3 WHERE status = 4 ")
        }
    }

    private class CreateQuotesTableMigration : Migration(50, 51) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // text is the only nullable column, and is_self defaults to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `quotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sender_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `source_message_id` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `is_self` INTEGER NOT NULL DEFAULT 0)")

            // SQLite table names are case-insensitive, so Quotes names the quotes table just
            // created. These three indexes are dropped along with the table in 52→53.
            database.execSQL("CREATE INDEX index_reaction_messageId ON Quotes(message_id)")
            database.execSQL("CREATE INDEX index_source_sender_text ON Quotes(source_message_id,sender_id,text)")
            database.execSQL("CREATE INDEX index_source_type_text ON Quotes(source_message_id,type,text)")
        }
    }

    private class AddIncomingMessageIdColumnMigration : Migration(51, 52) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The message_id column must exist before the index on it is created. last_topic comes
            // from 20→21.
            database.execSQL("ALTER TABLE incoming_messages ADD COLUMN message_id TEXT NOT NULL DEFAULT ''")
            database.execSQL("CREATE INDEX index_incoming_messages_last_topic ON incoming_messages(last_topic)")
            database.execSQL("CREATE INDEX index_incoming_messages_messageId ON incoming_messages(message_id)")
        }
    }

    private class RecreateQuotesTableMigration : Migration(52, 53) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // DROP TABLE removes every quote row along with the indexes from 50→51, so the
            // recreated indexes do not clash with the old ones. There is no IF EXISTS, so the
            // table must already exist, as it does after 50→51.
            database.execSQL("DROP TABLE quotes")
            database.execSQL("CREATE TABLE IF NOT EXISTS `quotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sender_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `source_message_id` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `is_self` INTEGER NOT NULL DEFAULT 0)")

            database.execSQL("CREATE INDEX index_quotes_message_id ON Quotes(message_id)")
            database.execSQL("CREATE INDEX index_quotes_source_message_id_type_text ON Quotes(source_message_id,type,text)")
            // This index is unique, unlike its 50→51 counterpart, so two quotes with the same
            // source_message_id, sender_id and text are refused. SQLite treats NULLs as distinct
            // in unique indexes, so rows whose text is NULL never conflict with each other.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_quotes_source_message_id_sender_id_text ON Quotes(source_message_id,sender_id,text)")
        }
    }

    private class AddThreadMessageThreadColumnsMigration : Migration(53, 54) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The same column name is added to two tables. Both are nullable with no default, so
            // existing rows hold NULL, as do parent_message_id and root_thread_id.
            database.execSQL("ALTER TABLE conversation ADD COLUMN message_thread_id TEXT")
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN message_thread_id TEXT")
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN parent_message_id TEXT")
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN root_thread_id INTEGER")
        }
    }

    private class AddThreadGroupVersionColumnsMigration : Migration(54, 55) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing threads start at group_version 0 with the list-form text [] for group
            // members.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_version INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_members_userId TEXT NOT NULL DEFAULT '[]'")
        }
    }

    private class AddThreadGroupInfoColumnsMigration :
        Migration(55, 56) {
        /**
         * Both columns are nullable with no default, so existing threads hold NULL.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN  group_info TEXT")
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_announcement TEXT")
        }
    }

    private class AddThreadGroupBannedMembersColumnMigration :
        Migration(56, 57) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Seeded with list-form text [] for every existing thread.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN group_banned_members TEXT NOT NULL DEFAULT '[]'")
        }
    }

    private class AddThreadBackgroundImageUrlColumnMigration :
        Migration(57, 58) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable with no default, so existing threads hold NULL.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN chat_thread_background_image_url TEXT")
        }
    }

    private class AddThreadBackgroundFilePathColumnMigration :
        Migration(58, 59) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable with no default, paired with the image URL column from 57→58.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN chat_thread_background_file_path TEXT")
        }
    }

    private class AddThreadMessageRestrictionColumnMigration :
        Migration(59, 60) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Nullable with no default, so existing threads hold NULL.
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN message_restriction TEXT")
        }
    }

    /**
     * Adds two nullable columns to quotes, so existing quotes hold NULL in both.
     */
    private class AddQuotesMessageThreadIdMigration : Migration(60, 61) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add message_thread_id column to quotes table
            database.execSQL("ALTER TABLE quotes ADD COLUMN message_thread_id TEXT")

            // Add thread_id column to quotes table
            database.execSQL("ALTER TABLE quotes ADD COLUMN thread_id INTEGER")
        }
    }

    /**
     * Adds a nullable user_announcement column, so existing users hold NULL.
     */
    private class AddUserAnnouncementColumnMigration : Migration(61, 62) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add user_announcement column to user table
            database.execSQL("ALTER TABLE user ADD COLUMN user_announcement TEXT")
        }
    }

    /**
     * Drops index_user_number if present, then builds it again on user(number). The step therefore
     * works whether or not the index existed, whereas a bare CREATE INDEX would fail on an
     * existing name.
     */
    private class UserLinkIdMigration : Migration(62, 63) {
        /**
         * link_id must be added before the UPDATE that fills it. The UPDATE copies user_id row by
         * row, so a user whose user_id is NULL gets a NULL link_id.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP INDEX IF EXISTS index_user_number")
            database.execSQL("CREATE INDEX index_user_number ON user (number)")

            // Add link_id column to user table
            database.execSQL("ALTER TABLE user ADD COLUMN link_id TEXT")

            // Copy user_id to link_id for existing users
            database.execSQL("UPDATE user SET link_id = user_id")

            // Add message_receivers column to conversation table
            database.execSQL("ALTER TABLE conversation ADD COLUMN message_receivers TEXT NOT NULL DEFAULT '[]' ")
        }
    }

    /**
     * Every thread ends at group_version 0, whatever it held before.
     */
    private class ResetThreadGroupVersionMigration : Migration(63, 64) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Reset group_version to 0 for all conversation threads
            database.execSQL("UPDATE conversation_thread SET group_version = 0")
        }
    }

    // Migration 64 -> 65: Add from_user_link_id column to conversation table
    private class AddConversationFromUserLinkIdMigration : Migration(64, 65) {
        /**
         * Only adds the column here. Real values are written by 67→68 from the link_id that 62→63
         * put on the user table.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add from_user_link_id column with default empty string
            database.execSQL("ALTER TABLE conversation ADD COLUMN from_user_link_id TEXT NOT NULL DEFAULT ''")
        }
    }

    // Migration 65 -> 66: Add message_sequence_id and message_order_id columns, backfill them and index message_order_id
    private class AddMessageOrderIdColumnsMigration : Migration(65, 66) {
        /**
         * Each column must exist before the UPDATE that writes it, and message_order_id can only
         * be built after message_sequence_id holds the row id.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Seed message_sequence_id from the row id
            database.execSQL("ALTER TABLE conversation ADD COLUMN message_sequence_id INTEGER NOT NULL DEFAULT 0")
            // Replaces the default 0 with the row's own id in every existing row.
            database.execSQL("UPDATE conversation SET message_sequence_id = id")

            // Build the order id from message_sequence_id and created_at
            database.execSQL("ALTER TABLE conversation ADD COLUMN message_order_id TEXT NOT NULL DEFAULT ''")
            // printf pads both numbers with leading zeros to 16 digits, so plain text comparison
            // orders rows by sequence id first and by created_at second. Example: sequence 42 with
            // created_at 1234 gives 0000000000000042_0000000000001234. That sorts after
            // 0000000000000007_0000000000009999 even though 9999 is larger, and the ordering holds
            // for non-negative values of up to 16 digits.
            database.execSQL("UPDATE conversation SET message_order_id = printf('%016d_%016d', message_sequence_id, created_at)")

            // Has no IF NOT EXISTS. The next step drops this index and recreates it under a new
            // name.
            database.execSQL("CREATE INDEX index_message_order_id ON  conversation(message_order_id)")
        }
    }

    // Migration 66 -> 67: Replace index_message_order_id with index_conversation_message_order_id
    private class ReplaceMessageOrderIndexMigration : Migration(66, 67) {
        /**
         * DROP IF EXISTS and CREATE IF NOT EXISTS let this step run whether or not either index is
         * present. The new index covers the same column under a new name.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Drop old index created in 65 -> 66
            database.execSQL("DROP INDEX IF EXISTS index_message_order_id")
            // Create the renamed index
            database.execSQL("CREATE INDEX IF NOT EXISTS index_conversation_message_order_id ON  conversation(message_order_id)")
        }
    }

    // Migration 67 -> 68: Backfill from_user_link_id from user table
    private class BackfillFromUserLinkIdMigration : Migration(67, 68) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // A correlated subquery: for each conversation row it finds the user whose user_id
            // equals from_user and takes that user's link_id. If no user matches or link_id is
            // NULL, coalesce returns its fallback, so this NOT NULL column never receives NULL. If
            // several users share the user_id, SQLite uses the first row the subquery yields.
            database.execSQL("UPDATE conversation SET from_user_link_id = coalesce((SELECT link_id from user WHERE user.user_id = conversation.from_user), \"\")")
        }
    }

    // Migration 68 -> 69: Reset quotes, add quote count and ack columns
    private class ResetQuotesAndAckColumnsMigration : Migration(68, 69) {
        /**
         * The DELETE runs first, so the new count column is added to an empty table. The two ack
         * columns go on other tables and keep every existing row.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            // Clear the quotes table
            database.execSQL("DELETE FROM quotes")

            // Add count column to quotes table
            database.execSQL("ALTER TABLE quotes ADD COLUMN count INTEGER")

            // Add ack_enabled column to conversation_thread table
            database.execSQL("ALTER TABLE conversation_thread ADD COLUMN ack_enabled INTEGER NOT NULL DEFAULT 1")

            // ack_fetch_time starts at 0 for every existing conversation, while ack_enabled above
            // starts at 1 for every thread.
            database.execSQL("ALTER TABLE conversation ADD COLUMN ack_fetch_time INTEGER NOT NULL DEFAULT 0")
        }
    }

}
