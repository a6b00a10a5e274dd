/*
 * Binds the conversation_details_layout screen, whose root is a CoordinatorLayout, to one final
 * field per view the screen code uses: buttons, cards, labels, two SwitchNoAutoCheckCallback
 * toggles, a scroll container and a nested binding for the included top section. Both inflate
 * overloads end in bind, which resolves every view by ID in a fixed order and then passes them all
 * to the constructor in one call. A binding is built whole or not at all: the first absent ID
 * stops the lookup and raises a NullPointerException carrying that ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.appbar.AppBarLayout;
import com.selmetro.signalmessenger.ui.views.SwitchNoAutoCheckCallback;

/**
 * When an instance is built by bind, each field refers to a view inside the tree returned by
 * getRoot. The fields are final, so binding a newly inflated tree means building a new instance.
 */
public final class ConversationDetailsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnAudioCall;

  @NonNull
  public final LinearLayout btnChat;

  @NonNull
  public final ImageView btnVideoCall;

  @NonNull
  public final ConstraintLayout clContact;

  @NonNull
  public final ConstraintLayout clMain;

  /**
   * Holds the binding of the included top section rather than its raw view, so callers reach that
   * section's children through this nested object.
   */
  @NonNull
  public final ConversationDetailsTopBinding conversationDetailsTop;

  /**
   * When created by bind, this refers to the same object as rootView, because bind uses the root
   * itself here instead of looking up a child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final CardView cvBlockUser;

  @NonNull
  public final CardView cvContactNumber;

  @NonNull
  public final CardView cvEncryption;

  @NonNull
  public final CardView cvHide;

  @NonNull
  public final CardView cvMedia;

  @NonNull
  public final CardView cvMute;

  @NonNull
  public final CardView cvStatus;

  @NonNull
  public final ImageView ivEncryption;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final TextView mediaButton;

  @NonNull
  public final TextView muteButton;

  @NonNull
  public final NestedScrollView nestedScrolling;

  @NonNull
  public final ImageView onlineDot;

  @NonNull
  public final SwitchNoAutoCheckCallback swMuteNotifications;

  @NonNull
  public final SwitchNoAutoCheckCallback switchArchiveThread;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvContactNumber;

  @NonNull
  public final TextView tvCountMedia;

  @NonNull
  public final TextView tvEncryption;

  @NonNull
  public final TextView tvHide;

  @NonNull
  public final TextView tvStatus;

  public ConversationDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnAudioCall,
      @NonNull LinearLayout btnChat, @NonNull ImageView btnVideoCall,
      @NonNull ConstraintLayout clContact, @NonNull ConstraintLayout clMain,
      @NonNull ConversationDetailsTopBinding conversationDetailsTop,
      @NonNull CoordinatorLayout coordinator, @NonNull CardView cvBlockUser,
      @NonNull CardView cvContactNumber, @NonNull CardView cvEncryption, @NonNull CardView cvHide,
      @NonNull CardView cvMedia, @NonNull CardView cvMute, @NonNull CardView cvStatus,
      @NonNull ImageView ivEncryption, @NonNull ImageView ivExit, @NonNull TextView mediaButton,
      @NonNull TextView muteButton, @NonNull NestedScrollView nestedScrolling,
      @NonNull ImageView onlineDot, @NonNull SwitchNoAutoCheckCallback swMuteNotifications,
      @NonNull SwitchNoAutoCheckCallback switchArchiveThread, @NonNull TextView textView2,
      @NonNull TextView textView4, @NonNull TextView tvBlock, @NonNull TextView tvContactNumber,
      @NonNull TextView tvCountMedia, @NonNull TextView tvEncryption, @NonNull TextView tvHide,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAudioCall = btnAudioCall;
    this.btnChat = btnChat;
    this.btnVideoCall = btnVideoCall;
    this.clContact = clContact;
    this.clMain = clMain;
    this.conversationDetailsTop = conversationDetailsTop;
    this.coordinator = coordinator;
    this.cvBlockUser = cvBlockUser;
    this.cvContactNumber = cvContactNumber;
    this.cvEncryption = cvEncryption;
    this.cvHide = cvHide;
    this.cvMedia = cvMedia;
    this.cvMute = cvMute;
    this.cvStatus = cvStatus;
    this.ivEncryption = ivEncryption;
    this.ivExit = ivExit;
    this.mediaButton = mediaButton;
    this.muteButton = muteButton;
    this.nestedScrolling = nestedScrolling;
    this.onlineDot = onlineDot;
    this.swMuteNotifications = swMuteNotifications;
    this.switchArchiveThread = switchArchiveThread;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.tvBlock = tvBlock;
    this.tvContactNumber = tvContactNumber;
    this.tvCountMedia = tvCountMedia;
    this.tvEncryption = tvEncryption;
    this.tvHide = tvHide;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching, so the parent only contributes layout parameters. The
    // explicit addView below does the attaching, which means attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.conversation_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationDetailsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block and reassigned before each lookup. After a break
    // it still holds the ID that was not found, which is what the error message reports.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // throw. Only a full pass through every lookup reaches the return.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches beneath rootView, and its result is cast to the declared local
      // type. A view of a different class under an expected ID therefore fails here with a
      // ClassCastException instead of returning null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnAudioCall;
      ImageView btnAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioCall == null) {
        break missingId;
      }

      id = R.id.btnChat;
      LinearLayout btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnVideoCall;
      ImageView btnVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoCall == null) {
        break missingId;
      }

      id = R.id.clContact;
      ConstraintLayout clContact = ViewBindings.findChildViewById(rootView, id);
      if (clContact == null) {
        break missingId;
      }

      id = R.id.clMain;
      ConstraintLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.conversation_details_top;
      // The included section is looked up as a plain View and only checked for presence here. It
      // is then handed to ConversationDetailsTopBinding.bind, whose result fills the
      // conversationDetailsTop field. Nothing here catches exceptions from that call, so any it
      // raises propagate out of this bind.
      View conversationDetailsTop = ViewBindings.findChildViewById(rootView, id);
      if (conversationDetailsTop == null) {
        break missingId;
      }
      ConversationDetailsTopBinding binding_conversationDetailsTop = ConversationDetailsTopBinding.bind(conversationDetailsTop);

      // The coordinator field takes the root itself, cast to CoordinatorLayout, instead of
      // searching for it. If the root is some other class, this cast throws a ClassCastException
      // before the remaining lookups run.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.cvBlockUser;
      CardView cvBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (cvBlockUser == null) {
        break missingId;
      }

      id = R.id.cvContactNumber;
      CardView cvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (cvContactNumber == null) {
        break missingId;
      }

      id = R.id.cvEncryption;
      CardView cvEncryption = ViewBindings.findChildViewById(rootView, id);
      if (cvEncryption == null) {
        break missingId;
      }

      // Some IDs differ from their field names: cv_Hide, switch_archiveThread, tv_hide and
      // conversation_details_top feed camel-case fields. Renaming an ID in the layout means
      // updating the matching constant here.
      id = R.id.cv_Hide;
      CardView cvHide = ViewBindings.findChildViewById(rootView, id);
      if (cvHide == null) {
        break missingId;
      }

      id = R.id.cvMedia;
      CardView cvMedia = ViewBindings.findChildViewById(rootView, id);
      if (cvMedia == null) {
        break missingId;
      }

      id = R.id.cvMute;
      CardView cvMute = ViewBindings.findChildViewById(rootView, id);
      if (cvMute == null) {
        break missingId;
      }

      id = R.id.cvStatus;
      CardView cvStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvStatus == null) {
        break missingId;
      }

      id = R.id.ivEncryption;
      ImageView ivEncryption = ViewBindings.findChildViewById(rootView, id);
      if (ivEncryption == null) {
        break missingId;
      }

      id = R.id.ivExit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.mediaButton;
      TextView mediaButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaButton == null) {
        break missingId;
      }

      id = R.id.muteButton;
      TextView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.nestedScrolling;
      NestedScrollView nestedScrolling = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrolling == null) {
        break missingId;
      }

      id = R.id.onlineDot;
      ImageView onlineDot = ViewBindings.findChildViewById(rootView, id);
      if (onlineDot == null) {
        break missingId;
      }

      id = R.id.swMuteNotifications;
      SwitchNoAutoCheckCallback swMuteNotifications = ViewBindings.findChildViewById(rootView, id);
      if (swMuteNotifications == null) {
        break missingId;
      }

      id = R.id.switch_archiveThread;
      SwitchNoAutoCheckCallback switchArchiveThread = ViewBindings.findChildViewById(rootView, id);
      if (switchArchiveThread == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvBlock;
      TextView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tvContactNumber;
      TextView tvContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvContactNumber == null) {
        break missingId;
      }

      id = R.id.tvCountMedia;
      TextView tvCountMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvCountMedia == null) {
        break missingId;
      }

      id = R.id.tvEncryption;
      TextView tvEncryption = ViewBindings.findChildViewById(rootView, id);
      if (tvEncryption == null) {
        break missingId;
      }

      id = R.id.tv_hide;
      TextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view. The root is cast again here, and the
      // arguments must follow the constructor's parameter order exactly.
      return new ConversationDetailsBinding((CoordinatorLayout) rootView, appBarLayout, btnAudioCall,
          btnChat, btnVideoCall, clContact, clMain, binding_conversationDetailsTop, coordinator,
          cvBlockUser, cvContactNumber, cvEncryption, cvHide, cvMedia, cvMute, cvStatus,
          ivEncryption, ivExit, mediaButton, muteButton, nestedScrolling, onlineDot,
          swMuteNotifications, switchArchiveThread, textView2, textView4, tvBlock, tvContactNumber,
          tvCountMedia, tvEncryption, tvHide, tvStatus);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. Only
    // the first absent view in lookup order is named: with both appBarLayout and tvStatus missing,
    // appBarLayout is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
