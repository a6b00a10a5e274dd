package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementation of the {@link ViewBinding} interface
 * for the {@code activity_update_profile.xml} layout file.
 */
public final class UpdateProfileBinding implements ViewBinding {

  /**
   * The {@link ConstraintLayout} view that is
   * the root element of the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/addImageIcon} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final ImageView addImageIcon;

  /**
   * A reference to the view that is identified as
   * {@code @id/dividerForView} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final View dividerForView;

  /**
   * A reference to the view that is identified as
   * {@code @id/doneButton} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final CircularProgressButton doneButton;

  /**
   * The binding of the view with {@code @id/layout_vr_gird_background} id
   * in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final VrGridBackgroundBinding layoutVrGirdBackground;

  /**
   * A reference to the view that is identified as
   * {@code @id/linearProgressBar} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final LinearProgressIndicator linearProgressBar;

  /**
   * A reference to the view that is identified as
   * {@code @id/loadingContainer} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileAnnouncementCounterTextView} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextView profileAnnouncementCounterTextView;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileAnnouncementEditText} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final EditText profileAnnouncementEditText;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileAnnouncementLayout} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextInputLayout profileAnnouncementLayout;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileDescriptionFields} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final ConstraintLayout profileDescriptionFields;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileFieldContainer} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final LinearLayout profileFieldContainer;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileImage} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final ImageView profileImage;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileMailEditText} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final EditText profileMailEditText;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileMailLayout} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextInputLayout profileMailLayout;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileMobileNumberEditText} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final EditText profileMobileNumberEditText;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileMobileNumberLayout} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextInputLayout profileMobileNumberLayout;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileNameCounterTextView} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextView profileNameCounterTextView;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileNameEditText} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final EditText profileNameEditText;

  /**
   * A reference to the view that is identified as
   * {@code @id/profileNameLayout} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextInputLayout profileNameLayout;

  /**
   * A reference to the view that is identified as
   * {@code @id/profilePhoneNumberCounterTextView} in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final TextView profilePhoneNumberCounterTextView;

  /**
   * The binding of the view with {@code @id/setup_screen_toolbar} id
   * in the {@code activity_update_profile.xml} layout file.
   */
  @NonNull
  public final SetupScreenToolbarBinding setupScreenToolbar;

