/*
 * Callbacks for blocking, unblocking and selecting a contact given as a SearchItem, plus muting,
 * which takes a User and a flag.
 */
package app.ui;

import com.selmetro.signalmessenger.database.entities.User;

import app.homescreen.SearchItem;
import org.jetbrains.annotations.NotNull;

public interface ContactActions {


    void onContactBlocked(@NotNull SearchItem contact);

    void onContactUnblocked(@NotNull SearchItem contact);

    void onContactSelected(@NotNull SearchItem contact);

    void setContactMuted(@NotNull User contact, boolean mute);
}
