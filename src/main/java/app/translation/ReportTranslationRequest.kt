/*
 * Gson request body that reports a translation; each property is serialized under the key in its
 * annotation.
 */
package app.translation

import com.google.gson.annotations.SerializedName

/**
 * The annotations rename properties: targetLanguage is sent as "language" and translatedMessage as
 * "translatedMessages".
 */
data class ReportTranslationRequest(
    @SerializedName("messageId")
    val messageId: String,

    @SerializedName("language")
    val targetLanguage: String,

    @SerializedName("originalMessage")
    val originalMessage: String,

    @SerializedName("translatedMessages")
    val translatedMessage: String
)
