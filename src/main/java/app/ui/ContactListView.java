/*
 * Adds access to the listed contact ids and a refresh to the contact callbacks.
 */
package app.ui;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContactListView extends ContactActions {


	@NotNull
	List<Long> getContactIds();

	void refreshContacts();
}
