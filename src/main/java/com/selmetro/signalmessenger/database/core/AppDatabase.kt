/*
 * Declares the app's Room database. The listed entity classes become tables, including full-text
 * search tables, and each abstract getter yields a DAO whose implementation Room generates at
 * build time. Callers obtain DAOs from one database instance and run their queries through them.
 */
package com.selmetro.signalmessenger.database.core

import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationFts
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.ConversationThreadFts
import com.selmetro.signalmessenger.database.entities.IncomingMessages
import com.selmetro.signalmessenger.database.entities.ProfileVideo
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.database.entities.UserConversationThreadRef
import com.selmetro.signalmessenger.database.entities.UserFts

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import app.converter.JsonListConverter

import app.database.dao.CallRoomsDao
import app.database.dao.ConversationDao
import app.database.dao.ConversationThreadDao
import app.database.dao.ConversationThreadRefDao
import app.database.dao.IncomingMessagesDao
import app.database.dao.ProfileVideoDao
import app.database.dao.QuoteDao
import app.database.dao.RawCountDao
import app.database.dao.UserDao

/**
 * Any schema change to these entities needs this version raised along with a migration or
 * destructive fallback, or Room fails when opening a database built with the older schema.
 */
@Database(entities = [
    User::class,
    ConversationThread::class,
    Conversation::class,
    UserFts::class,
    ConversationFts::class,
    IncomingMessages::class,
    ConversationThreadFts::class,
    CallRooms::class,
    ProfileVideo::class,
    UserConversationThreadRef::class,
    Quotes::class,
], version = 69)

/**
 * The converter applies to every entity and DAO in this database, so fields of the types it
 * handles can be stored in columns.
 */
@TypeConverters(JsonListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room implements each getter, and the returned DAO runs its queries against this database
     * instance.
     */
    abstract fun getCallRoomsDao(): CallRoomsDao
    abstract fun getRawCountDao(): RawCountDao
    abstract fun getConversationDao(): ConversationDao
    abstract fun getConversationThreadDao(): ConversationThreadDao
    abstract fun getIncomingMessagesDao(): IncomingMessagesDao
    abstract fun getProfileVideoDao(): ProfileVideoDao
    abstract fun getQuoteDao(): QuoteDao
    abstract fun getConversationThreadRefDao(): ConversationThreadRefDao
    abstract fun getUserDao(): UserDao
}
