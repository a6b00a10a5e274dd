/*
 * Turns cursor rows into entity and view objects, and turns entities back into column maps. Each
 * read method takes only a Cursor already on a row and never moves it, so DaoSupport.list and
 * DaoSupport.first can pass it as a method reference and drive the cursor themselves. Column
 * indexes are looked up by name on every call, so a query may select columns in any order or only
 * a subset of them. List-valued columns pass through one shared JsonListConverter in both
 * directions. readUserWithConversationThread alone needs the database, because it runs a second
 * query for each user row.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import app.converter.JsonListConverter;
import app.homescreen.HomeScreenThread;
import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.ConversationThread;
import com.selmetro.signalmessenger.database.entities.IncomingMessages;
import com.selmetro.signalmessenger.database.entities.ProfileVideo;
import com.selmetro.signalmessenger.database.entities.User;
import com.selmetro.signalmessenger.database.entities.UserWithConversationThread;
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount;

import relay.RelayUserInfo;

/**
 * Row mapping for the DAO implementations: each read* builds an object from the columns a cursor
 * holds (a column the query did not select keeps the constructor's default), and each values()
 * gives an entity's columns for an insert or update. A zero primary key is left out, so SQLite
 * assigns the row id as Room's nullif(?, 0) does.
 */
final class EntityCursors {
  /**
   * This single converter handles every row. The list JSON that values(ConversationThread) writes
   * is decoded by the same instance in readConversationThread, so its format must stay readable
   * for rows already stored.
   */
  private static final JsonListConverter CONV = new JsonListConverter();

  private EntityCursors() {
  }

  /**
   * Builds a User from the five constructor columns and passes null for any of them that is
   * absent. It then applies each other column through its setter only when getColumnIndex found
   * it; a missing column gives -1. A narrow projection such as SELECT user_id, owner therefore
   * leaves every other field as the constructor set it, including id, which
   * readUserWithConversationThread depends on.
   */
  static User readUser(Cursor c) {
    final int i_name = c.getColumnIndex("name");
    final int i_userId = c.getColumnIndex("user_id");
    final int i_number = c.getColumnIndex("number");
    final int i_email = c.getColumnIndex("email");
    final int i_picture = c.getColumnIndex("picture");
    final int i_id = c.getColumnIndex("id");
    final int i_linkId = c.getColumnIndex("link_id");
    final int i_createdAt = c.getColumnIndex("created_at");
    final int i_modifiedAt = c.getColumnIndex("modified_at");
    final int i_owner = c.getColumnIndex("owner");
    final int i_regId = c.getColumnIndex("registration_id");
    final int i_identityPublicKey = c.getColumnIndex("identity_public_key");
    final int i_signedPrekeyId = c.getColumnIndex("signed_prekey_id");
    final int i_signedPreKey = c.getColumnIndex("signed_prekey");
    final int i_signedPreKeySignature = c.getColumnIndex("signed_prekey_signature");
    final int i_preKeys = c.getColumnIndex("pre_keys");
    final int i_device_id = c.getColumnIndex("device_id");
    final int i_isBlocked = c.getColumnIndex("is_blocked");
    final int i_isMuted = c.getColumnIndex("is_muted");
    final int i_hasInContact = c.getColumnIndex("has_in_contact");
    final int i_signedUp = c.getColumnIndex("is_signed_up");
    final int i_localContactId = c.getColumnIndex("local_contact_id");
    final int i_serverName = c.getColumnIndex("server_name");
    final int i_profileVideos = c.getColumnIndex("profile_videos");
    final int i_lastInvitedAt = c.getColumnIndex("last_invited_at");
    final int i_inviteCount = c.getColumnIndex("invite_count");
    final int i_userAnnouncement = c.getColumnIndex("user_announcement");
    final User o = new User(i_name < 0 ? null : c.getString(i_name),
        i_userId < 0 ? null : c.getString(i_userId),
        i_number < 0 ? null : c.getString(i_number),
        i_email < 0 ? null : c.getString(i_email),
        i_picture < 0 ? null : c.getString(i_picture));
    if (i_id >= 0) o.setId(c.getLong(i_id));
    if (i_linkId >= 0) o.setLinkId(c.getString(i_linkId));
    if (i_createdAt >= 0) o.setCreatedAt(c.getLong(i_createdAt));
    if (i_modifiedAt >= 0) o.setModifiedAt(c.getLong(i_modifiedAt));
    // owner is stored as an integer and becomes true for any nonzero value, so 1 and 2 both read
    // as true and 0 reads as false.
    if (i_owner >= 0) o.setOwner(c.getInt(i_owner) != 0);
    // For nullable numeric columns, isNull is checked before getInt or getLong, so a stored NULL
    // stays null in the entity instead of turning into a number. The same pattern covers
    // signed_prekey_id, device_id, last_invited_at and invite_count.
    if (i_regId >= 0) o.setRegId(c.isNull(i_regId) ? null : c.getInt(i_regId));
    if (i_identityPublicKey >= 0) o.setIdentityPublicKey(c.getString(i_identityPublicKey));
    if (i_signedPrekeyId >= 0) o.setSignedPrekeyId(c.isNull(i_signedPrekeyId) ? null : c.getInt(i_signedPrekeyId));
    if (i_signedPreKey >= 0) o.setSignedPreKey(c.getString(i_signedPreKey));
    if (i_signedPreKeySignature >= 0) o.setSignedPreKeySignature(c.getString(i_signedPreKeySignature));
    if (i_preKeys >= 0) o.setPreKeys(c.getString(i_preKeys));
    if (i_device_id >= 0) o.setDevice_id(c.isNull(i_device_id) ? null : c.getInt(i_device_id));
    // The four flag columns go to their setters as raw ints and are not converted to booleans
    // here.
    if (i_isBlocked >= 0) o.setBlocked(c.getInt(i_isBlocked));
    if (i_isMuted >= 0) o.setMuted(c.getInt(i_isMuted));
    if (i_hasInContact >= 0) o.setHasInContact(c.getInt(i_hasInContact));
    if (i_signedUp >= 0) o.setSignedUp(c.getInt(i_signedUp));
    if (i_localContactId >= 0) o.setLocalContactId(c.getString(i_localContactId));
    if (i_serverName >= 0) o.setServerName(c.getString(i_serverName));
    if (i_profileVideos >= 0) o.setProfileVideos(c.getString(i_profileVideos));
    if (i_lastInvitedAt >= 0) o.setLastInvitedAt(c.isNull(i_lastInvitedAt) ? null : c.getLong(i_lastInvitedAt));
    if (i_inviteCount >= 0) o.setInviteCount(c.isNull(i_inviteCount) ? null : c.getInt(i_inviteCount));
    if (i_userAnnouncement >= 0) o.setUserAnnouncement(c.getString(i_userAnnouncement));
    return o;
  }