  /**
   * Stores the views exactly as given and checks none of them. The non-null fields hold only
   * because bind found every id first, so a caller constructing one directly must keep that rule
   * itself.
   */
  public UpdateProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addImageIcon,
      @NonNull View dividerForView, @NonNull CircularProgressButton doneButton,
      @NonNull VrGridBackgroundBinding layoutVrGirdBackground,
      @NonNull LinearProgressIndicator linearProgressBar, @NonNull LinearLayout loadingContainer,
      @NonNull TextView profileAnnouncementCounterTextView,
      @NonNull EditText profileAnnouncementEditText,
      @NonNull TextInputLayout profileAnnouncementLayout,
      @NonNull ConstraintLayout profileDescriptionFields,
      @NonNull LinearLayout profileFieldContainer, @NonNull ImageView profileImage,
      @NonNull EditText profileMailEditText, @NonNull TextInputLayout profileMailLayout,
      @NonNull EditText profileMobileNumberEditText,
      @NonNull TextInputLayout profileMobileNumberLayout,
      @NonNull TextView profileNameCounterTextView, @NonNull EditText profileNameEditText,
      @NonNull TextInputLayout profileNameLayout,
      @NonNull TextView profilePhoneNumberCounterTextView,
      @NonNull SetupScreenToolbarBinding setupScreenToolbar) {
    this.rootView = rootView;
    this.addImageIcon = addImageIcon;
    this.dividerForView = dividerForView;
    this.doneButton = doneButton;
    this.layoutVrGirdBackground = layoutVrGirdBackground;
    this.linearProgressBar = linearProgressBar;
    this.loadingContainer = loadingContainer;
    this.profileAnnouncementCounterTextView = profileAnnouncementCounterTextView;
    this.profileAnnouncementEditText = profileAnnouncementEditText;
    this.profileAnnouncementLayout = profileAnnouncementLayout;
    this.profileDescriptionFields = profileDescriptionFields;
    this.profileFieldContainer = profileFieldContainer;
    this.profileImage = profileImage;
    this.profileMailEditText = profileMailEditText;
    this.profileMailLayout = profileMailLayout;
    this.profileMobileNumberEditText = profileMobileNumberEditText;
    this.profileMobileNumberLayout = profileMobileNumberLayout;
    this.profileNameCounterTextView = profileNameCounterTextView;
    this.profileNameEditText = profileNameEditText;
    this.profileNameLayout = profileNameLayout;
    this.profilePhoneNumberCounterTextView = profilePhoneNumberCounterTextView;
    this.setupScreenToolbar = setupScreenToolbar;
  }

  /**
   * Typed form of getRoot. It is the same rootView object, so ConstraintLayout methods need no
   * cast.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * The ViewBinding entry point. It returns rootView, which bind always sets from the view it was
   * given.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing. The caller must add getRoot() to a hierarchy
   * itself. Without a parent, the inflater has no container type from which to build LayoutParams
   * for the root.
   */
  @NonNull
  public static UpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true. Otherwise addView
   * throws a NullPointerException after inflation has already run.
   */
  @NonNull
  public static UpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than parent. parent
    // is still passed so the root can receive LayoutParams suited to parent's type.
    View root = inflater.inflate(R.layout.activity_update_profile, parent, false);
    if (attachToParent) {
      // Attaching comes before bind. If bind then throws for a missing view, the inflated view has
      // already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already-inflated activity_update_profile view. A missing id throws
   * NullPointerException naming that id. A root that is not a ConstraintLayout throws
   * ClassCastException, but only once every id has been found. Exceptions from the nested bind
   * calls pass through unchanged.
   */
  @NonNull
  public static UpdateProfileBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing id leaves the block
    // and is reported below.
    int id;
    // id is assigned before each lookup, so after a break it holds exactly the id that failed.
    // Reordering the lookups changes only which missing id is reported first.
    missingId: {
      id = R.id.addImageIcon;
      ImageView addImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (addImageIcon == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      CircularProgressButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.layout_vr_gird_background;
      View layoutVrGirdBackground = ViewBindings.findChildViewById(rootView, id);
      if (layoutVrGirdBackground == null) {
        break missingId;
      }
      // Only the presence of the included view is checked here. Whatever
      // VrGridBackgroundBinding.bind needs inside it is left to that call, and its failures do not
      // go through the message below.
      VrGridBackgroundBinding binding_layoutVrGirdBackground = VrGridBackgroundBinding.bind(layoutVrGirdBackground);

      id = R.id.linearProgressBar;
      LinearProgressIndicator linearProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.profileAnnouncementCounterTextView;
      TextView profileAnnouncementCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileAnnouncementCounterTextView == null) {
        break missingId;
      }

      id = R.id.profileAnnouncementEditText;
      EditText profileAnnouncementEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileAnnouncementEditText == null) {
        break missingId;
      }

      id = R.id.profileAnnouncementLayout;
      TextInputLayout profileAnnouncementLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileAnnouncementLayout == null) {
        break missingId;
      }

      id = R.id.profileDescriptionFields;
      ConstraintLayout profileDescriptionFields = ViewBindings.findChildViewById(rootView, id);
      if (profileDescriptionFields == null) {
        break missingId;
      }

      id = R.id.profileFieldContainer;
      LinearLayout profileFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileFieldContainer == null) {
        break missingId;
      }

      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileMailEditText;
      EditText profileMailEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileMailEditText == null) {
        break missingId;
      }

      id = R.id.profileMailLayout;
      TextInputLayout profileMailLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileMailLayout == null) {
        break missingId;
      }

      id = R.id.profileMobileNumberEditText;
      EditText profileMobileNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileMobileNumberEditText == null) {
        break missingId;
      }

      id = R.id.profileMobileNumberLayout;
      TextInputLayout profileMobileNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileMobileNumberLayout == null) {
        break missingId;
      }

      id = R.id.profileNameCounterTextView;
      TextView profileNameCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileNameCounterTextView == null) {
        break missingId;
      }

      id = R.id.profileNameEditText;
      EditText profileNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (profileNameEditText == null) {
        break missingId;
      }

      id = R.id.profileNameLayout;
      TextInputLayout profileNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileNameLayout == null) {
        break missingId;
      }

      id = R.id.profilePhoneNumberCounterTextView;
      TextView profilePhoneNumberCounterTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoneNumberCounterTextView == null) {
        break missingId;
      }

      id = R.id.setup_screen_toolbar;
      View setupScreenToolbar = ViewBindings.findChildViewById(rootView, id);
      if (setupScreenToolbar == null) {
        break missingId;
      }
      // As with the background include, the toolbar's contents are left to
      // SetupScreenToolbarBinding.bind.
      SetupScreenToolbarBinding binding_setupScreenToolbar = SetupScreenToolbarBinding.bind(setupScreenToolbar);

      // The root cast is the last step, so a wrong root type shows up only when all other views
      // are present.
      return new UpdateProfileBinding((ConstraintLayout) rootView, addImageIcon, dividerForView,
          doneButton, binding_layoutVrGirdBackground, linearProgressBar, loadingContainer,
          profileAnnouncementCounterTextView, profileAnnouncementEditText,
          profileAnnouncementLayout, profileDescriptionFields, profileFieldContainer, profileImage,
          profileMailEditText, profileMailLayout, profileMobileNumberEditText,
          profileMobileNumberLayout, profileNameCounterTextView, profileNameEditText,
          profileNameLayout, profilePhoneNumberCounterTextView, binding_setupScreenToolbar);
    }
    // getResourceName returns the package:type/name form, so a missing doneButton gives a message
    // ending in ":id/doneButton". An id with no name in these resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // This is always a NullPointerException rather than a dedicated type. Callers that want to
    // tell a broken layout apart must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
