/*
 * Maps a level against two thresholds to one of four state codes, and returns STATE_MISSING if any
 * input is null.
 */
package app.backup

class LevelClassifier {
    companion object{
        const val STATE_MISSING: Int = 101
        const val STATE_OK: Int = 102
        const val STATE_PENDING: Int = 103
        const val STATE_LOW: Int = 104

        fun classifyLevel(level: Int?, okThreshold: Int?, lowThreshold: Int?): Int {
            return if (level != null && okThreshold != null && lowThreshold != null) {
                // Low is checked first, so with level 5, ok 3 and low 10 the result is STATE_LOW.
                // With level 50, ok 80 and low 20 it is STATE_PENDING.
                if (level < lowThreshold) {
                    STATE_LOW
                } else if (level >= okThreshold) {
                    STATE_OK
                } else {
                    STATE_PENDING
                }
            } else {
                STATE_MISSING
            }
        }
    }
}