  /**
   * Passes every column by position to the Conversation constructor, so the argument order below
   * must match the constructor's parameter order exactly; swapping two parameters of the same
   * type, such as two Strings, would still compile. Absent columns get per-field defaults: 0 or 0L
   * for numbers and false for the edited and deleted flags. message, the attach_* strings,
   * ref_message_id, ref_user_id and message_thread_id default to null, and most other text
   * defaults to an empty string.
   */
  static Conversation readConversation(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_createdAt = c.getColumnIndex("created_at");
    final int i_modifiedAt = c.getColumnIndex("modified_at");
    final int i_fromUser = c.getColumnIndex("from_user");
    final int i_messageId = c.getColumnIndex("message_id");
    final int i_threadId = c.getColumnIndex("thread_id");
    final int i_message = c.getColumnIndex("message");
    final int i_status = c.getColumnIndex("status");
    final int i_deliveredUsers = c.getColumnIndex("delivered_users");
    final int i_readUsers = c.getColumnIndex("read_users");
    final int i_messageType = c.getColumnIndex("message_type");
    final int i_attachment = c.getColumnIndex("attachment");
    final int i_localAttachment = c.getColumnIndex("local_attachment");
    final int i_attachName = c.getColumnIndex("attach_name");
    // attach_progress is the only nullable integer in this method. Its argument is null when the
    // column is absent and also when it holds NULL; only otherwise does it become an Integer from
    // getInt.
    final int i_attachProgress = c.getColumnIndex("attach_progress");
    final int i_attachThumb = c.getColumnIndex("attach_thumb");
    final int i_attachMime = c.getColumnIndex("attach_mime");
    final int i_attachAlgo = c.getColumnIndex("attach_algo");
    final int i_attachSharedKey = c.getColumnIndex("attach_shared_key");
    final int i_attachSharedIV = c.getColumnIndex("attach_shared_iv");
    final int i_refMessageId = c.getColumnIndex("ref_message_id");
    final int i_refUserId = c.getColumnIndex("ref_user_id");
    // These three columns use camelCase names (isMessageEdited, isMessageDeleted, refMessageBody),
    // unlike the snake_case rest, so a query must select them under exactly these names. The two
    // flags become true for any nonzero integer.
    final int i_isMessageEdited = c.getColumnIndex("isMessageEdited");
    final int i_isMessageDeleted = c.getColumnIndex("isMessageDeleted");
    final int i_refMessageBody = c.getColumnIndex("refMessageBody");
    final int i_contentJsonType = c.getColumnIndex("content_json_type");
    final int i_contentJsonData = c.getColumnIndex("content_json_data");
    final int i_contentJson = c.getColumnIndex("content_json");
    final int i_contentType = c.getColumnIndex("content_type");
    final int i_contentUrls = c.getColumnIndex("content_urls");
    final int i_contentAsyncStatus = c.getColumnIndex("content_async_status");
    final int i_localContentUrls = c.getColumnIndex("local_content_urls");
    final int i_thumbUrls = c.getColumnIndex("thumb_urls");
    final int i_localThumbUrls = c.getColumnIndex("local_thumb_urls");
    final int i_quoteThumbUrl = c.getColumnIndex("quote_thumb_url");
    final int i_quoteLocalThumbUrl = c.getColumnIndex("quote_local_thumb_url");
    final int i_quoteJson = c.getColumnIndex("quote_json");
    final int i_headerText = c.getColumnIndex("header_text");
    final int i_headerIcon = c.getColumnIndex("header_icon");
    final int i_isHidden = c.getColumnIndex("is_hidden");
    final int i_translatedMessage = c.getColumnIndex("translated_message");
    final int i_translationLanguage = c.getColumnIndex("translation_language");
    final int i_headerIconStr = c.getColumnIndex("header_icon_str");
    final int i_roomId = c.getColumnIndex("room_id");
    // to_users holds a JSON array that CONV.jsonToLongList decodes into a list of longs. When the
    // column is absent, the constructor gets Collections.emptyList() instead, which cannot be
    // modified.
    final int i_toUsers = c.getColumnIndex("to_users");
    final int i_contentRemoteFileIds = c.getColumnIndex("content_remote_file_ids");
    final int i_thumbRemoteFileIds = c.getColumnIndex("thumb_remote_file_ids");
    final int i_encryptionType = c.getColumnIndex("encryption_type");
    final int i_isTranslationFailed = c.getColumnIndex("is_translation_failed");
    final int i_senderName = c.getColumnIndex("sender_name");
    final int i_senderAvatar = c.getColumnIndex("sender_avatar");
    // When absent, mention_users defaults to the JSON text "{}" and target to "[]", so code that
    // parses them gets an empty object or an empty array rather than an empty string.
    final int i_mentionUsers = c.getColumnIndex("mention_users");
    final int i_target = c.getColumnIndex("target");
    final int i_messageThreadId = c.getColumnIndex("message_thread_id");
    // message_receivers is decoded with CONV.jsonToStringList into a list of strings and falls
    // back to an empty list just as to_users does.
    final int i_messageReceivers = c.getColumnIndex("message_receivers");
    final int i_fromUserLinkId = c.getColumnIndex("from_user_link_id");
    final int i_messageSequenceId = c.getColumnIndex("message_sequence_id");
    final int i_messageOrderId = c.getColumnIndex("message_order_id");
    final int i_ackFetchTime = c.getColumnIndex("ack_fetch_time");
    final Conversation o = new Conversation(i_id < 0 ? 0 : c.getLong(i_id),
        i_createdAt < 0 ? 0 : c.getLong(i_createdAt),
        i_modifiedAt < 0 ? 0 : c.getLong(i_modifiedAt),
        i_fromUser < 0 ? "" : c.getString(i_fromUser),
        i_messageId < 0 ? "" : c.getString(i_messageId),
        i_threadId < 0 ? 0 : c.getLong(i_threadId),
        i_message < 0 ? null : c.getString(i_message),
        i_status < 0 ? 0 : c.getInt(i_status),
        i_deliveredUsers < 0 ? "" : c.getString(i_deliveredUsers),
        i_readUsers < 0 ? "" : c.getString(i_readUsers),
        i_messageType < 0 ? 0 : c.getInt(i_messageType),
        i_attachment < 0 ? null : c.getString(i_attachment),
        i_localAttachment < 0 ? null : c.getString(i_localAttachment),
        i_attachName < 0 ? null : c.getString(i_attachName),
        i_attachProgress < 0 ? null : c.isNull(i_attachProgress) ? null : c.getInt(i_attachProgress),
        i_attachThumb < 0 ? null : c.getString(i_attachThumb),
        i_attachMime < 0 ? null : c.getString(i_attachMime),
        i_attachAlgo < 0 ? null : c.getString(i_attachAlgo),
        i_attachSharedKey < 0 ? null : c.getString(i_attachSharedKey),
        i_attachSharedIV < 0 ? null : c.getString(i_attachSharedIV),
        i_refMessageId < 0 ? null : c.getString(i_refMessageId),
        i_refUserId < 0 ? null : c.getString(i_refUserId),
        i_isMessageEdited < 0 ? false : c.getInt(i_isMessageEdited) != 0,
        i_isMessageDeleted < 0 ? false : c.getInt(i_isMessageDeleted) != 0,
        i_refMessageBody < 0 ? "" : c.getString(i_refMessageBody),
        i_contentJsonType < 0 ? "" : c.getString(i_contentJsonType),
        i_contentJsonData < 0 ? "" : c.getString(i_contentJsonData),
        i_contentJson < 0 ? "" : c.getString(i_contentJson),
        i_contentType < 0 ? "" : c.getString(i_contentType),
        i_contentUrls < 0 ? "" : c.getString(i_contentUrls),
        i_contentAsyncStatus < 0 ? "" : c.getString(i_contentAsyncStatus),
        i_localContentUrls < 0 ? "" : c.getString(i_localContentUrls),
        i_thumbUrls < 0 ? "" : c.getString(i_thumbUrls),
        i_localThumbUrls < 0 ? "" : c.getString(i_localThumbUrls),
        i_quoteThumbUrl < 0 ? "" : c.getString(i_quoteThumbUrl),
        i_quoteLocalThumbUrl < 0 ? "" : c.getString(i_quoteLocalThumbUrl),
        i_quoteJson < 0 ? "" : c.getString(i_quoteJson),
        i_headerText < 0 ? "" : c.getString(i_headerText),
        i_headerIcon < 0 ? 0 : c.getInt(i_headerIcon),
        i_isHidden < 0 ? 0 : c.getInt(i_isHidden),
        i_translatedMessage < 0 ? "" : c.getString(i_translatedMessage),
        i_translationLanguage < 0 ? "" : c.getString(i_translationLanguage),
        i_headerIconStr < 0 ? "" : c.getString(i_headerIconStr),
        i_roomId < 0 ? "" : c.getString(i_roomId),
        i_toUsers < 0 ? java.util.Collections.emptyList() : CONV.jsonToLongList(c.getString(i_toUsers)),
        i_contentRemoteFileIds < 0 ? "" : c.getString(i_contentRemoteFileIds),
        i_thumbRemoteFileIds < 0 ? "" : c.getString(i_thumbRemoteFileIds),
        i_encryptionType < 0 ? "" : c.getString(i_encryptionType),
        i_isTranslationFailed < 0 ? 0 : c.getInt(i_isTranslationFailed),
        i_senderName < 0 ? "" : c.getString(i_senderName),
        i_senderAvatar < 0 ? "" : c.getString(i_senderAvatar),
        i_mentionUsers < 0 ? "{}" : c.getString(i_mentionUsers),
        i_target < 0 ? "[]" : c.getString(i_target),
        i_messageThreadId < 0 ? null : c.getString(i_messageThreadId),
        i_messageReceivers < 0 ? java.util.Collections.emptyList() : CONV.jsonToStringList(c.getString(i_messageReceivers)),
        i_fromUserLinkId < 0 ? "" : c.getString(i_fromUserLinkId),
        i_messageSequenceId < 0 ? 0L : c.getLong(i_messageSequenceId),
        i_messageOrderId < 0 ? "" : c.getString(i_messageOrderId),
        i_ackFetchTime < 0 ? 0L : c.getLong(i_ackFetchTime));
    return o;
  }

