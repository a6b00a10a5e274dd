/*
 * Holds a device contact's id, display name and phone number, with equality based only on the
 * number.
 */
package contacts

data class PhoneContact(
    val localContactId: String,
    val displayName: String,
    val phoneNumber: String,
) {
    /**
     * Two contacts with the same number but different names or ids are equal, so a set keeps one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other?.javaClass != PhoneContact::class.java)
            return false
        return this.phoneNumber == (other as PhoneContact).phoneNumber
    }

    fun getDisplayNameValue(): String = this.displayName


    fun getLocalContactIdValue(): String = this.localContactId


    fun getPhoneNumberValue(): String = this.phoneNumber


    override fun hashCode(): Int {
        return this.phoneNumber.hashCode()
    }
}
