/*
 * Binds google_account_dialog_layout: a ConstraintLayout root with a header text view, a divider
 * and a RecyclerView named googleAccountList. inflate creates the view tree, and bind resolves the
 * three children in a fixed order. It returns a binding of final fields, or throws a
 * NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class GoogleAccountDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Plain View type, so the lookup accepts whatever view class carries id divider.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView googleAccountList;

  @NonNull
  public final TextView header;

  public GoogleAccountDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull RecyclerView googleAccountList, @NonNull TextView header) {
    this.rootView = rootView;
    this.divider = divider;
    this.googleAccountList = googleAccountList;
    this.header = header;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleAccountDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes yield no layout params; the caller
    // attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleAccountDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root for bind; attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.google_account_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleAccountDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is divider, googleAccountList, header; if both divider and header are
      // missing, only divider appears in the message.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.googleAccountList;
      RecyclerView googleAccountList = ViewBindings.findChildViewById(rootView, id);
      if (googleAccountList == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after all three lookups succeed.
      return new GoogleAccountDialogBinding((ConstraintLayout) rootView, divider, googleAccountList,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
