/*
 * Gives typed access to the views of the incoming call layout: two buttons, two texts and a
 * thumbnail. Callers inflate the layout or pass an existing root to bind. bind checks each
 * required child in turn and throws a NullPointerException that names the first missing id. The
 * root ConstraintLayout is exposed both as rootView and as incomingContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IncomingCallBinding implements ViewBinding {
  /**
   * Root view; getRoot and getRootLayout hand back this object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton acceptButton;

  @NonNull
  public final AppCompatTextView callTypeText;

  @NonNull
  public final AppCompatTextView userNameText;

  @NonNull
  public final AppCompatImageView userThumb;

  /**
   * Same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout incomingContainer;

  @NonNull
  public final FloatingActionButton rejectButton;

  /**
   * Assigns each reference without checks; bind makes sure each view exists before it calls this.
   */
  public IncomingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton acceptButton, @NonNull AppCompatTextView callTypeText,
      @NonNull AppCompatTextView userNameText, @NonNull AppCompatImageView userThumb,
      @NonNull ConstraintLayout incomingContainer, @NonNull FloatingActionButton rejectButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.callTypeText = callTypeText;
    this.userNameText = userNameText;
    this.userThumb = userThumb;
    this.incomingContainer = incomingContainer;
    this.rejectButton = rejectButton;
  }

  /**
   * Returns the root as a ConstraintLayout, whereas the interface method getRoot returns it as a
   * plain View.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncomingCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id records the lookup in progress, so a break hands the code after the block the exact id to
    // report.
    missingId: {
      id = R.id.accept;
      FloatingActionButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.incomingCallType;
      AppCompatTextView callTypeText = ViewBindings.findChildViewById(rootView, id);
      if (callTypeText == null) {
        break missingId;
      }

      id = R.id.incomingUserName;
      AppCompatTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.incomingUserThumb;
      AppCompatImageView userThumb = ViewBindings.findChildViewById(rootView, id);
      if (userThumb == null) {
        break missingId;
      }

      // This cast sits between lookups: if accept is missing, the message names it, but a
      // non-ConstraintLayout root with the four earlier children present fails here before reject
      // is checked.
      ConstraintLayout incomingContainer = (ConstraintLayout) rootView;

      id = R.id.reject;
      FloatingActionButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      return new IncomingCallBinding((ConstraintLayout) rootView, acceptButton, callTypeText,
          userNameText, userThumb, incomingContainer, rejectButton);
    }
    // A missing reject, for example, gives a name ending in id/reject in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
