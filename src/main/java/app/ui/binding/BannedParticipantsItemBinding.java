/*
 * Wraps the item_banned_participants layout, whose LinearLayout root doubles as bannedDescription
 * and holds the bannedParticipantCount text view. inflate creates the layout and passes its root
 * to bind. bind checks the one required child and either builds the binding or throws, naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class BannedParticipantsItemBinding implements ViewBinding {
  /**
   * Same object as bannedDescription; both fields come from the one root view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannedDescription;

  @NonNull
  public final TextView bannedParticipantCount;

  public BannedParticipantsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannedDescription, @NonNull TextView bannedParticipantCount) {
    this.rootView = rootView;
    this.bannedDescription = bannedDescription;
    this.bannedParticipantCount = bannedParticipantCount;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BannedParticipantsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannedParticipantsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is returned; attaching is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banned_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannedParticipantsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The root itself serves as this view, and findChildViewById only searches children, so the
      // root is cast instead of looked up. A root that is not a LinearLayout throws
      // ClassCastException here, before any missing-id check.
      LinearLayout bannedDescription = (LinearLayout) rootView;

      id = R.id.bannedParticipantCount;
      TextView bannedParticipantCount = ViewBindings.findChildViewById(rootView, id);
      if (bannedParticipantCount == null) {
        break missingId;
      }

      return new BannedParticipantsItemBinding((LinearLayout) rootView, bannedDescription,
          bannedParticipantCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
