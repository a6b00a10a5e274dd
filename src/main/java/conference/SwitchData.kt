package conference

/**
 * @property publisher  The publisher to switch to
 * @property subMid     Subscriber stream mid
 */
data class SwitchData(val publisher: Publisher,
                      val subMid: String)
{


    /**
     * The mid shown is read from the publisher's maxVideoStreamId each time, not stored here.
     */
    override fun toString(): String {
        return "SwitchData(publisher=${publisher.displayName} ${publisher.participantId}, mid= ${publisher.getMaxVideoStreamId()}, subMid='$subMid')"
    }
}
