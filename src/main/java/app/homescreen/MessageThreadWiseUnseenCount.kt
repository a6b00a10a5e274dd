/*
 * Holds a thread id and its unseen count; SerializedName fixes their Gson keys even if renamed.
 */
package app.homescreen

import com.google.gson.annotations.SerializedName

data class MessageThreadWiseUnseenCount(
    @SerializedName("messageThreadId") var messageThreadId: String,
    @SerializedName("unseenCount") var unseenCount: Int
)
