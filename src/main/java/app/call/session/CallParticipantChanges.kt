/*
 * Collects the participant ids added and removed as two mutable lists. toString joins each list
 * with semicolons.
 */
package app.call.session

class CallParticipantChanges {
    var newlyAddedList: ArrayList<String> = ArrayList()
    var removedList: ArrayList<String> = ArrayList()


    override fun toString(): String {
        return "CallParticipantChangesList : " +
                "newlyAddedList=${newlyAddedList.joinToString(";")}," +
                " removedList=${removedList.joinToString(";")}" +
                ")"
    }

}
