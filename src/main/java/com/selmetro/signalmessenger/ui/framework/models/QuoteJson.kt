package com.selmetro.signalmessenger.ui.framework.models

import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.selmetro.signalmessenger.netutils.models.MentionUser
import kotlinx.parcelize.parcelableCreator

data class QuoteJson(var quoteType: QuoteType,
    var sourceContentType: ContentType?,
    var contentText: String?,
    var sourceUserId: String?,
    var sourceUserName: String?,
    var sourceMessageId: String?,
    var sourceMessageText: String?,
    var sourceContentName: String?,
    @Transient
    var decodedSourceMessageText: SpannableString?  = sourceMessageText?.let { SpannableString(it) } ,
    var mentionUsers: HashMap<String,MentionUser>? = HashMap())
    : Parcelable {

    // Leaves decodedSourceMessageText null and mentionUsers as an empty map.
    constructor(quoteType: QuoteType) : this(quoteType, null, null, null, null, null, null, null)

    class Creator : Parcelable.Creator<QuoteJson> {
        override fun createFromParcel(parcel: Parcel): QuoteJson {
            // Reads must mirror the write order in writeToParcel exactly. The enum travels by
            // name, so valueOf throws on a name it does not know.
            val quoteType = QuoteType.valueOf(parcel.readString()!!)

            val hasSourceContentType = parcel.readInt()
            val sourceContentType = if(hasSourceContentType == 0) null else ContentType.valueOf(parcel.readString()!!)

            val contentText = parcel.readString()
            val sourceUserId = parcel.readString()
            val sourceUserName = parcel.readString()
            val sourceMessageId = parcel.readString()
            val sourceMessageText = parcel.readString()
            val sourceContentName = parcel.readString()
            // This field is written with writeValue even though it is marked @Transient, so it
            // survives parcelling.
            val decodedSourceMessageText = parcel.readValue(QuoteJson::class.java.classLoader) as SpannableString?


            val hasMention = parcel.readInt()
            // A zero flag gives a null map, not the empty map that the constructor defaults to.
            val mentionUsersMap = if(hasMention == 0){
                null
            }
            else {
                // The entry count comes before the entries; it also sets the map's initial
                // capacity.
                val mapSize = parcel.readInt()
                val mentionMap = HashMap<String,MentionUser>(mapSize)
                for (i in 0 until mapSize) {
                    mentionMap[parcel.readString().toString()] = parcelableCreator<MentionUser>().createFromParcel(parcel)
                }
                mentionMap
            }


            return QuoteJson(quoteType,sourceContentType,contentText,sourceUserId,sourceUserName,sourceMessageId, sourceMessageText,sourceContentName, decodedSourceMessageText, mentionUsersMap)
        }

        override fun newArray(size: Int): Array<QuoteJson?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuoteJson> = Creator()
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(quoteType.name)

        // Nullable values are preceded by a presence flag (0 = absent, 1 = present)
        if(sourceContentType == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeString(sourceContentType!!.name)
        }

        // Plain strings need no presence flag, because writeString and readString carry null
        // themselves.
        dest.writeString(contentText)
        dest.writeString(sourceUserId)
        dest.writeString(sourceUserName)
        dest.writeString(sourceMessageId)
        dest.writeString(sourceMessageText)
        dest.writeString(sourceContentName)
        dest.writeValue(decodedSourceMessageText)

        if(mentionUsers == null) dest.writeInt(0)
        else {
            dest.writeInt(1)

            dest.writeInt(mentionUsers!!.size)
            for ((key, value) in mentionUsers!!) {
                dest.writeString(key)
                // Each MentionUser writes itself right after its key, and its Parcelize creator
                // reads it back at the same position.
                value.writeToParcel(dest, flags)
            }
        }
    }
}
