package conference

/**
 * Report of a successfully joined room
 *
 * @param roomId The unique identifier of the room that was joined
 * @param serverAssignedMyId The identifier the server assigned to this participant
 * @param roomDescription A human-readable description of the room
 *
 */
data class RoomJoinReport(
    val roomId: Long,
    val serverAssignedMyId: Long,
    val roomDescription: String
)
{
    val serverAssignedId: Long get() = serverAssignedMyId

    /**
     * Produces, for example, RoomJoinReport(roomId=5, serverAssignedMyId=9,
     * roomDescription=Lobby).
     */
    override fun toString(): String = buildString {
        append("RoomJoinReport(")
        append("roomId=").append(roomId)
        append(", serverAssignedMyId=").append(serverAssignedMyId)
        append(", roomDescription=").append(roomDescription)
        append(')')
    }
}
