package app.vcard;

import ezvcard.VCardVersion;
import ezvcard.io.text.TargetApplication;

/**
 * Encapsulates settings that property scribes can use when marshalling data objects.
 *
 */
public class WriteContext extends ezvcard.io.text.WriteContext {

    public final ClientType clientType;
    public final VCardVersion version;
    public final boolean folding;

    /**
     * VCardWriter.write builds one per card. There, folding is the override if set, otherwise true
     * only for V4_0. All fields are final, so a context never changes once built.
     */
    public WriteContext(VCardVersion version, ClientType clientType, boolean folding) {
        super(version, clientType == ClientType.OUTLOOK ? TargetApplication.OUTLOOK : null, folding);
        this.version = version;
        this.clientType = clientType;
        this.folding = folding;
    }

    /**
     * Gets the type of vCard client that the vCard is targeted to.
     * @return the client type
     */
    public ClientType getClientType() {
        return clientType;
    }

    /**
     * Gets the vCard version.
     * @return the vCard version
     */
    public VCardVersion getVersion() {
        return version;
    }

    /**
     * Gets whether the line folding is enabled.
     * @return true if line folding is enabled, false if not
     */
    public boolean isFolding() {
        return folding;
    }
}
