package app.vcard;

/**
 * The type of client that will read the vCard.
 *
 */
public enum ClientType {
    /**
     * Microsoft Outlook.
     */
    OUTLOOK

}
