// Stand-in for com.hendraanggrian.appcompat:socialview's MentionArrayAdapter (not served): the
// "@" popup's list, one line per mention, filtered on what follows the "@".
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

public class MentionArrayAdapter<T extends Mention> extends ArrayAdapter<T> {
    public MentionArrayAdapter(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }
}
