// Stand-in for ez-vcard-android's AndroidCustomFieldScribe (the library is not served): reads the
// X-ANDROID-CUSTOM lines that Android's contact export writes as raw properties.
package ezvcard.android;

import ezvcard.io.scribe.RawPropertyScribe;

public class AndroidCustomFieldScribe extends RawPropertyScribe {
    public AndroidCustomFieldScribe() {
        super("X-ANDROID-CUSTOM");
    }
}
