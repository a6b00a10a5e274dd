/*
 * Holds typed references to the views of the message screen layout that this class needs, so
 * callers reach them through final fields instead of repeated id lookups. Callers enter through
 * inflate or bind. inflate expands R.layout.activity_default_messages, optionally adds it to a
 * parent, and hands the root to bind. bind looks up each child by id in a fixed order and wraps
 * two included layouts in their own binding classes. It then either builds the instance from all
 * results or throws on the first id it cannot find. Once built, the object holds no other state,
 * and getRoot returns the RelativeLayout that all lookups started from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.andremion.counterfab.CounterFab;
import com.ccp.comm.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.nieldeokar.recorderlib.recorder.RecordView;
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor. bind only calls the constructor after each
 * lookup has returned a non-null view, so an instance built through bind has no null field.
 */
public final class ActivityDefaultMessagesBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it was given to RelativeLayout, so a layout whose root
   * is another type fails with ClassCastException. The same object is also stored in
   * messageScreenRootView.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView announcementText;

  /**
   * A binding object for an included layout, not a view. bind finds the include's root by id and
   * passes it to AppScreensToolbarWithAvatarBinding.bind, so the include's children are reached
   * through this object.
   */
  @NonNull
  public final AppScreensToolbarWithAvatarBinding appScreensToolbarWithAvatar;

  @NonNull
  public final LinearLayoutCompat archivedButtonsLayout;

  @NonNull
  public final LinearLayout attachmentDialogContainer;

  @NonNull
  public final ConstraintLayout autoTranslationLayout;

  @NonNull
  public final FrameLayout bottomTextUtilsContainer;

  @NonNull
  public final FrameLayout bottomViewContainer;

  @NonNull
  public final MaterialButton buttonFollowConversation;

  /**
   * Another nested binding, built by CallOngoingBinding.bind from the view found under id
   * callOngoingLayout.
   */
  @NonNull
  public final CallOngoingBinding callOngoingLayout;

  @NonNull
  public final ImageView chatImageView;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final MaterialButton currentLanguageTextView;

  @NonNull
  public final LinearLayout defaultUI;

  @NonNull
  public final View divider;

  /**
   * Filled from the view with id divider2. The field name differs from the id, so search the
   * layout for divider2 when changing it.
   */
  @NonNull
  public final View secondDivider;

  @NonNull
  public final View dividerForView;

  @NonNull
  public final LinearLayout emojiContainer;

  @NonNull
  public final LinearLayout floatingAnnouncement;

  @NonNull
  public final TextView floatingDate;

  @NonNull
  public final LinearLayout floatingUnreadInThreads;

  @NonNull
  public final ImageView imageView9;

  /**
   * Filled from the view with id input, not messageInput.
   */
  @NonNull
  public final MessageInput messageInput;

  @NonNull
  public final ImageView ivMessageAvatarFirst;

  @NonNull
  public final ImageView ivMessageAvatarSecond;

  @NonNull
  public final ImageView ivMessageCallingAvatar;

  @NonNull
  public final RelativeLayout joinCallLayout;

  @NonNull
  public final FlexboxLayout joinCallList;

  @NonNull
  public final LinearLayout keyFetchingMessage;

  @NonNull
  public final MaterialButton leaveGroupButton;

  /**
   * Filled from the view with id line_divider.
   */
  @NonNull
  public final View lineDivider;

  @NonNull
  public final LinearLayout llMessageCounter;

  @NonNull
  public final LinearLayout llRallaVio;

  @NonNull
  public final LinearLayout memberRemovedMessage;

  @NonNull
  public final View memberRemovedMessageDivider;

  @NonNull
  public final TextView memberRemovedText;

  /**
   * Not looked up by id. bind stores the root view here as well, so this is the same object as
   * rootView and the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout messageScreenRootView;

  @NonNull
  public final RecyclerView messagesList;

  /**
   * Filled from id preview_close; previewContainer below comes from preview_container.
   */
  @NonNull
  public final ImageView previewClose;

  @NonNull
  public final RelativeLayout previewContainer;

  @NonNull
  public final ImageView previewImageItem;

  @NonNull
  public final AppCompatTextView previewImageItemName;

  @NonNull
  public final AppCompatTextView previewTextItem;

  @NonNull
  public final RecordView recordView;

  @NonNull
  public final LinearLayout runningThreadCallAvatarContainer;

  @NonNull
  public final CounterFab scrollFab;

  @NonNull
  public final TextView totalMessageCallCountView;

  @NonNull
  public final TextView translatorText;

  @NonNull
  public final TextView tvMessageAvatarCounter;

  @NonNull
  public final TextView typingView;

  @NonNull
  public final LinearLayoutCompat typingViewLayout;

  @NonNull
  public final TextView unreadCount;

  /**
   * Stores each argument in its field with no null checks, despite the annotations. Parameter
   * divider2 goes to secondDivider and input goes to messageInput. bind passes the root twice,
   * once as rootView and once as messageScreenRootView.
   */
  public ActivityDefaultMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView announcementText,
      @NonNull AppScreensToolbarWithAvatarBinding appScreensToolbarWithAvatar,
      @NonNull LinearLayoutCompat archivedButtonsLayout,
      @NonNull LinearLayout attachmentDialogContainer,
      @NonNull ConstraintLayout autoTranslationLayout,
      @NonNull FrameLayout bottomTextUtilsContainer, @NonNull FrameLayout bottomViewContainer,
      @NonNull MaterialButton buttonFollowConversation,
      @NonNull CallOngoingBinding callOngoingLayout, @NonNull ImageView chatImageView,
      @NonNull ImageView crossButton, @NonNull MaterialButton currentLanguageTextView,
      @NonNull LinearLayout defaultUI, @NonNull View divider, @NonNull View divider2,
      @NonNull View dividerForView, @NonNull LinearLayout emojiContainer,
      @NonNull LinearLayout floatingAnnouncement, @NonNull TextView floatingDate,
      @NonNull LinearLayout floatingUnreadInThreads, @NonNull ImageView imageView9,
      @NonNull MessageInput input, @NonNull ImageView ivMessageAvatarFirst,
      @NonNull ImageView ivMessageAvatarSecond, @NonNull ImageView ivMessageCallingAvatar,
      @NonNull RelativeLayout joinCallLayout, @NonNull FlexboxLayout joinCallList,
      @NonNull LinearLayout keyFetchingMessage, @NonNull MaterialButton leaveGroupButton,
      @NonNull View lineDivider, @NonNull LinearLayout llMessageCounter,
      @NonNull LinearLayout llRallaVio, @NonNull LinearLayout memberRemovedMessage,
      @NonNull View memberRemovedMessageDivider, @NonNull TextView memberRemovedText,
      @NonNull RelativeLayout messageScreenRootView, @NonNull RecyclerView messagesList,
      @NonNull ImageView previewClose, @NonNull RelativeLayout previewContainer,
      @NonNull ImageView previewImageItem, @NonNull AppCompatTextView previewImageItemName,
      @NonNull AppCompatTextView previewTextItem, @NonNull RecordView recordView,
      @NonNull LinearLayout runningThreadCallAvatarContainer, @NonNull CounterFab scrollFab,
      @NonNull TextView totalMessageCallCountView, @NonNull TextView translatorText,
      @NonNull TextView tvMessageAvatarCounter, @NonNull TextView typingView,
      @NonNull LinearLayoutCompat typingViewLayout, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.announcementText = announcementText;
    this.appScreensToolbarWithAvatar = appScreensToolbarWithAvatar;
    this.archivedButtonsLayout = archivedButtonsLayout;
    this.attachmentDialogContainer = attachmentDialogContainer;
    this.autoTranslationLayout = autoTranslationLayout;
    this.bottomTextUtilsContainer = bottomTextUtilsContainer;
    this.bottomViewContainer = bottomViewContainer;
    this.buttonFollowConversation = buttonFollowConversation;
    this.callOngoingLayout = callOngoingLayout;
    this.chatImageView = chatImageView;
    this.crossButton = crossButton;
    this.currentLanguageTextView = currentLanguageTextView;
    this.defaultUI = defaultUI;
    this.divider = divider;
    this.secondDivider = divider2;
    this.dividerForView = dividerForView;
    this.emojiContainer = emojiContainer;
    this.floatingAnnouncement = floatingAnnouncement;
    this.floatingDate = floatingDate;
    this.floatingUnreadInThreads = floatingUnreadInThreads;
    this.imageView9 = imageView9;
    this.messageInput = input;
    this.ivMessageAvatarFirst = ivMessageAvatarFirst;
    this.ivMessageAvatarSecond = ivMessageAvatarSecond;
    this.ivMessageCallingAvatar = ivMessageCallingAvatar;
    this.joinCallLayout = joinCallLayout;
    this.joinCallList = joinCallList;
    this.keyFetchingMessage = keyFetchingMessage;
    this.leaveGroupButton = leaveGroupButton;
    this.lineDivider = lineDivider;
    this.llMessageCounter = llMessageCounter;
    this.llRallaVio = llRallaVio;
    this.memberRemovedMessage = memberRemovedMessage;
    this.memberRemovedMessageDivider = memberRemovedMessageDivider;
    this.memberRemovedText = memberRemovedText;
    this.messageScreenRootView = messageScreenRootView;
    this.messagesList = messagesList;
    this.previewClose = previewClose;
    this.previewContainer = previewContainer;
    this.previewImageItem = previewImageItem;
    this.previewImageItemName = previewImageItemName;
    this.previewTextItem = previewTextItem;
    this.recordView = recordView;
    this.runningThreadCallAvatarContainer = runningThreadCallAvatarContainer;
    this.scrollFab = scrollFab;
    this.totalMessageCallCountView = totalMessageCallCountView;
    this.translatorText = translatorText;
    this.tvMessageAvatarCounter = tvMessageAvatarCounter;
    this.typingView = typingView;
    this.typingViewLayout = typingViewLayout;
    this.unreadCount = unreadCount;
  }

  /**
   * The covariant RelativeLayout return type lets callers use the root as a RelativeLayout without
   * casting it themselves.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater creates no LayoutParams from the root's layout_ attributes, so
   * the returned root carries none until something adds it to a container.
   */
  @NonNull
  public static ActivityDefaultMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. Passing parent still lets the
    // inflater build LayoutParams for the root from the parent's type. Attaching separately below
    // means bind always receives the layout's own root, not the parent that an attached inflate
    // would return and that the RelativeLayout cast would reject.
    View root = inflater.inflate(R.layout.activity_default_messages, parent, false);
    // attachToParent true requires a non-null parent; addView appends the root as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, and its lookups start from root, so attaching does not change
    // which views it finds.
    return bind(root);
  }

  /**
   * Checks every required id below rootView in the order the constructor takes its arguments. The
   * first id not found ends the labeled block and becomes an exception, so each call reports at
   * most one missing id even when several are absent.
   */
  @NonNull
  public static ActivityDefaultMessagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // break missingId jumps past the final return to the throw at the end. This block cannot
    // finish normally because its last statement returns.
    missingId: {
      id = R.id.announcementText;
      // findChildViewById returns null when no view has the id. Its generic result is cast to the
      // declared type at this assignment, so a view of a different class throws ClassCastException
      // here rather than producing null.
      TextView announcementText = ViewBindings.findChildViewById(rootView, id);
      if (announcementText == null) {
        break missingId;
      }

      id = R.id.appScreensToolbarWithAvatar;
      // Kept as a plain View because only the nested binding needs it.
      View appScreensToolbarWithAvatar = ViewBindings.findChildViewById(rootView, id);
      if (appScreensToolbarWithAvatar == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before the next id is checked.
      // Anything this call throws leaves bind directly instead of going through the missingId
      // path.
      AppScreensToolbarWithAvatarBinding binding_appScreensToolbarWithAvatar = AppScreensToolbarWithAvatarBinding.bind(appScreensToolbarWithAvatar);

      id = R.id.archivedButtonsLayout;
      LinearLayoutCompat archivedButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (archivedButtonsLayout == null) {
        break missingId;
      }

      id = R.id.attachmentDialogContainer;
      LinearLayout attachmentDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentDialogContainer == null) {
        break missingId;
      }

      id = R.id.autoTranslationLayout;
      ConstraintLayout autoTranslationLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoTranslationLayout == null) {
        break missingId;
      }

      id = R.id.bottomTextUtilsContainer;
      FrameLayout bottomTextUtilsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextUtilsContainer == null) {
        break missingId;
      }

      id = R.id.bottomViewContainer;
      FrameLayout bottomViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewContainer == null) {
        break missingId;
      }

      id = R.id.buttonFollowConversation;
      MaterialButton buttonFollowConversation = ViewBindings.findChildViewById(rootView, id);
      if (buttonFollowConversation == null) {
        break missingId;
      }

      id = R.id.callOngoingLayout;
      View callOngoingLayout = ViewBindings.findChildViewById(rootView, id);
      if (callOngoingLayout == null) {
        break missingId;
      }
      // Same pattern as the toolbar include: only the nested binding is kept, not the raw view.
      CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

      id = R.id.chatImageView;
      ImageView chatImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatImageView == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.currentLanguageTextView;
      MaterialButton currentLanguageTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentLanguageTextView == null) {
        break missingId;
      }

      id = R.id.defaultUI;
      LinearLayout defaultUI = ViewBindings.findChildViewById(rootView, id);
      if (defaultUI == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      // Looked up by id divider2 but stored as secondDivider.
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.dividerForView;
      View dividerForView = ViewBindings.findChildViewById(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.id.emojiContainer;
      LinearLayout emojiContainer = ViewBindings.findChildViewById(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.id.floatingAnnouncement;
      LinearLayout floatingAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (floatingAnnouncement == null) {
        break missingId;
      }

      id = R.id.floatingDate;
      TextView floatingDate = ViewBindings.findChildViewById(rootView, id);
      if (floatingDate == null) {
        break missingId;
      }

      id = R.id.floatingUnreadInThreads;
      LinearLayout floatingUnreadInThreads = ViewBindings.findChildViewById(rootView, id);
      if (floatingUnreadInThreads == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.input;
      // The layout id for this view is input.
      MessageInput messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.ivMessageAvatarFirst;
      ImageView ivMessageAvatarFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAvatarFirst == null) {
        break missingId;
      }

      id = R.id.ivMessageAvatarSecond;
      ImageView ivMessageAvatarSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageAvatarSecond == null) {
        break missingId;
      }

      id = R.id.ivMessageCallingAvatar;
      ImageView ivMessageCallingAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageCallingAvatar == null) {
        break missingId;
      }

      id = R.id.joinCallLayout;
      RelativeLayout joinCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinCallLayout == null) {
        break missingId;
      }

      id = R.id.joinCallList;
      FlexboxLayout joinCallList = ViewBindings.findChildViewById(rootView, id);
      if (joinCallList == null) {
        break missingId;
      }

      id = R.id.keyFetchingMessage;
      LinearLayout keyFetchingMessage = ViewBindings.findChildViewById(rootView, id);
      if (keyFetchingMessage == null) {
        break missingId;
      }

      id = R.id.leaveGroupButton;
      MaterialButton leaveGroupButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveGroupButton == null) {
        break missingId;
      }

      // This id uses an underscore (line_divider), unlike the field name.
      id = R.id.line_divider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.llMessageCounter;
      LinearLayout llMessageCounter = ViewBindings.findChildViewById(rootView, id);
      if (llMessageCounter == null) {
        break missingId;
      }

      id = R.id.llRallaVio;
      LinearLayout llRallaVio = ViewBindings.findChildViewById(rootView, id);
      if (llRallaVio == null) {
        break missingId;
      }

      id = R.id.memberRemovedMessage;
      LinearLayout memberRemovedMessage = ViewBindings.findChildViewById(rootView, id);
      if (memberRemovedMessage == null) {
        break missingId;
      }

      id = R.id.memberRemovedMessageDivider;
      View memberRemovedMessageDivider = ViewBindings.findChildViewById(rootView, id);
      if (memberRemovedMessageDivider == null) {
        break missingId;
      }

      id = R.id.memberRemovedText;
      TextView memberRemovedText = ViewBindings.findChildViewById(rootView, id);
      if (memberRemovedText == null) {
        break missingId;
      }

      // No lookup is done for this entry, because the root view itself is stored. id keeps its
      // previous value, memberRemovedText, and this step can never break out. The cast throws
      // ClassCastException if the root is not a RelativeLayout, before the remaining ids are
      // checked.
      RelativeLayout messageScreenRootView = (RelativeLayout) rootView;

      id = R.id.messagesList;
      RecyclerView messagesList = ViewBindings.findChildViewById(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      // preview_close and the preview_container id below use underscores, unlike their field
      // names.
      id = R.id.preview_close;
      ImageView previewClose = ViewBindings.findChildViewById(rootView, id);
      if (previewClose == null) {
        break missingId;
      }

      id = R.id.preview_container;
      RelativeLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.previewImageItem;
      ImageView previewImageItem = ViewBindings.findChildViewById(rootView, id);
      if (previewImageItem == null) {
        break missingId;
      }

      id = R.id.previewImageItemName;
      AppCompatTextView previewImageItemName = ViewBindings.findChildViewById(rootView, id);
      if (previewImageItemName == null) {
        break missingId;
      }

      id = R.id.previewTextItem;
      AppCompatTextView previewTextItem = ViewBindings.findChildViewById(rootView, id);
      if (previewTextItem == null) {
        break missingId;
      }

      id = R.id.recordView;
      RecordView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.runningThreadCallAvatarContainer;
      LinearLayout runningThreadCallAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (runningThreadCallAvatarContainer == null) {
        break missingId;
      }

      id = R.id.scrollFab;
      CounterFab scrollFab = ViewBindings.findChildViewById(rootView, id);
      if (scrollFab == null) {
        break missingId;
      }

      id = R.id.totalMessageCallCountView;
      TextView totalMessageCallCountView = ViewBindings.findChildViewById(rootView, id);
      if (totalMessageCallCountView == null) {
        break missingId;
      }

      id = R.id.translatorText;
      TextView translatorText = ViewBindings.findChildViewById(rootView, id);
      if (translatorText == null) {
        break missingId;
      }

      id = R.id.tvMessageAvatarCounter;
      TextView tvMessageAvatarCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageAvatarCounter == null) {
        break missingId;
      }

      id = R.id.typingView;
      TextView typingView = ViewBindings.findChildViewById(rootView, id);
      if (typingView == null) {
        break missingId;
      }

      id = R.id.typingViewLayout;
      LinearLayoutCompat typingViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (typingViewLayout == null) {
        break missingId;
      }

      id = R.id.unreadCount;
      // Last lookup. Once it succeeds, no break can happen and the return below is reached.
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // argument, so rootView and messageScreenRootView hold the same object. Argument order must
      // match the constructor exactly: many adjacent parameters share a type, so a swap would
      // still compile but put views in the wrong fields.
      return new ActivityDefaultMessagesBinding((RelativeLayout) rootView, announcementText,
          binding_appScreensToolbarWithAvatar, archivedButtonsLayout, attachmentDialogContainer,
          autoTranslationLayout, bottomTextUtilsContainer, bottomViewContainer,
          buttonFollowConversation, binding_callOngoingLayout, chatImageView, crossButton,
          currentLanguageTextView, defaultUI, divider, secondDivider, dividerForView, emojiContainer,
          floatingAnnouncement, floatingDate, floatingUnreadInThreads, imageView9, messageInput,
          ivMessageAvatarFirst, ivMessageAvatarSecond, ivMessageCallingAvatar, joinCallLayout,
          joinCallList, keyFetchingMessage, leaveGroupButton, lineDivider, llMessageCounter,
          llRallaVio, memberRemovedMessage, memberRemovedMessageDivider, memberRemovedText,
          messageScreenRootView, messagesList, previewClose, previewContainer, previewImageItem,
          previewImageItemName, previewTextItem, recordView, runningThreadCallAvatarContainer,
          scrollFab, totalMessageCallCountView, translatorText, tvMessageAvatarCounter, typingView,
          typingViewLayout, unreadCount);
    }
    // Runs only after a break, so id holds the last id assigned, which is the one that failed. For
    // example, if announcementText and the toolbar include are found but archivedButtonsLayout is
    // not, id is R.id.archivedButtonsLayout. getResourceName then turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, and its message carries the resource name
    // rather than the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