  /**
   * Maps conversation_thread rows by position into the ConversationThread constructor. Several
   * column names differ from the fields they fill: members feeds userIds, group_admin the group
   * owner, group_co_admins the admins list and group_info the group information. members is
   * decoded as JSON longs and the three group list columns as JSON strings, and each falls back to
   * an empty list when not selected.
   */
  static ConversationThread readConversationThread(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_createdAt = c.getColumnIndex("created_at");
    final int i_modifiedAt = c.getColumnIndex("modified_at");
    final int i_name = c.getColumnIndex("name");
    final int i_groupInformation = c.getColumnIndex("group_info");
    final int i_groupAnnouncement = c.getColumnIndex("group_announcement");
    final int i_picture = c.getColumnIndex("picture");
    final int i_userIds = c.getColumnIndex("members");
    final int i_groupId = c.getColumnIndex("group_id");
    final int i_messageId = c.getColumnIndex("message_id");
    final int i_groupOwner = c.getColumnIndex("group_admin");
    final int i_groupAdmins = c.getColumnIndex("group_co_admins");
    final int i_groupMembersUserId = c.getColumnIndex("group_members_userId");
    final int i_groupBannedMembers = c.getColumnIndex("group_banned_members");
    final int i_isArchived = c.getColumnIndex("isArchived");
    final int i_isDeleted = c.getColumnIndex("isDeleted");
    final int i_isPinned = c.getColumnIndex("isPinned");
    final int i_isRemoved = c.getColumnIndex("isRemoved");
    final int i_showNotification = c.getColumnIndex("showNotification");
    final int i_lastMsgUpdateTime = c.getColumnIndex("last_msg_update_time");
    final int i_groupCategory = c.getColumnIndex("group_category");
    final int i_customData = c.getColumnIndex("custom_data");
    final int i_memberCount = c.getColumnIndex("member_count");
    final int i_joinUrlId = c.getColumnIndex("join_url_id");
    final int i_groupVersion = c.getColumnIndex("group_version");
    final int i_messageThreadId = c.getColumnIndex("message_thread_id");
    final int i_parentMessageId = c.getColumnIndex("parent_message_id");
    final int i_rootThreadId = c.getColumnIndex("root_thread_id");
    final int i_chatThreadBackgroundImageUrl = c.getColumnIndex("chat_thread_background_image_url");
    final int i_chatThreadBackgroundFilePath = c.getColumnIndex("chat_thread_background_file_path");
    final int i_messageRestriction = c.getColumnIndex("message_restriction");
    final int i_ackEnabled = c.getColumnIndex("ack_enabled");
    // When absent, isArchived and isPinned fall back to ConversationThread.UNARCHIVED, isDeleted
    // and isRemoved to NOT_REMOVED, showNotification to NOTIFICATION_STATE_SHOWING and ack_enabled
    // to 1. root_thread_id is null when absent or NULL. The two literal 0 arguments before
    // message_restriction are never read from the cursor, so every thread built here carries 0 in
    // those positions.
    final ConversationThread o = new ConversationThread(i_id < 0 ? 0 : c.getLong(i_id),
        i_createdAt < 0 ? 0 : c.getLong(i_createdAt),
        i_modifiedAt < 0 ? 0 : c.getLong(i_modifiedAt),
        i_name < 0 ? null : c.getString(i_name),
        i_groupInformation < 0 ? null : c.getString(i_groupInformation),
        i_groupAnnouncement < 0 ? null : c.getString(i_groupAnnouncement),
        i_picture < 0 ? null : c.getString(i_picture),
        i_userIds < 0 ? java.util.Collections.emptyList() : CONV.jsonToLongList(c.getString(i_userIds)),
        i_groupId < 0 ? "" : c.getString(i_groupId),
        i_messageId < 0 ? "" : c.getString(i_messageId),
        i_groupOwner < 0 ? "" : c.getString(i_groupOwner),
        i_groupAdmins < 0 ? java.util.Collections.emptyList() : CONV.jsonToStringList(c.getString(i_groupAdmins)),
        i_groupMembersUserId < 0 ? java.util.Collections.emptyList() : CONV.jsonToStringList(c.getString(i_groupMembersUserId)),
        i_groupBannedMembers < 0 ? java.util.Collections.emptyList() : CONV.jsonToStringList(c.getString(i_groupBannedMembers)),
        i_isArchived < 0 ? ConversationThread.UNARCHIVED : c.getInt(i_isArchived),
        i_isDeleted < 0 ? ConversationThread.NOT_REMOVED : c.getInt(i_isDeleted),
        i_isPinned < 0 ? ConversationThread.UNARCHIVED : c.getInt(i_isPinned),
        i_isRemoved < 0 ? ConversationThread.NOT_REMOVED : c.getInt(i_isRemoved),
        i_showNotification < 0 ? ConversationThread.NOTIFICATION_STATE_SHOWING : c.getInt(i_showNotification),
        i_lastMsgUpdateTime < 0 ? 0 : c.getLong(i_lastMsgUpdateTime),
        i_groupCategory < 0 ? "" : c.getString(i_groupCategory),
        i_customData < 0 ? "" : c.getString(i_customData),
        i_memberCount < 0 ? 0 : c.getInt(i_memberCount),
        i_joinUrlId < 0 ? "" : c.getString(i_joinUrlId),
        i_groupVersion < 0 ? 0L : c.getLong(i_groupVersion),
        i_messageThreadId < 0 ? null : c.getString(i_messageThreadId),
        i_parentMessageId < 0 ? null : c.getString(i_parentMessageId),
        i_rootThreadId < 0 ? null : c.isNull(i_rootThreadId) ? null : c.getLong(i_rootThreadId),
        i_chatThreadBackgroundImageUrl < 0 ? null : c.getString(i_chatThreadBackgroundImageUrl),
        i_chatThreadBackgroundFilePath < 0 ? null : c.getString(i_chatThreadBackgroundFilePath),
        0,
        0,
        i_messageRestriction < 0 ? "" : c.getString(i_messageRestriction),
        i_ackEnabled < 0 ? 1 : c.getInt(i_ackEnabled));
    return o;
  }

