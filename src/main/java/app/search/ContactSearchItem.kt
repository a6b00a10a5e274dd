package app.search

import com.selmetro.signalmessenger.database.entities.User

/**
 * Search item for user/contact search results
 */
class ContactSearchItem(val user: User) : SearchItem(
    SearchItemType.SearchItemTypeMyContact
)
