/*
 * Creates, opens, migrates and checks the app's SQLite database through Room, and hands out the
 * DAO objects that work on it. createOpenHelper gives the configured open-helper factory a
 * RoomOpenHelper delegate, which builds the schema on a new file, drops it on a destructive reset,
 * enables foreign keys on every open and compares the live schema with the expected one. Three
 * FTS4 tables index text kept in user, conversation and conversation_thread. Triggers keep those
 * indexes in step with their tables; they are removed before a migration and created again after
 * it. The create, drop, validate, tracker and clear-all code each name the same eleven tables, so
 * a table added in one place has to be added in all of them. Each DAO getter builds one
 * implementation the first time it is called, passing this instance, and caches it in a volatile
 * field.
 */
package com.selmetro.signalmessenger.database.core;

import app.database.dao.CallRoomsDao;
import app.database.dao.CallRoomsDaoImpl;
import app.database.dao.ConversationDao;
import app.database.dao.ConversationDaoImpl;
import app.database.dao.ConversationThreadDao;
import app.database.dao.ConversationThreadDaoImpl;
import app.database.dao.ConversationThreadRefDao;
import app.database.dao.IncomingMessagesDao;
import app.database.dao.IncomingMessagesDaoImpl;
import app.database.dao.ProfileVideoDao;
import app.database.dao.ProfileVideoDaoImpl;
import app.database.dao.QuoteDao;
import app.database.dao.QuoteDaoImpl;
import app.database.dao.RawCountDao;
import app.database.dao.RawCountDaoImpl;
import app.database.dao.ThreadMemberDaoImpl;
import app.database.dao.UserDao;
import app.database.dao.UserDaoImpl;

import app.work.SqlStatementRunner;

