package models

/** A pin toggle's outcome: action 1 pinned, 0 unpinned; count is how many threads changed. */
data class PinResult(val action: Int, val count: Int)
