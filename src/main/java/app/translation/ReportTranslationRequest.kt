package app.translation

import js.SerializedName

/**
 * Property names differ from JSON keys: targetLanguage maps to "language", translatedMessage to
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
