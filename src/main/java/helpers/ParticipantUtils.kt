package helpers

import com.selmetro.signalmessenger.database.entities.User

object ParticipantUtils {
    /** The owner's id first, then each chosen user's. */
    fun buildParticipantIds(owner: User?, users: List<User>): List<Long> {
        val ids = ArrayList<Long>()
        owner?.let { ids.add(it.id) }
        users.forEach { ids.add(it.id) }
        return ids
    }
}
