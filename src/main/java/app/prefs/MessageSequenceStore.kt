/*
 * Stores one Long sequence under a fixed preferences key, with 0 as the default, and formats ID
 * pairs as zero-padded strings.
 */
package app.prefs

import android.content.Context
import kotlin.math.max

class MessageSequenceStore {
    fun loadSequence(context: Context): Long {
        val sharedPref = context.getSharedPreferences("message_sequence_preference", Context.MODE_PRIVATE)
        return sharedPref.getLong("sequence_key", 0L)
    }

    /**
     * The prefix comes first: suffix 7 with prefix 42 gives 0000000000000042_0000000000000007.
     */
    fun buildSequenceId(suffix: Long, prefix: Long): String {
        return "${prefix.toString().padStart(16, '0')}_" +
            "${suffix.toString().padStart(16, '0')}"
    }

    private fun writeSequence(context: Context, sequence: Long) {
        val sharedPref = context.getSharedPreferences("message_sequence_preference", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putLong("sequence_key", sequence)
        editor.apply()
    }

    fun setSequence(context: Context, sequence: Long) {
        writeSequence(context, sequence)
    }

    fun advanceSequence(context: Context, sequence: Long) {
        // The counter only moves forward: stored 5 and given 3 writes 6, while stored 5 and given
        // 9 writes 10.
        writeSequence(context, max(loadSequence(context), sequence) + 1)
    }
}
