/*
 * Holds typed references to the user chooser screen's views: two RecyclerViews, a search EditText,
 * three top bar and room layouts, three image views, a ProgressBar, a profile image, a
 * TouchEventInterceptorLayout and two text views. Callers get an instance from one of the inflate
 * overloads, which inflate the screen layout and pass its root to bind, or they call bind on a
 * root that is already inflated. bind must find all fourteen children before the constructor runs,
 * so no field of a returned binding is null. The fields are final, and the class keeps no other
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.selmetro.signalmessenger.ui.views.TouchEventInterceptorLayout;

public final class CallUserChooserBinding implements ViewBinding {
  /**
   * The inflated layout root, under which every other field's view was found; getRoot and
   * getRootLayout both return it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allUsersListView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBackSearch;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llCreateRoom;

  @NonNull
  public final LinearLayout llTopBarSearch;

  @NonNull
  public final LinearLayout llTopBarTitle;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final RecyclerView selectedUserListView;

  @NonNull
  public final TouchEventInterceptorLayout teilHolder;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tvNoMatch;

  public CallUserChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allUsersListView, @NonNull EditText etSearch,
      @NonNull ImageView ivBackSearch, @NonNull ImageView ivCall, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llCreateRoom, @NonNull LinearLayout llTopBarSearch,
      @NonNull LinearLayout llTopBarTitle, @NonNull ProgressBar pbLoading,
      @NonNull AppCompatImageView profileImage, @NonNull RecyclerView selectedUserListView,
      @NonNull TouchEventInterceptorLayout teilHolder, @NonNull TextView textView13,
      @NonNull TextView tvNoMatch) {
    this.rootView = rootView;
    this.allUsersListView = allUsersListView;
    this.etSearch = etSearch;
    this.ivBackSearch = ivBackSearch;
    this.ivCall = ivCall;
    this.ivSearch = ivSearch;
    this.llCreateRoom = llCreateRoom;
    this.llTopBarSearch = llTopBarSearch;
    this.llTopBarTitle = llTopBarTitle;
    this.pbLoading = pbLoading;
    this.profileImage = profileImage;
    this.selectedUserListView = selectedUserListView;
    this.teilHolder = teilHolder;
    this.textView13 = textView13;
    this.tvNoMatch = tvNoMatch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as ConstraintLayout so layout-specific calls
   * need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static CallUserChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallUserChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the inflater returns the screen root rather than the
    // parent; attaching is done below with addView so bind runs on that root.
    View root = inflater.inflate(R.layout.fragment_call_user_chooser, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallUserChooserBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The block is left by break only at a null lookup, and only that path reaches the throw; full
    // success returns from inside. For example, if iv_call is absent, allUsersListView, et_search
    // and iv_back_search are found, id holds R.id.iv_call at the break, and the ten later IDs are
    // never searched.
    missingId: {
      id = R.id.allUsersListView;
      RecyclerView allUsersListView = ViewBindings.findChildViewById(rootView, id);
      if (allUsersListView == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_back_search;
      ImageView ivBackSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSearch == null) {
        break missingId;
      }

      id = R.id.iv_call;
      ImageView ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_create_room;
      LinearLayout llCreateRoom = ViewBindings.findChildViewById(rootView, id);
      if (llCreateRoom == null) {
        break missingId;
      }

      id = R.id.ll_top_bar_search;
      LinearLayout llTopBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (llTopBarSearch == null) {
        break missingId;
      }

      id = R.id.ll_top_bar_title;
      LinearLayout llTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTopBarTitle == null) {
        break missingId;
      }

      // The field pbLoading is bound from the ID pb_laoding, so the layout must declare that exact
      // ID or bind throws.
      id = R.id.pb_laoding;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.selectedUserListView;
      RecyclerView selectedUserListView = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserListView == null) {
        break missingId;
      }

      id = R.id.teil_holder;
      TouchEventInterceptorLayout teilHolder = ViewBindings.findChildViewById(rootView, id);
      if (teilHolder == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.tv_no_match;
      TextView tvNoMatch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMatch == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root throws
      // ClassCastException, even after all fourteen lookups succeed.
      return new CallUserChooserBinding((ConstraintLayout) rootView, allUsersListView, etSearch,
          ivBackSearch, ivCall, ivSearch, llCreateRoom, llTopBarSearch, llTopBarTitle, pbLoading,
          profileImage, selectedUserListView, teilHolder, textView13, tvNoMatch);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the message; for
    // an ID the resources do not know, it would itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