  /**
   * Only the two animation URLs fall back to null. profile_url and status fall back to empty
   * strings, and the id and both timestamps to 0.
   */
  static ProfileVideo readProfileVideo(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_profileUrl = c.getColumnIndex("profile_url");
    final int i_status = c.getColumnIndex("status");
    final int i_talkingAnimationURL = c.getColumnIndex("talking_animation_url");
    final int i_idleAnimationURL = c.getColumnIndex("idle_animation_url");
    final int i_createdAt = c.getColumnIndex("created_at");
    final int i_modifiedAt = c.getColumnIndex("modified_at");
    final ProfileVideo o = new ProfileVideo(i_id < 0 ? 0 : c.getLong(i_id),
        i_profileUrl < 0 ? "" : c.getString(i_profileUrl),
        i_status < 0 ? "" : c.getString(i_status),
        i_talkingAnimationURL < 0 ? null : c.getString(i_talkingAnimationURL),
        i_idleAnimationURL < 0 ? null : c.getString(i_idleAnimationURL),
        i_createdAt < 0 ? 0L : c.getLong(i_createdAt),
        i_modifiedAt < 0 ? 0L : c.getLong(i_modifiedAt));
    return o;
  }

  /**
   * When not selected, the numbers default to 0 and the four text columns, including messages and
   * topics, to empty strings.
   */
  static IncomingMessages readIncomingMessages(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_createdAt = c.getColumnIndex("created_at");
    final int i_modifiedAt = c.getColumnIndex("modified_at");
    final int i_messages = c.getColumnIndex("messages");
    final int i_topics = c.getColumnIndex("topics");
    final int i_lastTopic = c.getColumnIndex("last_topic");
    final int i_messageId = c.getColumnIndex("message_id");
    final IncomingMessages o = new IncomingMessages(i_id < 0 ? 0 : c.getLong(i_id),
        i_createdAt < 0 ? 0L : c.getLong(i_createdAt),
        i_modifiedAt < 0 ? 0L : c.getLong(i_modifiedAt),
        i_messages < 0 ? "" : c.getString(i_messages),
        i_topics < 0 ? "" : c.getString(i_topics),
        i_lastTopic < 0 ? "" : c.getString(i_lastTopic),
        i_messageId < 0 ? "" : c.getString(i_messageId));
    return o;
  }

