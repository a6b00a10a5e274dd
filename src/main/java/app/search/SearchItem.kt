/*
 * Base for search results, carrying the result kind and a mutable selection flag.
 */
package app.search

open class SearchItem(val searchItemType: SearchItemType, var isSelected: Boolean = false) {
}
