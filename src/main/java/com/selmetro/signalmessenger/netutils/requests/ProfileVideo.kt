package com.selmetro.signalmessenger.netutils.requests

import android.os.Parcel
import android.os.Parcelable

import js.c_2

@fb0.c_2
data class ProfileVideo(
    @c_2("source_photo")
    val profileUrl: String,
    @c_2("talking_animation")
    val talkingAnimation: String,
    @c_2("idle_animation")
    val idleAnimation: String
) : Parcelable {

    /**
     * Only the two animations are compared, so videos differing only in profileUrl count as equal;
     * null is never equal.
     */
    fun isEqual(profileVideo: ProfileVideo?): Boolean {
        return if (profileVideo == null ) { false }
        else {
            this.talkingAnimation == profileVideo.talkingAnimation &&
            this.idleAnimation == profileVideo.idleAnimation
        }
    }

    fun isValid(): Boolean {
        return this.talkingAnimation.isNotEmpty() && this.idleAnimation.isNotEmpty()
    }

    /**
     * Field order here must match the constructor argument order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileUrl)
        parcel.writeString(talkingAnimation)
        parcel.writeString(idleAnimation)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProfileVideo> {
        override fun createFromParcel(parcel: Parcel): ProfileVideo {
            // Throws if any string read back is null.
            return ProfileVideo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileVideo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileVideo> = Creator()
    }
}
