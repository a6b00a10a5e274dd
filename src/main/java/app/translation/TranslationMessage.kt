/*
 * Gson model of one message's translation result, with its text, target language, status and
 * failure reason.
 */
package app.translation

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys mix camelCase and snake_case, such as is_translated and failure_reason, so a
 * renamed property must keep its annotation.
 */
data class TranslationMessage(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("targetLanguage")
    val targetLanguage: String,
    @SerializedName("messageText")
    val messageText: String,
    @SerializedName("is_translated")
    val isTranslated: Boolean,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("beta")
    val beta: Boolean? = false,
    @SerializedName("failure_reason")
    val failureReason: String? = null,
)
