/*
 * Room entity, also Parcelable, holding one row per profile URL with a status and two optional
 * animation URLs. The secondary constructor uses id 0 so Room assigns the key. The helper methods
 * read only the animation URLs.
 */
package com.selmetro.signalmessenger.database.entities

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import time.TimeSource

/**
 * The unique index stops two rows from sharing a profile_url, so inserting a duplicate hits the
 * constraint.
 */
@Entity(
    tableName = "profile_video",
    indices = [Index(value = ["profile_url"], unique = true)],
)
@Parcelize
data class ProfileVideo (

    @PrimaryKey(autoGenerate = true)
    var id: Long,

    @ColumnInfo(name = "profile_url")
    var profileUrl: String,

    @ColumnInfo(name = "status")
    var status: String,

    @ColumnInfo(name = "talking_animation_url")
    var talkingAnimationURL: String? = null,

    @ColumnInfo(name = "idle_animation_url")
    var idleAnimationURL: String? = null,

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0,

    @ColumnInfo(name = "modified_at")
    var modifiedAt: Long = 0
): Parcelable {

    constructor(
        profileUrl: String,
        status: String,
        talkingAnimationURL: String?,
        idleAnimationURL: String?,
        createdAt: Long = TimeSource.now(),
        modifiedAt: Long = TimeSource.now()
    ) : this(
        id = 0,
        profileUrl = profileUrl,
        status = status,
        talkingAnimationURL = talkingAnimationURL,
        idleAnimationURL = idleAnimationURL,
        createdAt = createdAt,
        modifiedAt = modifiedAt
    )

    // Compares only the animation URLs.
    fun isEqual(profileVideo: ProfileVideo?): Boolean {
        // A null argument makes both right-hand sides null, so the result is true only when both
        // of this row's URLs are also null.
        return this.talkingAnimationURL == profileVideo?.talkingAnimationURL && this.idleAnimationURL == profileVideo?.idleAnimationURL
    }

    fun isValid(): Boolean {
        // True only when both URLs are non-null and non-empty. For example, idle "a" with talking
        // "" gives false.
        return !(idleAnimationURL.isNullOrEmpty() || talkingAnimationURL.isNullOrEmpty())
    }

    override fun describeContents(): Int {
        return 0
    }

}
