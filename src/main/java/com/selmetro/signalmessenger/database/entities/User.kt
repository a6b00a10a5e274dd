package com.selmetro.signalmessenger.database.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.netutils.requests.ProfileVideo as ProfileVideoInfo

/**
 * A contact or the owner (owner = true) of this device. userFts indexes name and number; the
 * flag columns hold 0 or 1.
 */
@Entity(tableName = "user", indices = [Index(value = ["number"]), Index(value = ["user_id", "owner"])])
class User(
    var name: String? = null,
    @ColumnInfo(name = "user_id") var userId: String? = null,
    var number: String? = null,
    var email: String? = null,
    var picture: String? = null
) : Parcelable {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    @ColumnInfo(name = "link_id") var linkId: String? = null
    @ColumnInfo(name = "created_at") var createdAt: Long = 0
    @ColumnInfo(name = "modified_at") var modifiedAt: Long = 0
    var owner: Boolean = false
    @ColumnInfo(name = "registration_id") var regId: Int? = null
    @ColumnInfo(name = "identity_public_key") var identityPublicKey: String? = null
    @ColumnInfo(name = "signed_prekey_id") var signedPrekeyId: Int? = null
    @ColumnInfo(name = "signed_prekey") var signedPreKey: String? = null
    @ColumnInfo(name = "signed_prekey_signature") var signedPreKeySignature: String? = null
    @ColumnInfo(name = "pre_keys") var preKeys: String? = null
    @ColumnInfo(name = "device_id") var device_id: Int? = null
    @ColumnInfo(name = "is_blocked") var isBlocked: Int = 0
    @ColumnInfo(name = "is_muted") var isMuted: Int = 0
    @ColumnInfo(name = "has_in_contact") var hasInContact: Int = 0
    @ColumnInfo(name = "is_signed_up") var signedUp: Int = 0
    @ColumnInfo(name = "local_contact_id") var localContactId: String? = null
    @ColumnInfo(name = "server_name") var serverName: String? = null
    @ColumnInfo(name = "profile_videos") var profileVideos: String? = null
    @ColumnInfo(name = "last_invited_at") var lastInvitedAt: Long? = null
    @ColumnInfo(name = "invite_count") var inviteCount: Int? = null
    @ColumnInfo(name = "user_announcement") var userAnnouncement: String? = null

    /** Marked in a contact chooser; not stored. */
    @Ignore var selected: Boolean = false

    /** is_muted and is_blocked under the names most callers read. */
    var muted: Int
        @JvmName("mutedFlag") get() = isMuted
        @JvmName("setMutedFlag") set(value) { isMuted = value }
    var blocked: Int
        @JvmName("blockedFlag") get() = isBlocked
        @JvmName("setBlockedFlag") set(value) { isBlocked = value }

    /** Every stored field copied, with [number] and the chooser's [selected] flag as given. */
    fun copy(number: String? = this.number, selected: Boolean = this.selected): User =
        Gson().fromJson(Gson().toJson(this), User::class.java).also {
            it.number = number
            it.selected = selected
        }

    /** The number as shown in lists. */
    val displayPhoneNumber: String?
        get() = number

    /** profile_videos decoded: the animated profile videos the server sent for this user. */
    var profileVideoList: List<ProfileVideoInfo>?
        get() = profileVideos?.let { Gson().fromJson(it, object : TypeToken<List<ProfileVideoInfo>>() {}.type) }
        set(value) {
            profileVideos = value?.let { Gson().toJson(it) }
        }

    /** Users travel between screens as intent extras ("extra.selected.user"), every stored field with them. */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(source: Parcel): User = Gson().fromJson(source.readString(), User::class.java)
            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
