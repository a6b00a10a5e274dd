/*
 * A mutable pair of one contact's display name and phone number. DataFormatter.readMusicMetadata
 * builds it from the first vCard in a file.
 */
package app.prefs;

public class Contact {
    /**
     * Both fields are public and also have setters, so either route changes the same value.
     */
    public String contactName;
    public String contactNumber;

    public Contact(String contactName, String contactNumber) {
        this.contactName = contactName;
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as null.
        return "Contact{" +
                "contactName='" + contactName + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                '}';
    }
}
