/*
 * Open base whose only state is the NewChatItemType each subclass passes in.
 */
package app.homescreen

open class SearchItem(val type: NewChatItemType)
