/*
 * Fetches the user with userId from the repository and posts it with postValue, so it may run off
 * the main thread.
 */
package app.conversation

import androidx.lifecycle.MutableLiveData
import com.selmetro.signalmessenger.database.entities.User

fun ConversationViewModel.loadUser(liveData: MutableLiveData<User>, userId: String) {
    liveData.postValue(getUserRepository().getUserByUserId(userId))
}