  /**
   * Reads a projection whose columns are camelCase aliases such as groupId, threadModifiedAt and
   * lastMessageText, not table column names, so the SQL feeding it must alias each column to
   * exactly these names; any other spelling makes the field quietly take its default. Only the
   * first twenty constructor arguments and isPinned come from the cursor. The rest are fixed
   * values (false, 0, an empty string, null, an empty list) that every result starts with.
   */
  static HomeScreenThread readHomeScreenThread(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_name = c.getColumnIndex("name");
    final int i_avatar = c.getColumnIndex("avatar");
    final int i_groupId = c.getColumnIndex("groupId");
    final int i_threadModifiedAt = c.getColumnIndex("threadModifiedAt");
    final int i_lastMessageText = c.getColumnIndex("lastMessageText");
    final int i_lastMessageMentionUser = c.getColumnIndex("lastMessageMentionUser");
    final int i_lastMessageSenderName = c.getColumnIndex("lastMessageSenderName");
    final int i_lastMessageContentType = c.getColumnIndex("lastMessageContentType");
    final int i_lastMessageContentJSON = c.getColumnIndex("lastMessageContentJSON");
    final int i_lastMessageQuoteJSON = c.getColumnIndex("lastMessageQuoteJSON");
    final int i_lastMessageHeaderText = c.getColumnIndex("lastMessageHeaderText");
    final int i_lastMessageTranslationLanguage = c.getColumnIndex("lastMessageTranslationLanguage");
    final int i_translatedLastMessage = c.getColumnIndex("translatedLastMessage");
    final int i_lastMessageModifiedAt = c.getColumnIndex("lastMessageModifiedAt");
    final int i_lastMessageCreatedAt = c.getColumnIndex("lastMessageCreatedAt");
    // isLastMessageFromOwner is read as a long, not a boolean, and is 0L when absent.
    final int i_isLastMessageFromOwner = c.getColumnIndex("isLastMessageFromOwner");
    final int i_messageThreadId = c.getColumnIndex("messageThreadId");
    final int i_parentMessageId = c.getColumnIndex("parentMessageId");
    final int i_rootThreadId = c.getColumnIndex("rootThreadId");
    // isPinned separates two cases: an absent column gives 0, while a selected column holding NULL
    // gives null, so callers must handle a null Integer.
    final int i_isPinned = c.getColumnIndex("isPinned");
    final HomeScreenThread o = new HomeScreenThread(i_id < 0 ? 0 : c.getLong(i_id),
        i_name < 0 ? null : c.getString(i_name),
        i_avatar < 0 ? null : c.getString(i_avatar),
        i_groupId < 0 ? "" : c.getString(i_groupId),
        i_threadModifiedAt < 0 ? 0L : c.getLong(i_threadModifiedAt),
        i_lastMessageText < 0 ? null : c.getString(i_lastMessageText),
        i_lastMessageMentionUser < 0 ? null : c.getString(i_lastMessageMentionUser),
        i_lastMessageSenderName < 0 ? null : c.getString(i_lastMessageSenderName),
        i_lastMessageContentType < 0 ? null : c.getString(i_lastMessageContentType),
        i_lastMessageContentJSON < 0 ? null : c.getString(i_lastMessageContentJSON),
        i_lastMessageQuoteJSON < 0 ? null : c.getString(i_lastMessageQuoteJSON),
        i_lastMessageHeaderText < 0 ? null : c.getString(i_lastMessageHeaderText),
        i_lastMessageTranslationLanguage < 0 ? null : c.getString(i_lastMessageTranslationLanguage),
        i_translatedLastMessage < 0 ? null : c.getString(i_translatedLastMessage),
        i_lastMessageModifiedAt < 0 ? 0L : c.getLong(i_lastMessageModifiedAt),
        i_lastMessageCreatedAt < 0 ? 0L : c.getLong(i_lastMessageCreatedAt),
        i_isLastMessageFromOwner < 0 ? 0L : c.getLong(i_isLastMessageFromOwner),
        i_messageThreadId < 0 ? null : c.getString(i_messageThreadId),
        i_parentMessageId < 0 ? null : c.getString(i_parentMessageId),
        i_rootThreadId < 0 ? null : c.isNull(i_rootThreadId) ? null : c.getLong(i_rootThreadId),
        false,
        0,
        false,
        i_isPinned < 0 ? Integer.valueOf(0) : c.isNull(i_isPinned) ? null : c.getInt(i_isPinned),
        false,
        false,
        false,
        "",
        null,
        0,
        java.util.Collections.emptyList(),
        null,
        "");
    return o;
  }

