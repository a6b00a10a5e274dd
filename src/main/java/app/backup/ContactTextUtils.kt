/*
 * Finds a web link among the space- or newline-separated tokens of a contact string, and masks a
 * contact for display by keeping only a few characters from each end.
 */
package app.backup

import android.util.Patterns

object ContactTextUtils {

    fun containsLink(phoneNumber: String?): Boolean = extractLink(phoneNumber) != null

    fun extractLink(phoneNumber: String?): String? =
            phoneNumber?.split(" ", "\n")?.firstOrNull { Patterns.WEB_URL.matcher(it).find() }?.trim()

    fun maskContact(contact: String?): String = when {
        contact?.startsWith("web") == true -> "Web User"
        contact == null -> ""
        contact.length < 3 -> "***"
        else -> {
            // Example: "1234567" has length 7, so 3 characters are kept at each end, giving "+123
            // *** ** ** 567".
            val prefixLength = when {
                contact.length > 6 -> 3
                contact.length > 4 -> 2
                else -> 1
            }
            val prefix = contact.substring(0, prefixLength)
            val suffix = contact.substring(contact.length - prefixLength)
            "+$prefix *** ** ** $suffix"
        }
    }
}
