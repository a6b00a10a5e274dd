package app.conversation

import androidx.lifecycle.u0_2
import com.selmetro.signalmessenger.database.entities.User

fun ConversationViewModel.loadUser(liveData: u0_2<User>, userId: String) {
    // The userId is passed to userRepository exactly as given.
    liveData.o(userRepository.getUserByUserId(userId))
}
