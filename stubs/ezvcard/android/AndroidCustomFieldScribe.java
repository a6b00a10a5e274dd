// Stand-in for ez-vcard-android's AndroidCustomFieldScribe (no registry serves ez-vcard-android):
// reads and writes the X-ANDROID-CUSTOM property as its plain text value.
package ezvcard.android;

import ezvcard.io.scribe.StringPropertyScribe;
import ezvcard.property.TextProperty;

public class AndroidCustomFieldScribe extends StringPropertyScribe<AndroidCustomFieldScribe.AndroidCustomField> {
    public AndroidCustomFieldScribe() {
        super(AndroidCustomField.class, "X-ANDROID-CUSTOM");
    }

    @Override
    protected AndroidCustomField _parseValue(String value) {
        return new AndroidCustomField(value);
    }

    /** An X-ANDROID-CUSTOM property: a contact field that Android exports under its MIME type. */
    public static class AndroidCustomField extends TextProperty {
        public AndroidCustomField(String value) {
            super(value);
        }
    }
}
