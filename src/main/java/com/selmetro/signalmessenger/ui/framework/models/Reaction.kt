/*
 * Holds a reaction row mapped to Room columns and lets it travel in a Parcel. createFromParcel
 * passes the values to the constructor in the exact order writeToParcel writes them: text, count,
 * isSelf, type, sourceMessageId, viewType. viewType has no column, since Room ignores it, but it
 * is still parcelled.
 */
package com.selmetro.signalmessenger.ui.framework.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore

data class Reaction (
    @ColumnInfo(name = "text")
    var text: String?,
    @ColumnInfo(name = "count")
    var count: Long,
    @ColumnInfo(name = "isSelf")
    var isSelf: Int,
    @ColumnInfo(name = "type")
    var type: String,
    @ColumnInfo(name = "source_message_id")
    var sourceMessageId: String,
    @Ignore
    var viewType: Int = 0

    ):Parcelable {

    /**
     * Builds a reaction from only the column-mapped fields and sets viewType to 0.
     */
    constructor(text: String?, count: Long, isSelf: Int, type: String, sourceMessageId: String) :
        this(text, count, isSelf, type, sourceMessageId, 0)

    class Creator : Parcelable.Creator<Reaction> {
        override fun createFromParcel(parcel: Parcel): Reaction {
            return Reaction(
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Reaction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reaction> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeLong(count)
        parcel.writeInt(isSelf)
        parcel.writeString(type)
        parcel.writeString(sourceMessageId)
        // Writing viewType lets the display type survive a parcel round trip even though Room does
        // not store it.
        parcel.writeInt(viewType)
    }

}
