/*
 * Holds the name of a preferences file and the key under which a message sequence value is stored.
 */
package app.prefs;

public final class SequencePrefs {
    public static final String preferenceName = "message_sequence_preference";

    public static final String sequenceKey = "sequence_key";
}
