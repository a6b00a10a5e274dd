package conference

/**
 * The Conference room information
 *
 * @param roomId The numeric room ID assigned to it
 * @param roomDescription Description of the conference room
 * @param participantCount Number of participants in the room
 */
data class ConferenceRoom(
    val roomId: Long,
    val roomDescription: String,
    val participantCount: Int
)