  /**
   * Reads id, name, picture and a members_count column that the query must supply under that exact
   * name. An absent count reads as 0, and absent strings as null.
   */
  static ConversationThreadInfoWithMembersCount readConversationThreadInfoWithMembersCount(Cursor c) {
    final int i_id = c.getColumnIndex("id");
    final int i_name = c.getColumnIndex("name");
    final int i_picture = c.getColumnIndex("picture");
    final int i_membersCount = c.getColumnIndex("members_count");
    final ConversationThreadInfoWithMembersCount o = new ConversationThreadInfoWithMembersCount(i_id < 0 ? 0 : c.getLong(i_id),
        i_name < 0 ? null : c.getString(i_name),
        i_picture < 0 ? null : c.getString(i_picture),
        i_membersCount < 0 ? 0 : c.getInt(i_membersCount));
    return o;
  }

  /**
   * owner becomes a nullable Boolean with three states: null when the column is absent or NULL,
   * true for any nonzero integer and false for 0.
   */
  static RelayUserInfo readRelayUserInfo(Cursor c) {
    final int i_userId = c.getColumnIndex("user_id");
    final int i_isOwner = c.getColumnIndex("owner");
    final RelayUserInfo o = new RelayUserInfo(i_userId < 0 ? null : c.getString(i_userId),
        i_isOwner < 0 ? null : c.isNull(i_isOwner) ? null : c.getInt(i_isOwner) != 0);
    return o;
  }

