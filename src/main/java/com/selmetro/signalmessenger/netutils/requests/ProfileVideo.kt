/*
 * Holds three strings that Gson maps to JSON keys and that Parcelable writes and reads in one
 * fixed order, so an instance can be passed in an Android Bundle or Intent.
 */
package com.selmetro.signalmessenger.netutils.requests

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProfileVideo(
    @SerializedName("source_photo")
    val profileUrl: String,
    @SerializedName("talking_animation")
    val talkingAnimation: String,
    @SerializedName("idle_animation")
    val idleAnimation: String
) : Parcelable {

    /**
     * Compares only the two animation strings, so profileUrl is ignored; a null argument gives
     * false.
     */
    fun isEqual(profileVideo: ProfileVideo?): Boolean {
        return if (profileVideo == null ) { false }
        else {
            this.talkingAnimation == profileVideo.talkingAnimation &&
            this.idleAnimation == profileVideo.idleAnimation
        }
    }

    /**
     * True only when both animation strings are non-empty; profileUrl is not checked.
     */
    fun isValid(): Boolean {
        return this.talkingAnimation.isNotEmpty() && this.idleAnimation.isNotEmpty()
    }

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
            // Reads the strings in the same order writeToParcel wrote them; a null read throws at
            // the !! assertion.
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