import androidx.room.RoomOpenHelper;
import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements AppDatabase's abstract DAO getters and schema hooks. Every DAO it returns is
 * constructed with this instance as its only argument, and every schema step it defines runs
 * through the helper that createOpenHelper returns.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. It is volatile so that a thread
   * reading it without the lock sees either null or a fully constructed object, which is what
   * makes the unlocked first check in each getter work.
   */
  public volatile UserDao userDao;

  public volatile ConversationDao conversationDao;

  public volatile ConversationThreadDao conversationThreadDao;

  public volatile IncomingMessagesDao incomingMessagesDao;

  public volatile RawCountDao rawCountDao;

  public volatile CallRoomsDao callRoomsDao;

  public volatile ProfileVideoDao profileVideoDao;

  public volatile ConversationThreadRefDao conversationThreadRefDao;

  public volatile QuoteDao quoteDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 69 is the schema version the delegate reports. When the file holds a lower version, Room
    // looks for migrations in the configuration. Without a usable path, and only if the
    // configuration allows it, Room drops the tables and rebuilds them through dropAllTables and
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(69) {
      // Creates all tables, indices and FTS sync triggers
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The statements are listed so that each table comes before the indices on it. IF NOT
        // EXISTS lets the method run against a file that already has some of these objects without
        // failing. The user table has two plain, non-unique indices, one on number and one on the
        // pair (user_id, owner), so the same user_id can appear in more than one row.
        SqlStatementRunner.execAll(_db, "CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT, `link_id` TEXT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `picture` TEXT, `owner` INTEGER NOT NULL, `registration_id` INTEGER, `identity_public_key` TEXT, `signed_prekey_id` INTEGER, `signed_prekey` TEXT, `signed_prekey_signature` TEXT, `pre_keys` TEXT, `device_id` INTEGER, `is_blocked` INTEGER NOT NULL, `is_muted` INTEGER NOT NULL, `has_in_contact` INTEGER NOT NULL, `is_signed_up` INTEGER NOT NULL, `local_contact_id` TEXT, `server_name` TEXT, `profile_videos` TEXT, `last_invited_at` INTEGER, `invite_count` INTEGER, `user_announcement` TEXT, `number` TEXT)", "CREATE INDEX IF NOT EXISTS `index_user_number` ON `user` (`number`)", "CREATE INDEX IF NOT EXISTS `index_user_user_id_owner` ON `user` (`user_id`, `owner`)", "CREATE TABLE IF NOT EXISTS `conversation_thread` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `name` TEXT, `group_info` TEXT, `group_announcement` TEXT, `picture` TEXT, `members` TEXT NOT NULL, `group_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `group_admin` TEXT NOT NULL, `group_co_admins` TEXT NOT NULL, `group_members_userId` TEXT NOT NULL, `group_banned_members` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, `isRemoved` INTEGER NOT NULL, `showNotification` INTEGER NOT NULL, `last_msg_update_time` INTEGER NOT NULL, `group_category` TEXT, `custom_data` TEXT, `member_count` INTEGER NOT NULL DEFAULT 0, `join_url_id` TEXT NOT NULL DEFAULT '', `group_version` INTEGER NOT NULL DEFAULT 0, `message_thread_id` TEXT, `parent_message_id` TEXT, `root_thread_id` INTEGER, `chat_thread_background_image_url` TEXT, `chat_thread_background_file_path` TEXT, `message_restriction` TEXT, `ack_enabled` INTEGER NOT NULL)");
        // conversation_thread gets its composite index only after the table exists, and the
        // conversation table and its first two indices follow. Many of conversation's columns are
        // NOT NULL with no default, so every insert has to supply them.
        SqlStatementRunner.execAll(_db, "CREATE INDEX IF NOT EXISTS `index_conversation_thread_members_group_id` ON `conversation_thread` (`members`, `group_id`)", "CREATE TABLE IF NOT EXISTS `conversation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `from_user` TEXT NOT NULL, `message_id` TEXT NOT NULL, `thread_id` INTEGER NOT NULL, `message` TEXT, `status` INTEGER NOT NULL, `delivered_users` TEXT NOT NULL, `read_users` TEXT NOT NULL, `message_type` INTEGER NOT NULL, `attachment` TEXT, `local_attachment` TEXT, `attach_name` TEXT, `attach_progress` INTEGER, `attach_thumb` TEXT, `attach_mime` TEXT, `attach_algo` TEXT, `attach_shared_key` TEXT, `attach_shared_iv` TEXT, `ref_message_id` TEXT, `ref_user_id` TEXT, `isMessageEdited` INTEGER NOT NULL, `isMessageDeleted` INTEGER NOT NULL, `refMessageBody` TEXT NOT NULL, `content_json_type` TEXT, `content_json_data` TEXT, `content_json` TEXT, `content_type` TEXT, `content_urls` TEXT, `content_async_status` TEXT, `local_content_urls` TEXT, `thumb_urls` TEXT, `local_thumb_urls` TEXT, `quote_thumb_url` TEXT, `quote_local_thumb_url` TEXT, `quote_json` TEXT, `header_text` TEXT, `header_icon` INTEGER NOT NULL, `is_hidden` INTEGER NOT NULL, `translated_message` TEXT NOT NULL, `translation_language` TEXT NOT NULL, `header_icon_str` TEXT, `room_id` TEXT NOT NULL, `to_users` TEXT NOT NULL, `content_remote_file_ids` TEXT, `thumb_remote_file_ids` TEXT, `encryption_type` TEXT, `is_translation_failed` INTEGER NOT NULL, `sender_name` TEXT, `sender_avatar` TEXT, `mention_users` TEXT, `target` TEXT, `message_thread_id` TEXT, `message_receivers` TEXT NOT NULL, `from_user_link_id` TEXT NOT NULL, `message_sequence_id` INTEGER NOT NULL, `message_order_id` TEXT NOT NULL, `ack_fetch_time` INTEGER NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_conversation_message_id_thread_id_status` ON `conversation` (`message_id`, `thread_id`, `status`)", "CREATE INDEX IF NOT EXISTS `index_conversation_from_user_is_hidden` ON `conversation` (`from_user`, `is_hidden`)");
        // userFts is an FTS4 table with external content: it stores only the search index and
        // reads name and number back from user by rowid. Nothing updates that index on its own, so
        // the triggers created from here on are what keep it current. The BEFORE UPDATE trigger
        // removes the old index entry while the row still has its old text.
        SqlStatementRunner.execAll(_db, "CREATE INDEX IF NOT EXISTS `index_conversation_content_async_status` ON `conversation` (`content_async_status`)", "CREATE INDEX IF NOT EXISTS `index_conversation_message_order_id` ON `conversation` (`message_order_id`)", "CREATE VIRTUAL TABLE IF NOT EXISTS `userFts` USING FTS4(`name` TEXT, `number` TEXT, content=`user`)", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_BEFORE_UPDATE BEFORE UPDATE ON `user` BEGIN DELETE FROM `userFts` WHERE `docid`=OLD.`rowid`; END");
        // The AFTER INSERT and AFTER UPDATE triggers add the row's new text under its rowid. For
        // example, renaming user rowid 5 from "Ann" to "Anna" fires the delete of docid 5 first
        // and then inserts docid 5 with "Anna", so a search for "Anna" finds it. conversationFts
        // is created the same way, over conversation's message column only.
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_BEFORE_DELETE BEFORE DELETE ON `user` BEGIN DELETE FROM `userFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_AFTER_UPDATE AFTER UPDATE ON `user` BEGIN INSERT INTO `userFts`(`docid`, `name`, `number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`number`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_AFTER_INSERT AFTER INSERT ON `user` BEGIN INSERT INTO `userFts`(`docid`, `name`, `number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`number`); END", "CREATE VIRTUAL TABLE IF NOT EXISTS `conversationFts` USING FTS4(`message` TEXT, content=`conversation`)");
        // These triggers do for conversation.message what the user triggers do for name and
        // number: remove the old entry before a change or delete, and add the new one after an
        // insert or update.
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_BEFORE_UPDATE BEFORE UPDATE ON `conversation` BEGIN DELETE FROM `conversationFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_BEFORE_DELETE BEFORE DELETE ON `conversation` BEGIN DELETE FROM `conversationFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_AFTER_UPDATE AFTER UPDATE ON `conversation` BEGIN INSERT INTO `conversationFts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_AFTER_INSERT AFTER INSERT ON `conversation` BEGIN INSERT INTO `conversationFts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END");
        // incoming_messages has two plain indices, so rows that share a last_topic or a message_id
        // are allowed. conversationThreadFts indexes only conversation_thread.name, using the same
        // external-content setup as the other two FTS tables.
        SqlStatementRunner.execAll(_db, "CREATE TABLE IF NOT EXISTS `incoming_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `messages` TEXT NOT NULL, `topics` TEXT NOT NULL, `last_topic` TEXT NOT NULL, `message_id` TEXT NOT NULL)", "CREATE INDEX IF NOT EXISTS `index_incoming_messages_last_topic` ON `incoming_messages` (`last_topic`)", "CREATE INDEX IF NOT EXISTS `index_incoming_messages_message_id` ON `incoming_messages` (`message_id`)", "CREATE VIRTUAL TABLE IF NOT EXISTS `conversationThreadFts` USING FTS4(`name` TEXT, content=`conversation_thread`)");
        // Sync triggers for conversationThreadFts. A rename of a thread is reindexed through the
        // same delete-then-insert pair as the other FTS tables.
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_BEFORE_UPDATE BEFORE UPDATE ON `conversation_thread` BEGIN DELETE FROM `conversationThreadFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_BEFORE_DELETE BEFORE DELETE ON `conversation_thread` BEGIN DELETE FROM `conversationThreadFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_AFTER_UPDATE AFTER UPDATE ON `conversation_thread` BEGIN INSERT INTO `conversationThreadFts`(`docid`, `name`) VALUES (NEW.`rowid`, NEW.`name`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_AFTER_INSERT AFTER INSERT ON `conversation_thread` BEGIN INSERT INTO `conversationThreadFts`(`docid`, `name`) VALUES (NEW.`rowid`, NEW.`name`); END");
        // The unique indices mean call_rooms allows only one row per room_id and profile_video
        // only one row per profile_url. A second insert with the same key fails unless the DAO
        // statement sets a conflict strategy.
        SqlStatementRunner.execAll(_db, "CREATE TABLE IF NOT EXISTS `call_rooms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `room_content` TEXT NOT NULL, `message_id` TEXT NOT NULL, `thread_id` INTEGER NOT NULL, `running` INTEGER NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_call_rooms_room_id` ON `call_rooms` (`room_id`)", "CREATE TABLE IF NOT EXISTS `profile_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_url` TEXT NOT NULL, `status` TEXT NOT NULL, `talking_animation_url` TEXT, `idle_animation_url` TEXT, `created_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL)", "CREATE UNIQUE INDEX IF NOT EXISTS `index_profile_video_profile_url` ON `profile_video` (`profile_url`)");
        // Each row of user_conversation_thread links one user row to one conversation_thread row
        // by their integer ids. The unique index on (user_id, thread_id) allows each pair only
        // once. ON DELETE CASCADE removes the links when either side is deleted; for example,
        // deleting user id 7 removes every link row with user_id 7. That cascade only takes effect
        // because onOpen turns foreign keys on. The quotes index on message_id is non-unique.
        SqlStatementRunner.execAll(_db, "CREATE TABLE IF NOT EXISTS `user_conversation_thread` (`relationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `thread_id` INTEGER NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `user`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`thread_id`) REFERENCES `conversation_thread`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )", "CREATE UNIQUE INDEX IF NOT EXISTS `index_user_conversation_thread_user_id_thread_id` ON `user_conversation_thread` (`user_id`, `thread_id`)", "CREATE TABLE IF NOT EXISTS `quotes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sender_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `source_message_id` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT, `is_self` INTEGER NOT NULL DEFAULT 0, `message_thread_id` TEXT, `thread_id` INTEGER, `count` INTEGER)", "CREATE INDEX IF NOT EXISTS `index_quotes_message_id` ON `quotes` (`message_id`)");
        // room_master_table keeps the identity hash that Room compares on later opens. This string
        // is the same as the first hash passed to the RoomOpenHelper constructor, so changing one
        // without the other makes the file look like a different schema. INSERT OR REPLACE on the
        // fixed id 42 keeps exactly one row, even when this runs more than once.
        SqlStatementRunner.execAll(_db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_quotes_source_message_id_sender_id_text` ON `quotes` (`source_message_id`, `sender_id`, `text`)", "CREATE INDEX IF NOT EXISTS `index_quotes_source_message_id_type_text` ON `quotes` (`source_message_id`, `type`, `text`)", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '299b9b9901477b2c37ae7f3acd9f4069')");
      }

      // Drops all tables, then notifies the registered callbacks
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The FTS tables are dropped along with their content tables. SQLite drops a table's
        // triggers together with the table, so the sync triggers need no statements of their own
        // here.
        SqlStatementRunner.execAll(_db, "DROP TABLE IF EXISTS `user`", "DROP TABLE IF EXISTS `conversation_thread`", "DROP TABLE IF EXISTS `conversation`", "DROP TABLE IF EXISTS `userFts`");
        SqlStatementRunner.execAll(_db, "DROP TABLE IF EXISTS `conversationFts`", "DROP TABLE IF EXISTS `incoming_messages`", "DROP TABLE IF EXISTS `conversationThreadFts`", "DROP TABLE IF EXISTS `call_rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `profile_video`");
        _db.execSQL("DROP TABLE IF EXISTS `user_conversation_thread`");
        _db.execSQL("DROP TABLE IF EXISTS `quotes`");
        // Callbacks are told about the destructive reset only after every table is gone. A null
        // callback list means none were registered and the loop is skipped.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs when the file has just been created, so registered callbacks can seed data into a
        // complete schema. The loop reads the size once and calls the callbacks in registration
        // order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeps the opened database, enables foreign keys and notifies the registered callbacks
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored first because the invalidation tracker and later database calls
        // work through this connection.
        AppDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is set up after foreign keys are on and before callbacks run, so a callback
        // that queries or observes tables already has change tracking in place.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Recreates the FTS sync triggers
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the sync triggers are recreated here, not the FTS tables. IF NOT EXISTS makes this
        // harmless when a migration left a trigger in place. A migration that drops or rebuilds an
        // FTS table must create that table itself.
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_BEFORE_UPDATE BEFORE UPDATE ON `user` BEGIN DELETE FROM `userFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_BEFORE_DELETE BEFORE DELETE ON `user` BEGIN DELETE FROM `userFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_AFTER_UPDATE AFTER UPDATE ON `user` BEGIN INSERT INTO `userFts`(`docid`, `name`, `number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`number`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_userFts_AFTER_INSERT AFTER INSERT ON `user` BEGIN INSERT INTO `userFts`(`docid`, `name`, `number`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`number`); END");
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_BEFORE_UPDATE BEFORE UPDATE ON `conversation` BEGIN DELETE FROM `conversationFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_BEFORE_DELETE BEFORE DELETE ON `conversation` BEGIN DELETE FROM `conversationFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_AFTER_UPDATE AFTER UPDATE ON `conversation` BEGIN INSERT INTO `conversationFts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationFts_AFTER_INSERT AFTER INSERT ON `conversation` BEGIN INSERT INTO `conversationFts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END");
        // With these statements all twelve triggers, four per FTS table, exist again, and writes
        // to conversation_thread are reindexed as before.
        SqlStatementRunner.execAll(_db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_BEFORE_UPDATE BEFORE UPDATE ON `conversation_thread` BEGIN DELETE FROM `conversationThreadFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_BEFORE_DELETE BEFORE DELETE ON `conversation_thread` BEGIN DELETE FROM `conversationThreadFts` WHERE `docid`=OLD.`rowid`; END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_AFTER_UPDATE AFTER UPDATE ON `conversation_thread` BEGIN INSERT INTO `conversationThreadFts`(`docid`, `name`) VALUES (NEW.`rowid`, NEW.`name`); END", "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_conversationThreadFts_AFTER_INSERT AFTER INSERT ON `conversation_thread` BEGIN INSERT INTO `conversationThreadFts`(`docid`, `name`) VALUES (NEW.`rowid`, NEW.`name`); END");
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removing the sync triggers before migration SQL runs stops rebuilds or bulk copies of
        // user, conversation or conversation_thread from writing into the FTS tables halfway
        // through. onPostMigrate puts the triggers back once the migration is done.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected schema with the one found in the database
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each table is checked by building its expected description and comparing it with what
        // the file actually contains. The map is keyed by column name, so the order of the entries
        // does not matter.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUser = new HashMap<String, androidx.room.util.TableInfo.Column>(27);
        // Column arguments, in order: name, declared type, NOT NULL flag, position in the primary
        // key (1 for the only key column, 0 for others) and the default value as SQL text, or null
        // for none.
        _columnsUser.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("link_id", new androidx.room.util.TableInfo.Column("link_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsUser.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        _columnsUser.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUser.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("picture", new androidx.room.util.TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        // owner is marked NOT NULL here to match the DDL. A file where owner allows NULL would
        // fail this check even though every row might still hold a value.
        _columnsUser.put("owner", new androidx.room.util.TableInfo.Column("owner", "INTEGER", true, 0, null, 1));
        _columnsUser.put("registration_id", new androidx.room.util.TableInfo.Column("registration_id", "INTEGER", false, 0, null, 1));
        _columnsUser.put("identity_public_key", new androidx.room.util.TableInfo.Column("identity_public_key", "TEXT", false, 0, null, 1));
        _columnsUser.put("signed_prekey_id", new androidx.room.util.TableInfo.Column("signed_prekey_id", "INTEGER", false, 0, null, 1));
        _columnsUser.put("signed_prekey", new androidx.room.util.TableInfo.Column("signed_prekey", "TEXT", false, 0, null, 1));
        _columnsUser.put("signed_prekey_signature", new androidx.room.util.TableInfo.Column("signed_prekey_signature", "TEXT", false, 0, null, 1));
        _columnsUser.put("pre_keys", new androidx.room.util.TableInfo.Column("pre_keys", "TEXT", false, 0, null, 1));
        _columnsUser.put("device_id", new androidx.room.util.TableInfo.Column("device_id", "INTEGER", false, 0, null, 1));
        _columnsUser.put("is_blocked", new androidx.room.util.TableInfo.Column("is_blocked", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_muted", new androidx.room.util.TableInfo.Column("is_muted", "INTEGER", true, 0, null, 1));
        _columnsUser.put("has_in_contact", new androidx.room.util.TableInfo.Column("has_in_contact", "INTEGER", true, 0, null, 1));
        _columnsUser.put("is_signed_up", new androidx.room.util.TableInfo.Column("is_signed_up", "INTEGER", true, 0, null, 1));
        _columnsUser.put("local_contact_id", new androidx.room.util.TableInfo.Column("local_contact_id", "TEXT", false, 0, null, 1));
        _columnsUser.put("server_name", new androidx.room.util.TableInfo.Column("server_name", "TEXT", false, 0, null, 1));
        _columnsUser.put("profile_videos", new androidx.room.util.TableInfo.Column("profile_videos", "TEXT", false, 0, null, 1));
        _columnsUser.put("last_invited_at", new androidx.room.util.TableInfo.Column("last_invited_at", "INTEGER", false, 0, null, 1));
        _columnsUser.put("invite_count", new androidx.room.util.TableInfo.Column("invite_count", "INTEGER", false, 0, null, 1));
        _columnsUser.put("user_announcement", new androidx.room.util.TableInfo.Column("user_announcement", "TEXT", false, 0, null, 1));
        _columnsUser.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", false, 0, null, 1));
        // No foreign keys are expected on user, so one added by hand-written migration SQL would
        // make the comparison fail.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUser = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUser = new HashSet<androidx.room.util.TableInfo.Index>(2);
        // Index arguments: name, unique flag, columns and per-column sort order. Both user indices
        // are non-unique, matching CREATE INDEX without UNIQUE.
        _indicesUser.add(new androidx.room.util.TableInfo.Index("index_user_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesUser.add(new androidx.room.util.TableInfo.Index("index_user_user_id_owner", false, Arrays.asList("user_id","owner"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoUser = new androidx.room.util.TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the columns, foreign keys and indices that the file really has for this table, so
        // that the full descriptions can be compared.
        final androidx.room.util.TableInfo _existingUser = androidx.room.util.TableInfo.read(_db, "user");
        // The first mismatch returns an invalid result that carries both descriptions, and tables
        // after it are not checked. Room then fails the open with this text, which shows the
        // expected and found schema side by side.
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.selmetro.signalmessenger.database.entities.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // conversation_thread is checked the same way, against the 32 columns its DDL declares.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConversationThread = new HashMap<String, androidx.room.util.TableInfo.Column>(32);
        _columnsConversationThread.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsConversationThread.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("group_info", new androidx.room.util.TableInfo.Column("group_info", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("group_announcement", new androidx.room.util.TableInfo.Column("group_announcement", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("picture", new androidx.room.util.TableInfo.Column("picture", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("members", new androidx.room.util.TableInfo.Column("members", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("group_id", new androidx.room.util.TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("group_admin", new androidx.room.util.TableInfo.Column("group_admin", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("group_co_admins", new androidx.room.util.TableInfo.Column("group_co_admins", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("group_members_userId", new androidx.room.util.TableInfo.Column("group_members_userId", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("group_banned_members", new androidx.room.util.TableInfo.Column("group_banned_members", "TEXT", true, 0, null, 1));
        _columnsConversationThread.put("isArchived", new androidx.room.util.TableInfo.Column("isArchived", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("isDeleted", new androidx.room.util.TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("isPinned", new androidx.room.util.TableInfo.Column("isPinned", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("isRemoved", new androidx.room.util.TableInfo.Column("isRemoved", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("showNotification", new androidx.room.util.TableInfo.Column("showNotification", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("last_msg_update_time", new androidx.room.util.TableInfo.Column("last_msg_update_time", "INTEGER", true, 0, null, 1));
        _columnsConversationThread.put("group_category", new androidx.room.util.TableInfo.Column("group_category", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("custom_data", new androidx.room.util.TableInfo.Column("custom_data", "TEXT", false, 0, null, 1));
        // "0" is compared with the default read from the file. A column declared with another
        // default, or with none, makes validation fail even though inserts would still work.
        _columnsConversationThread.put("member_count", new androidx.room.util.TableInfo.Column("member_count", "INTEGER", true, 0, "0", 1));
        // "''" is the SQL literal for an empty string, matching DEFAULT '' in the DDL. With this
        // default, rows inserted without join_url_id still meet NOT NULL.
        _columnsConversationThread.put("join_url_id", new androidx.room.util.TableInfo.Column("join_url_id", "TEXT", true, 0, "''", 1));
        _columnsConversationThread.put("group_version", new androidx.room.util.TableInfo.Column("group_version", "INTEGER", true, 0, "0", 1));
        _columnsConversationThread.put("message_thread_id", new androidx.room.util.TableInfo.Column("message_thread_id", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("parent_message_id", new androidx.room.util.TableInfo.Column("parent_message_id", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("root_thread_id", new androidx.room.util.TableInfo.Column("root_thread_id", "INTEGER", false, 0, null, 1));
        _columnsConversationThread.put("chat_thread_background_image_url", new androidx.room.util.TableInfo.Column("chat_thread_background_image_url", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("chat_thread_background_file_path", new androidx.room.util.TableInfo.Column("chat_thread_background_file_path", "TEXT", false, 0, null, 1));
        _columnsConversationThread.put("message_restriction", new androidx.room.util.TableInfo.Column("message_restriction", "TEXT", false, 0, null, 1));
        // ack_enabled is NOT NULL with no default, so an insert that omits it is rejected by
        // SQLite.
        _columnsConversationThread.put("ack_enabled", new androidx.room.util.TableInfo.Column("ack_enabled", "INTEGER", true, 0, null, 1));
        // conversation_thread expects no foreign keys. Its links to users live in
        // user_conversation_thread instead.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConversationThread = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesConversationThread = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The column order, members then group_id, is part of the comparison. An index with the
        // same two columns in the other order counts as a mismatch.
        _indicesConversationThread.add(new androidx.room.util.TableInfo.Index("index_conversation_thread_members_group_id", false, Arrays.asList("members","group_id"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoConversationThread = new androidx.room.util.TableInfo("conversation_thread", _columnsConversationThread, _foreignKeysConversationThread, _indicesConversationThread);
        final androidx.room.util.TableInfo _existingConversationThread = androidx.room.util.TableInfo.read(_db, "conversation_thread");
        if (! _infoConversationThread.equals(_existingConversationThread)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_thread(com.selmetro.signalmessenger.database.entities.ConversationThread).\n"
                  + " Expected:\n" + _infoConversationThread + "\n"
                  + " Found:\n" + _existingConversationThread);
        }
        // conversation is the widest table, with 59 expected columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConversation = new HashMap<String, androidx.room.util.TableInfo.Column>(59);
        _columnsConversation.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsConversation.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("from_user", new androidx.room.util.TableInfo.Column("from_user", "TEXT", true, 0, null, 1));
        _columnsConversation.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        // thread_id is a plain NOT NULL integer with no foreign key, so deleting a
        // conversation_thread row does not delete its conversation rows through the schema.
        _columnsConversation.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsConversation.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("delivered_users", new androidx.room.util.TableInfo.Column("delivered_users", "TEXT", true, 0, null, 1));
        _columnsConversation.put("read_users", new androidx.room.util.TableInfo.Column("read_users", "TEXT", true, 0, null, 1));
        _columnsConversation.put("message_type", new androidx.room.util.TableInfo.Column("message_type", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("attachment", new androidx.room.util.TableInfo.Column("attachment", "TEXT", false, 0, null, 1));
        _columnsConversation.put("local_attachment", new androidx.room.util.TableInfo.Column("local_attachment", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_name", new androidx.room.util.TableInfo.Column("attach_name", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_progress", new androidx.room.util.TableInfo.Column("attach_progress", "INTEGER", false, 0, null, 1));
        _columnsConversation.put("attach_thumb", new androidx.room.util.TableInfo.Column("attach_thumb", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_mime", new androidx.room.util.TableInfo.Column("attach_mime", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_algo", new androidx.room.util.TableInfo.Column("attach_algo", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_shared_key", new androidx.room.util.TableInfo.Column("attach_shared_key", "TEXT", false, 0, null, 1));
        _columnsConversation.put("attach_shared_iv", new androidx.room.util.TableInfo.Column("attach_shared_iv", "TEXT", false, 0, null, 1));
        _columnsConversation.put("ref_message_id", new androidx.room.util.TableInfo.Column("ref_message_id", "TEXT", false, 0, null, 1));
        _columnsConversation.put("ref_user_id", new androidx.room.util.TableInfo.Column("ref_user_id", "TEXT", false, 0, null, 1));
        _columnsConversation.put("isMessageEdited", new androidx.room.util.TableInfo.Column("isMessageEdited", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("isMessageDeleted", new androidx.room.util.TableInfo.Column("isMessageDeleted", "INTEGER", true, 0, null, 1));
        // refMessageBody is NOT NULL with no default, so callers must supply it even when a
        // message quotes nothing.
        _columnsConversation.put("refMessageBody", new androidx.room.util.TableInfo.Column("refMessageBody", "TEXT", true, 0, null, 1));
        _columnsConversation.put("content_json_type", new androidx.room.util.TableInfo.Column("content_json_type", "TEXT", false, 0, null, 1));
        _columnsConversation.put("content_json_data", new androidx.room.util.TableInfo.Column("content_json_data", "TEXT", false, 0, null, 1));
        _columnsConversation.put("content_json", new androidx.room.util.TableInfo.Column("content_json", "TEXT", false, 0, null, 1));
        _columnsConversation.put("content_type", new androidx.room.util.TableInfo.Column("content_type", "TEXT", false, 0, null, 1));
        _columnsConversation.put("content_urls", new androidx.room.util.TableInfo.Column("content_urls", "TEXT", false, 0, null, 1));
        _columnsConversation.put("content_async_status", new androidx.room.util.TableInfo.Column("content_async_status", "TEXT", false, 0, null, 1));
        _columnsConversation.put("local_content_urls", new androidx.room.util.TableInfo.Column("local_content_urls", "TEXT", false, 0, null, 1));
        _columnsConversation.put("thumb_urls", new androidx.room.util.TableInfo.Column("thumb_urls", "TEXT", false, 0, null, 1));
        _columnsConversation.put("local_thumb_urls", new androidx.room.util.TableInfo.Column("local_thumb_urls", "TEXT", false, 0, null, 1));
        _columnsConversation.put("quote_thumb_url", new androidx.room.util.TableInfo.Column("quote_thumb_url", "TEXT", false, 0, null, 1));
        _columnsConversation.put("quote_local_thumb_url", new androidx.room.util.TableInfo.Column("quote_local_thumb_url", "TEXT", false, 0, null, 1));
        _columnsConversation.put("quote_json", new androidx.room.util.TableInfo.Column("quote_json", "TEXT", false, 0, null, 1));
        _columnsConversation.put("header_text", new androidx.room.util.TableInfo.Column("header_text", "TEXT", false, 0, null, 1));
        _columnsConversation.put("header_icon", new androidx.room.util.TableInfo.Column("header_icon", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("is_hidden", new androidx.room.util.TableInfo.Column("is_hidden", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("translated_message", new androidx.room.util.TableInfo.Column("translated_message", "TEXT", true, 0, null, 1));
        _columnsConversation.put("translation_language", new androidx.room.util.TableInfo.Column("translation_language", "TEXT", true, 0, null, 1));
        _columnsConversation.put("header_icon_str", new androidx.room.util.TableInfo.Column("header_icon_str", "TEXT", false, 0, null, 1));
        _columnsConversation.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 0, null, 1));
        _columnsConversation.put("to_users", new androidx.room.util.TableInfo.Column("to_users", "TEXT", true, 0, null, 1));
        _columnsConversation.put("content_remote_file_ids", new androidx.room.util.TableInfo.Column("content_remote_file_ids", "TEXT", false, 0, null, 1));
        _columnsConversation.put("thumb_remote_file_ids", new androidx.room.util.TableInfo.Column("thumb_remote_file_ids", "TEXT", false, 0, null, 1));
        _columnsConversation.put("encryption_type", new androidx.room.util.TableInfo.Column("encryption_type", "TEXT", false, 0, null, 1));
        _columnsConversation.put("is_translation_failed", new androidx.room.util.TableInfo.Column("is_translation_failed", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("sender_name", new androidx.room.util.TableInfo.Column("sender_name", "TEXT", false, 0, null, 1));
        _columnsConversation.put("sender_avatar", new androidx.room.util.TableInfo.Column("sender_avatar", "TEXT", false, 0, null, 1));
        _columnsConversation.put("mention_users", new androidx.room.util.TableInfo.Column("mention_users", "TEXT", false, 0, null, 1));
        _columnsConversation.put("target", new androidx.room.util.TableInfo.Column("target", "TEXT", false, 0, null, 1));
        _columnsConversation.put("message_thread_id", new androidx.room.util.TableInfo.Column("message_thread_id", "TEXT", false, 0, null, 1));
        _columnsConversation.put("message_receivers", new androidx.room.util.TableInfo.Column("message_receivers", "TEXT", true, 0, null, 1));
        _columnsConversation.put("from_user_link_id", new androidx.room.util.TableInfo.Column("from_user_link_id", "TEXT", true, 0, null, 1));
        _columnsConversation.put("message_sequence_id", new androidx.room.util.TableInfo.Column("message_sequence_id", "INTEGER", true, 0, null, 1));
        _columnsConversation.put("message_order_id", new androidx.room.util.TableInfo.Column("message_order_id", "TEXT", true, 0, null, 1));
        _columnsConversation.put("ack_fetch_time", new androidx.room.util.TableInfo.Column("ack_fetch_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // All four conversation indices are non-unique, so duplicate message_id or
        // message_order_id values are allowed by the schema.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesConversation = new HashSet<androidx.room.util.TableInfo.Index>(4);
        _indicesConversation.add(new androidx.room.util.TableInfo.Index("index_conversation_message_id_thread_id_status", false, Arrays.asList("message_id","thread_id","status"), Arrays.asList("ASC","ASC","ASC")));
        _indicesConversation.add(new androidx.room.util.TableInfo.Index("index_conversation_from_user_is_hidden", false, Arrays.asList("from_user","is_hidden"), Arrays.asList("ASC","ASC")));
        _indicesConversation.add(new androidx.room.util.TableInfo.Index("index_conversation_content_async_status", false, Arrays.asList("content_async_status"), Arrays.asList("ASC")));
        _indicesConversation.add(new androidx.room.util.TableInfo.Index("index_conversation_message_order_id", false, Arrays.asList("message_order_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoConversation = new androidx.room.util.TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final androidx.room.util.TableInfo _existingConversation = androidx.room.util.TableInfo.read(_db, "conversation");
        if (! _infoConversation.equals(_existingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation(com.selmetro.signalmessenger.database.entities.Conversation).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        // FTS tables are compared by their set of column names and by the options parsed from the
        // stored CREATE statement. Pointing content= at a different table, or adding a column,
        // therefore fails validation.
        final HashSet<String> _columnsUserFts = new HashSet<String>(2);
        _columnsUserFts.add("name");
        _columnsUserFts.add("number");
        // The SQL here must match the userFts statement in createAllTables, since its options are
        // what get compared.
        final androidx.room.util.FtsTableInfo _infoUserFts = new androidx.room.util.FtsTableInfo("userFts", _columnsUserFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `userFts` USING FTS4(`name` TEXT, `number` TEXT, content=`user`)");
        final androidx.room.util.FtsTableInfo _existingUserFts = androidx.room.util.FtsTableInfo.read(_db, "userFts");
        if (! _infoUserFts.equals(_existingUserFts)) {
          return new RoomOpenHelper.ValidationResult(false, "userFts(com.selmetro.signalmessenger.database.entities.UserFts).\n"
                  + " Expected:\n" + _infoUserFts + "\n"
                  + " Found:\n" + _existingUserFts);
        }
        // conversationFts expects exactly one indexed column, message.
        final HashSet<String> _columnsConversationFts = new HashSet<String>(1);
        _columnsConversationFts.add("message");
        final androidx.room.util.FtsTableInfo _infoConversationFts = new androidx.room.util.FtsTableInfo("conversationFts", _columnsConversationFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `conversationFts` USING FTS4(`message` TEXT, content=`conversation`)");
        final androidx.room.util.FtsTableInfo _existingConversationFts = androidx.room.util.FtsTableInfo.read(_db, "conversationFts");
        if (! _infoConversationFts.equals(_existingConversationFts)) {
          return new RoomOpenHelper.ValidationResult(false, "conversationFts(com.selmetro.signalmessenger.database.entities.ConversationFts).\n"
                  + " Expected:\n" + _infoConversationFts + "\n"
                  + " Found:\n" + _existingConversationFts);
        }
        // incoming_messages: seven columns, all NOT NULL, and no defaults.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsIncomingMessages = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsIncomingMessages.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsIncomingMessages.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsIncomingMessages.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        _columnsIncomingMessages.put("messages", new androidx.room.util.TableInfo.Column("messages", "TEXT", true, 0, null, 1));
        _columnsIncomingMessages.put("topics", new androidx.room.util.TableInfo.Column("topics", "TEXT", true, 0, null, 1));
        _columnsIncomingMessages.put("last_topic", new androidx.room.util.TableInfo.Column("last_topic", "TEXT", true, 0, null, 1));
        _columnsIncomingMessages.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysIncomingMessages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesIncomingMessages = new HashSet<androidx.room.util.TableInfo.Index>(2);
        // Two separate single-column indices, one on last_topic and one on message_id; neither is
        // unique.
        _indicesIncomingMessages.add(new androidx.room.util.TableInfo.Index("index_incoming_messages_last_topic", false, Arrays.asList("last_topic"), Arrays.asList("ASC")));
        _indicesIncomingMessages.add(new androidx.room.util.TableInfo.Index("index_incoming_messages_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoIncomingMessages = new androidx.room.util.TableInfo("incoming_messages", _columnsIncomingMessages, _foreignKeysIncomingMessages, _indicesIncomingMessages);
        final androidx.room.util.TableInfo _existingIncomingMessages = androidx.room.util.TableInfo.read(_db, "incoming_messages");
        if (! _infoIncomingMessages.equals(_existingIncomingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "incoming_messages(com.selmetro.signalmessenger.database.entities.IncomingMessages).\n"
                  + " Expected:\n" + _infoIncomingMessages + "\n"
                  + " Found:\n" + _existingIncomingMessages);
        }
        // conversationThreadFts expects only name, with conversation_thread as its content table.
        final HashSet<String> _columnsConversationThreadFts = new HashSet<String>(1);
        _columnsConversationThreadFts.add("name");
        final androidx.room.util.FtsTableInfo _infoConversationThreadFts = new androidx.room.util.FtsTableInfo("conversationThreadFts", _columnsConversationThreadFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `conversationThreadFts` USING FTS4(`name` TEXT, content=`conversation_thread`)");
        final androidx.room.util.FtsTableInfo _existingConversationThreadFts = androidx.room.util.FtsTableInfo.read(_db, "conversationThreadFts");
        if (! _infoConversationThreadFts.equals(_existingConversationThreadFts)) {
          return new RoomOpenHelper.ValidationResult(false, "conversationThreadFts(com.selmetro.signalmessenger.database.entities.ConversationThreadFts).\n"
                  + " Expected:\n" + _infoConversationThreadFts + "\n"
                  + " Found:\n" + _existingConversationThreadFts);
        }
        // call_rooms: eight columns, all NOT NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCallRooms = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsCallRooms.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCallRooms.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsCallRooms.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        _columnsCallRooms.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 0, null, 1));
        _columnsCallRooms.put("room_content", new androidx.room.util.TableInfo.Column("room_content", "TEXT", true, 0, null, 1));
        _columnsCallRooms.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsCallRooms.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "INTEGER", true, 0, null, 1));
        _columnsCallRooms.put("running", new androidx.room.util.TableInfo.Column("running", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCallRooms = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCallRooms = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The true flag requires the file's index on room_id to be unique. A plain index with the
        // same name and column would not match.
        _indicesCallRooms.add(new androidx.room.util.TableInfo.Index("index_call_rooms_room_id", true, Arrays.asList("room_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoCallRooms = new androidx.room.util.TableInfo("call_rooms", _columnsCallRooms, _foreignKeysCallRooms, _indicesCallRooms);
        final androidx.room.util.TableInfo _existingCallRooms = androidx.room.util.TableInfo.read(_db, "call_rooms");
        if (! _infoCallRooms.equals(_existingCallRooms)) {
          return new RoomOpenHelper.ValidationResult(false, "call_rooms(com.selmetro.signalmessenger.database.entities.CallRooms).\n"
                  + " Expected:\n" + _infoCallRooms + "\n"
                  + " Found:\n" + _existingCallRooms);
        }
        // profile_video: seven columns. Only the two animation URLs allow NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsProfileVideo = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsProfileVideo.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProfileVideo.put("profile_url", new androidx.room.util.TableInfo.Column("profile_url", "TEXT", true, 0, null, 1));
        _columnsProfileVideo.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsProfileVideo.put("talking_animation_url", new androidx.room.util.TableInfo.Column("talking_animation_url", "TEXT", false, 0, null, 1));
        _columnsProfileVideo.put("idle_animation_url", new androidx.room.util.TableInfo.Column("idle_animation_url", "TEXT", false, 0, null, 1));
        _columnsProfileVideo.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsProfileVideo.put("modified_at", new androidx.room.util.TableInfo.Column("modified_at", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysProfileVideo = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesProfileVideo = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // Unique on profile_url, so the file may hold at most one row per URL.
        _indicesProfileVideo.add(new androidx.room.util.TableInfo.Index("index_profile_video_profile_url", true, Arrays.asList("profile_url"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoProfileVideo = new androidx.room.util.TableInfo("profile_video", _columnsProfileVideo, _foreignKeysProfileVideo, _indicesProfileVideo);
        final androidx.room.util.TableInfo _existingProfileVideo = androidx.room.util.TableInfo.read(_db, "profile_video");
        if (! _infoProfileVideo.equals(_existingProfileVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "profile_video(com.selmetro.signalmessenger.database.entities.ProfileVideo).\n"
                  + " Expected:\n" + _infoProfileVideo + "\n"
                  + " Found:\n" + _existingProfileVideo);
        }
        // relationId is the table's own primary key; user_id and thread_id carry the link.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUserConversationThread = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsUserConversationThread.put("relationId", new androidx.room.util.TableInfo.Column("relationId", "INTEGER", true, 1, null, 1));
        _columnsUserConversationThread.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsUserConversationThread.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "INTEGER", true, 0, null, 1));
        // Both foreign keys must be present with the same actions, or validation fails.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUserConversationThread = new HashSet<androidx.room.util.TableInfo.ForeignKey>(2);
        // ForeignKey arguments: referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns. "CASCADE" then "NO ACTION" match the DDL's ON DELETE
        // CASCADE and ON UPDATE NO ACTION.
        _foreignKeysUserConversationThread.add(new androidx.room.util.TableInfo.ForeignKey("user", "CASCADE", "NO ACTION", Arrays.asList("user_id"), Arrays.asList("id")));
        _foreignKeysUserConversationThread.add(new androidx.room.util.TableInfo.ForeignKey("conversation_thread", "CASCADE", "NO ACTION", Arrays.asList("thread_id"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUserConversationThread = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The unique composite index is checked with its column order, user_id then thread_id.
        _indicesUserConversationThread.add(new androidx.room.util.TableInfo.Index("index_user_conversation_thread_user_id_thread_id", true, Arrays.asList("user_id","thread_id"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoUserConversationThread = new androidx.room.util.TableInfo("user_conversation_thread", _columnsUserConversationThread, _foreignKeysUserConversationThread, _indicesUserConversationThread);
        final androidx.room.util.TableInfo _existingUserConversationThread = androidx.room.util.TableInfo.read(_db, "user_conversation_thread");
        if (! _infoUserConversationThread.equals(_existingUserConversationThread)) {
          return new RoomOpenHelper.ValidationResult(false, "user_conversation_thread(com.selmetro.signalmessenger.database.entities.UserConversationThreadRef).\n"
                  + " Expected:\n" + _infoUserConversationThread + "\n"
                  + " Found:\n" + _existingUserConversationThread);
        }
        // quotes: ten columns. Only is_self has a default.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsQuotes = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsQuotes.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsQuotes.put("sender_id", new androidx.room.util.TableInfo.Column("sender_id", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("source_message_id", new androidx.room.util.TableInfo.Column("source_message_id", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsQuotes.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", false, 0, null, 1));
        // is_self is NOT NULL with default "0", so a quote inserted without it is stored with 0.
        _columnsQuotes.put("is_self", new androidx.room.util.TableInfo.Column("is_self", "INTEGER", true, 0, "0", 1));
        _columnsQuotes.put("message_thread_id", new androidx.room.util.TableInfo.Column("message_thread_id", "TEXT", false, 0, null, 1));
        _columnsQuotes.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "INTEGER", false, 0, null, 1));
        _columnsQuotes.put("count", new androidx.room.util.TableInfo.Column("count", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysQuotes = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesQuotes = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesQuotes.add(new androidx.room.util.TableInfo.Index("index_quotes_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        // text is nullable, and SQLite treats NULLs as distinct in a unique index. For example,
        // two quotes with the same source_message_id and sender_id and a NULL text can both be
        // stored, while two with the same non-null text cannot.
        _indicesQuotes.add(new androidx.room.util.TableInfo.Index("index_quotes_source_message_id_sender_id_text", true, Arrays.asList("source_message_id","sender_id","text"), Arrays.asList("ASC","ASC","ASC")));
        _indicesQuotes.add(new androidx.room.util.TableInfo.Index("index_quotes_source_message_id_type_text", false, Arrays.asList("source_message_id","type","text"), Arrays.asList("ASC","ASC","ASC")));
        final androidx.room.util.TableInfo _infoQuotes = new androidx.room.util.TableInfo("quotes", _columnsQuotes, _foreignKeysQuotes, _indicesQuotes);
        final androidx.room.util.TableInfo _existingQuotes = androidx.room.util.TableInfo.read(_db, "quotes");
        if (! _infoQuotes.equals(_existingQuotes)) {
          return new RoomOpenHelper.ValidationResult(false, "quotes(com.selmetro.signalmessenger.database.entities.Quotes).\n"
                  + " Expected:\n" + _infoQuotes + "\n"
                  + " Found:\n" + _existingQuotes);
        }
        // Reached only when all eleven tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "299b9b9901477b2c37ae7f3acd9f4069", "d03ac62b65aedd96990bde585bb7f61f");
    // The open helper gets the context, the file name and the callback above. In
    // SupportSQLiteOpenHelper, a null name makes the database in-memory.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite driver is chosen there. The helper
    // it returns calls _openCallback when the database is first opened.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Each FTS table is mapped to its content table, so a change seen on an FTS table is reported
    // to observers of the content table as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(3);
    _shadowTablesMap.put("userFts", "user");
    _shadowTablesMap.put("conversationFts", "conversation");
    _shadowTablesMap.put("conversationThreadFts", "conversation_thread");
    // The schema has no views, so no view has to be mapped to the tables it reads.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names set which tables the tracker watches. A table missing from this list would not
    // trigger observer refreshes when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","conversation_thread","conversation","userFts","conversationFts","incoming_messages","conversationThreadFts","call_rooms","profile_video","user_conversation_thread","quotes");
  }

  // Deletes the rows of every table, then checkpoints the WAL and vacuums outside a transaction
  @Override
  public void clearAllTables() {
    // Room's check throws when this is called on the main thread, unless the configuration allows
    // main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database object, not the raw handle, so that Room's
      // own transaction bookkeeping sees it.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `conversation_thread`");
      _db.execSQL("DELETE FROM `conversation`");
      // By this point the delete triggers on user have already removed most userFts entries. This
      // statement clears anything left in the index.
      _db.execSQL("DELETE FROM `userFts`");
      _db.execSQL("DELETE FROM `conversationFts`");
      _db.execSQL("DELETE FROM `incoming_messages`");
      _db.execSQL("DELETE FROM `conversationThreadFts`");
      _db.execSQL("DELETE FROM `call_rooms`");
      _db.execSQL("DELETE FROM `profile_video`");
      // Link rows may already be gone through the cascades from the user and conversation_thread
      // deletes. This delete clears any that remain.
      _db.execSQL("DELETE FROM `user_conversation_thread`");
      _db.execSQL("DELETE FROM `quotes`");
      // Without this mark, endTransaction rolls back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back before the checkpoint, which only sees work that has
      // been committed.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller already held an outer transaction, the
      // database is still in one after endTransaction, and VACUUM is skipped.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO is listed with an empty list, so none of them declares a required type converter
    // that the builder would have to supply.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, Collections.emptyList());
    _typeConvertersMap.put(ConversationDao.class, Collections.emptyList());
    _typeConvertersMap.put(ConversationThreadDao.class, Collections.emptyList());
    _typeConvertersMap.put(IncomingMessagesDao.class, Collections.emptyList());
    _typeConvertersMap.put(RawCountDao.class, Collections.emptyList());
    _typeConvertersMap.put(CallRoomsDao.class, Collections.emptyList());
    _typeConvertersMap.put(ProfileVideoDao.class, Collections.emptyList());
    _typeConvertersMap.put(ConversationThreadRefDao.class, Collections.emptyList());
    _typeConvertersMap.put(QuoteDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    // Returns an empty set: no auto-migration needs a spec class.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(
      @NonNull Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list, so any version upgrade relies on migrations supplied through the
    // configuration.
    return Arrays.asList(new androidx.room.migration.Migration[0]);
  }

  @Override
  public CallRoomsDao getCallRoomsDao() {
    // Double-checked locking: the volatile read gives a fast path once the DAO exists. The second
    // check under the lock stops two threads from both building one. All getters lock on this same
    // instance, so first-time creation of different DAOs waits on one lock.
    if (callRoomsDao != null) {
      return callRoomsDao;
    } else {
      synchronized(this) {
        if(callRoomsDao == null) {
          // Built with this database instance. Later calls return the same object for as long as
          // this database object lives.
          callRoomsDao = new CallRoomsDaoImpl(this);
        }
        return callRoomsDao;
      }
    }
  }

  @Override
  public RawCountDao getRawCountDao() {
    // Same lazy pattern as the other getters, caching a RawCountDaoImpl in rawCountDao.
    if (rawCountDao != null) {
      return rawCountDao;
    } else {
      synchronized(this) {
        if(rawCountDao == null) {
          rawCountDao = new RawCountDaoImpl(this);
        }
        return rawCountDao;
      }
    }
  }

  @Override
  public ConversationDao getConversationDao() {
    // The ConversationDao returned here is a ConversationDaoImpl, created once under the lock.
    if (conversationDao != null) {
      return conversationDao;
    } else {
      // Only threads that saw null get here. The repeated check lets just the first of them build
      // the object.
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

  @Override
  public ConversationThreadDao getConversationThreadDao() {
    // Lazily builds and caches the conversation-thread DAO under the shared lock.
    if (conversationThreadDao != null) {
      return conversationThreadDao;
    } else {
      synchronized(this) {
        if(conversationThreadDao == null) {
          conversationThreadDao = new ConversationThreadDaoImpl(this);
        }
        return conversationThreadDao;
      }
    }
  }

  @Override
  public IncomingMessagesDao getIncomingMessagesDao() {
    // Lazily builds and caches the incoming-messages DAO under the shared lock.
    if (incomingMessagesDao != null) {
      return incomingMessagesDao;
    } else {
      synchronized(this) {
        if(incomingMessagesDao == null) {
          incomingMessagesDao = new IncomingMessagesDaoImpl(this);
        }
        return incomingMessagesDao;
      }
    }
  }

  @Override
  public ProfileVideoDao getProfileVideoDao() {
    // Lazily builds and caches the profile-video DAO under the shared lock.
    if (profileVideoDao != null) {
      return profileVideoDao;
    } else {
      synchronized(this) {
        if(profileVideoDao == null) {
          profileVideoDao = new ProfileVideoDaoImpl(this);
        }
        return profileVideoDao;
      }
    }
  }

  @Override
  public QuoteDao getQuoteDao() {
    // The QuoteDao returned here is a QuoteDaoImpl, created once under the lock.
    if (quoteDao != null) {
      return quoteDao;
    } else {
      // The second null check, made under the lock, keeps quoteDao assigned only once, even when
      // several threads call at the same time.
      synchronized(this) {
        if(quoteDao == null) {
          quoteDao = new QuoteDaoImpl(this);
        }
        return quoteDao;
      }
    }
  }

  @Override
  public ConversationThreadRefDao getConversationThreadRefDao() {
    // Declared type ConversationThreadRefDao, but the instance built below is ThreadMemberDaoImpl.
    // Any change to that class changes what this getter returns.
    if (conversationThreadRefDao != null) {
      return conversationThreadRefDao;
    } else {
      synchronized(this) {
        if(conversationThreadRefDao == null) {
          // The instance is stored in conversationThreadRefDao, so later calls return it without
          // taking the lock.
          conversationThreadRefDao = new ThreadMemberDaoImpl(this);
        }
        return conversationThreadRefDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Lazily builds and caches the user DAO under the shared lock. Once set, the field is never
    // cleared here.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }
}
