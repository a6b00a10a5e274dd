package app.rendition.policy

/** What a rendition rule does once its rendition has loaded: go on to the next rule, or stop. */
enum class LoadedAction {
    NEXT, TERMINATE
}
