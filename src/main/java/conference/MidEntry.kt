package conference

/** A subscriber stream to pause or resume by its mid. */
data class MidEntry(val subMid: String)
