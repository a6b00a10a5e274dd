package session

/** The notification ids posted per call message and per conversation thread, to update or clear them. */
object NotificationIdRegistry {
    val messageNotificationIds: HashMap<String, Int> = HashMap()
    val threadNotificationIds: HashMap<Long, ArrayList<Int>> = HashMap()
}
