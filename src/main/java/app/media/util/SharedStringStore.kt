package app.media.util

/**
 * A singleton object holding a single shared string value.
 */
object SharedStringStore {
    /**
     * Starts empty; each setValue call replaces the single process-wide value.
     */
    private var prompt = ""

    // Set the prompt value
    fun setValue(value: String) {
        prompt = value
    }

    // Get the prompt value
    fun getValue(): String {
        return prompt
    }
}
