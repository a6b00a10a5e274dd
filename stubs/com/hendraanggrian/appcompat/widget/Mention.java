// Stand-in for com.hendraanggrian.appcompat:socialview's Mention (not served): one suggestion of
// the "@" popup. Its text, the one the popup filters on and puts in the input, is the username.
package com.hendraanggrian.appcompat.widget;

public class Mention {
    private final String username;
    private final String displayname;
    private final Object avatar;

    public Mention(String username, String displayname, Object avatar) {
        this.username = username;
        this.displayname = displayname;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return username;
    }
}