  /** A user row plus the threads it belongs to through user_conversation_thread. */
  static UserWithConversationThread readUserWithConversationThread(RoomDatabase db, Cursor c) {
    // The id that readUser produced, or the constructor's value if id was not selected, is what
    // the second query matches against user_conversation_thread.user_id.
    final User user = readUser(c);
    // This query runs once for each user row while the caller's cursor is still open. :userId
    // becomes a single ? because the id is not a collection.
    final SimpleSQLiteQuery threads = DaoSupport.bind("SELECT conversation_thread.* FROM conversation_thread"
        + " JOIN user_conversation_thread ON conversation_thread.id = user_conversation_thread.thread_id"
        + " WHERE user_conversation_thread.user_id = :userId", "userId", user.getId());
    // The nested DaoSupport.list runs the suspending-transaction check again and closes its own
    // cursor before returning, leaving the outer cursor on the same row.
    return new UserWithConversationThread(user, DaoSupport.list(db, threads, EntityCursors::readConversationThread));
  }

  /**
   * Every column is put even when its getter returns null, so an update through DaoSupport.update
   * writes NULL over stored values instead of skipping them; only id is conditional. Example: a
   * User with id 7 writes id = 7, and a clash on that key in DaoSupport.insert is settled by the
   * conflict mode the caller passes.
   */
  static ContentValues values(User o) {
    final ContentValues v = new ContentValues();
    v.put("name", o.getName());
    v.put("user_id", o.getUserId());
    v.put("number", o.getNumber());
    v.put("email", o.getEmail());
    v.put("picture", o.getPicture());
    if (o.getId() != 0) v.put("id", o.getId());
    v.put("link_id", o.getLinkId());
    v.put("created_at", o.getCreatedAt());
    v.put("modified_at", o.getModifiedAt());
    // readUser turns this column back into a boolean with a nonzero test.
    v.put("owner", o.getOwner());
    v.put("registration_id", o.getRegId());
    v.put("identity_public_key", o.getIdentityPublicKey());
    v.put("signed_prekey_id", o.getSignedPrekeyId());
    v.put("signed_prekey", o.getSignedPreKey());
    v.put("signed_prekey_signature", o.getSignedPreKeySignature());
    v.put("pre_keys", o.getPreKeys());
    v.put("device_id", o.getDevice_id());
    v.put("is_blocked", o.isBlocked());
    v.put("is_muted", o.isMuted());
    v.put("has_in_contact", o.getHasInContact());
    v.put("is_signed_up", o.getSignedUp());
    v.put("local_contact_id", o.getLocalContactId());
    v.put("server_name", o.getServerName());
    v.put("profile_videos", o.getProfileVideos());
    v.put("last_invited_at", o.getLastInvitedAt());
    v.put("invite_count", o.getInviteCount());
    v.put("user_announcement", o.getUserAnnouncement());
    return v;
  }

