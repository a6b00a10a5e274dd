/*
 * Names the six kinds of row a search result list distinguishes, from contacts and groups to
 * messages and section headers.
 */
package search;

public enum SearchItemUIType {
    SearchItemUITypeMyContact,
    SearchItemUITypeInChat,
    SearchItemUITypeGroup,
    SearchItemUITypeHomeScreenThread,
    SearchItemUITypeMessages,
    SearchItemUITypeSection;

    /**
     * Builds a new array on each call, holding the six constants in their declaration order, the
     * same as values().
     */
    public static final SearchItemUIType[] all() {
        return new SearchItemUIType[]{SearchItemUITypeMyContact, SearchItemUITypeInChat, SearchItemUITypeGroup, SearchItemUITypeHomeScreenThread, SearchItemUITypeMessages, SearchItemUITypeSection};
    }
}