  /**
   * Mirrors readConversationThread column by column. userIds goes into members through
   * longListToJson, and the three group list fields go in through stringListToJson, so the read
   * side decodes them with the matching jsonTo methods.
   */
  static ContentValues values(ConversationThread o) {
    final ContentValues v = new ContentValues();
    if (o.getId() != 0) v.put("id", o.getId());
    v.put("created_at", o.getCreatedAt());
    v.put("modified_at", o.getModifiedAt());
    v.put("name", o.getName());
    v.put("group_info", o.getGroupInformation());
    v.put("group_announcement", o.getGroupAnnouncement());
    v.put("picture", o.getPicture());
    v.put("members", CONV.longListToJson(o.getUserIds()));
    v.put("group_id", o.getGroupId());
    v.put("message_id", o.getMessageId());
    v.put("group_admin", o.getGroupOwner());
    v.put("group_co_admins", CONV.stringListToJson(o.getGroupAdmins()));
    v.put("group_members_userId", CONV.stringListToJson(o.getGroupMembersUserId()));
    v.put("group_banned_members", CONV.stringListToJson(o.getGroupBannedMembers()));
    v.put("isArchived", o.isArchived());
    v.put("isDeleted", o.isDeleted());
    v.put("isPinned", o.isPinned());
    v.put("isRemoved", o.isRemoved());
    v.put("showNotification", o.getShowNotification());
    v.put("last_msg_update_time", o.getLastMsgUpdateTime());
    v.put("group_category", o.getGroupCategory());
    v.put("custom_data", o.getCustomData());
    v.put("member_count", o.getMemberCount());
    v.put("join_url_id", o.getJoinUrlId());
    v.put("group_version", o.getGroupVersion());
    v.put("message_thread_id", o.getMessageThreadId());
    v.put("parent_message_id", o.getParentMessageId());
    v.put("root_thread_id", o.getRootThreadId());
    v.put("chat_thread_background_image_url", o.getChatThreadBackgroundImageUrl());
    v.put("chat_thread_background_file_path", o.getChatThreadBackgroundFilePath());
    v.put("message_restriction", o.getMessageRestriction());
    v.put("ack_enabled", o.getAckEnabled());
    return v;
  }

  /**
   * Writes exactly the seven columns that readProfileVideo reads, under the same names.
   */
  static ContentValues values(ProfileVideo o) {
    final ContentValues v = new ContentValues();
    if (o.getId() != 0) v.put("id", o.getId());
    v.put("profile_url", o.getProfileUrl());
    v.put("status", o.getStatus());
    v.put("talking_animation_url", o.getTalkingAnimationURL());
    v.put("idle_animation_url", o.getIdleAnimationURL());
    v.put("created_at", o.getCreatedAt());
    v.put("modified_at", o.getModifiedAt());
    return v;
  }

  /**
   * Writes the seven columns that readIncomingMessages reads. The messages and topics strings are
   * stored unchanged, with no conversion here.
   */
  static ContentValues values(IncomingMessages o) {
    final ContentValues v = new ContentValues();
    if (o.getId() != 0) v.put("id", o.getId());
    v.put("created_at", o.getCreatedAt());
    v.put("modified_at", o.getModifiedAt());
    v.put("messages", o.getMessages());
    v.put("topics", o.getTopics());
    v.put("last_topic", o.getLastTopic());
    v.put("message_id", o.getMessageId());
    return v;
  }
}
