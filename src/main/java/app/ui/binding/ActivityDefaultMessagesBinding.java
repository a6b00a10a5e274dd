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

import i.o0_2;
import i.q0_2;
import y5.b_2;
import y5.c_2;

/**
 * Holds the views of the activity_default_messages layout, each resolved once in bind. Every field
 * is final and set only by the constructor, so the references never change; a fresh layout needs a
 * fresh binding.
 */
public final class ActivityDefaultMessagesBinding implements b_2 {
  @o0_2
  public final RelativeLayout rootView;

  @o0_2
  public final TextView announcementText;

  /**
   * Holds a binding for an included layout rather than a raw view, built from the view found under
   * this id.
   */
  @o0_2
  public final AppScreensToolbarWithAvatarBinding appScreensToolbarWithAvatar;

  @o0_2
  public final LinearLayoutCompat archivedButtonsLayout;

  @o0_2
  public final LinearLayout attachmentDialogContainer;

  @o0_2
  public final ConstraintLayout autoTranslationLayout;

  @o0_2
  public final FrameLayout bottomTextUtilsContainer;

  @o0_2
  public final FrameLayout bottomViewContainer;

  @o0_2
  public final MaterialButton buttonFollowConversation;

  /**
   * Also a nested binding, built from the view found under the callOngoingLayout id.
   */
  @o0_2
  public final CallOngoingBinding callOngoingLayout;

  @o0_2
  public final ImageView chatImageView;

  @o0_2
  public final ImageView crossButton;

  @o0_2
  public final MaterialButton currentLanguageTextView;

  @o0_2
  public final LinearLayout defaultUI;

  @o0_2
  public final View divider;

  /**
   * Resolved from the id divider2; no id named secondDivider is looked up.
   */
  @o0_2
  public final View secondDivider;

  @o0_2
  public final View dividerForView;

  @o0_2
  public final LinearLayout emojiContainer;

  @o0_2
  public final LinearLayout floatingAnnouncement;

  @o0_2
  public final TextView floatingDate;

  @o0_2
  public final LinearLayout floatingUnreadInThreads;

  @o0_2
  public final ImageView imageView9;

  /**
   * Resolved from the id input.
   */
  @o0_2
  public final MessageInput messageInput;

  @o0_2
  public final ImageView ivMessageAvatarFirst;

  @o0_2
  public final ImageView ivMessageAvatarSecond;

  @o0_2
  public final ImageView ivMessageCallingAvatar;

  @o0_2
  public final RelativeLayout joinCallLayout;

  @o0_2
  public final FlexboxLayout joinCallList;

  @o0_2
  public final LinearLayout keyFetchingMessage;

  @o0_2
  public final MaterialButton leaveGroupButton;

  /**
   * Resolved from the id line_divider.
   */
  @o0_2
  public final View lineDivider;

  @o0_2
  public final LinearLayout llMessageCounter;

  @o0_2
  public final LinearLayout llRallaVio;

  @o0_2
  public final LinearLayout memberRemovedMessage;

  @o0_2
  public final View memberRemovedMessageDivider;

  @o0_2
  public final TextView memberRemovedText;

  /**
   * Not looked up by id: bind assigns the layout root itself, so this is the same object as
   * rootView.
   */
  @o0_2
  public final RelativeLayout messageScreenRootView;

  @o0_2
  public final RecyclerView messagesList;

  /**
   * Resolved from the id preview_close; previewContainer below comes from preview_container.
   */
  @o0_2
  public final ImageView previewClose;

  @o0_2
  public final RelativeLayout previewContainer;

  @o0_2
  public final ImageView previewImageItem;

  @o0_2
  public final AppCompatTextView previewImageItemName;

  @o0_2
  public final AppCompatTextView previewTextItem;

  @o0_2
  public final RecordView recordView;

  @o0_2
  public final LinearLayout runningThreadCallAvatarContainer;

  @o0_2
  public final CounterFab scrollFab;

  @o0_2
  public final TextView totalMessageCallCountView;

  @o0_2
  public final TextView translatorText;

  @o0_2
  public final TextView tvMessageAvatarCounter;

  @o0_2
  public final TextView typingView;

  @o0_2
  public final LinearLayoutCompat typingViewLayout;

  @o0_2
  public final TextView unreadCount;

  /**
   * Stores the references as given, with no checks of its own; bind is the path that ensures each
   * one was found. Many parameters share a type, so a swapped argument still compiles and silently
   * binds the wrong view.
   */
  public ActivityDefaultMessagesBinding(@o0_2 RelativeLayout rootView,
      @o0_2 TextView announcementText,
      @o0_2 AppScreensToolbarWithAvatarBinding appScreensToolbarWithAvatar,
      @o0_2 LinearLayoutCompat archivedButtonsLayout,
      @o0_2 LinearLayout attachmentDialogContainer,
      @o0_2 ConstraintLayout autoTranslationLayout,
      @o0_2 FrameLayout bottomTextUtilsContainer, @o0_2 FrameLayout bottomViewContainer,
      @o0_2 MaterialButton buttonFollowConversation,
      @o0_2 CallOngoingBinding callOngoingLayout, @o0_2 ImageView chatImageView,
      @o0_2 ImageView crossButton, @o0_2 MaterialButton currentLanguageTextView,
      @o0_2 LinearLayout defaultUI, @o0_2 View divider, @o0_2 View divider2,
      @o0_2 View dividerForView, @o0_2 LinearLayout emojiContainer,
      @o0_2 LinearLayout floatingAnnouncement, @o0_2 TextView floatingDate,
      @o0_2 LinearLayout floatingUnreadInThreads, @o0_2 ImageView imageView9,
      @o0_2 MessageInput input, @o0_2 ImageView ivMessageAvatarFirst,
      @o0_2 ImageView ivMessageAvatarSecond, @o0_2 ImageView ivMessageCallingAvatar,
      @o0_2 RelativeLayout joinCallLayout, @o0_2 FlexboxLayout joinCallList,
      @o0_2 LinearLayout keyFetchingMessage, @o0_2 MaterialButton leaveGroupButton,
      @o0_2 View lineDivider, @o0_2 LinearLayout llMessageCounter,
      @o0_2 LinearLayout llRallaVio, @o0_2 LinearLayout memberRemovedMessage,
      @o0_2 View memberRemovedMessageDivider, @o0_2 TextView memberRemovedText,
      @o0_2 RelativeLayout messageScreenRootView, @o0_2 RecyclerView messagesList,
      @o0_2 ImageView previewClose, @o0_2 RelativeLayout previewContainer,
      @o0_2 ImageView previewImageItem, @o0_2 AppCompatTextView previewImageItemName,
      @o0_2 AppCompatTextView previewTextItem, @o0_2 RecordView recordView,
      @o0_2 LinearLayout runningThreadCallAvatarContainer, @o0_2 CounterFab scrollFab,
      @o0_2 TextView totalMessageCallCountView, @o0_2 TextView translatorText,
      @o0_2 TextView tvMessageAvatarCounter, @o0_2 TextView typingView,
      @o0_2 LinearLayoutCompat typingViewLayout, @o0_2 TextView unreadCount) {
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
    // The divider2 parameter feeds secondDivider.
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

  @Override
  @o0_2
  public RelativeLayout getRoot() {
    // When built through bind, this is the same object as messageScreenRootView.
    return rootView;
  }

  @o0_2
  public static ActivityDefaultMessagesBinding inflate(@o0_2 LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static ActivityDefaultMessagesBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach set to false lets the inflater derive layout params from
    // the parent while still returning the layout's own root. Attaching here would return the
    // parent instead, which bind cannot use.
    View root = inflater.inflate(R.layout.activity_default_messages, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @o0_2
  public static ActivityDefaultMessagesBinding bind(@o0_2 View rootView) {
    // Each lookup records its id first, so a missing view can be reported by its resource name.
    int id;
    // Any null result breaks out of this block to the throw after it, with id still holding the id
    // that failed. Views are checked in this order and the first missing one ends the scan, so
    // later ids are never looked up.
    missingId: {
      id = R.ViewIds.announcementText;
      TextView announcementText = c_2.a(rootView, id);
      if (announcementText == null) {
        break missingId;
      }

      id = R.ViewIds.appScreensToolbarWithAvatar;
      View appScreensToolbarWithAvatar = c_2.a(rootView, id);
      if (appScreensToolbarWithAvatar == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before any of the remaining ids
      // are checked.
      AppScreensToolbarWithAvatarBinding binding_appScreensToolbarWithAvatar = AppScreensToolbarWithAvatarBinding.bind(appScreensToolbarWithAvatar);

      id = R.ViewIds.archivedButtonsLayout;
      LinearLayoutCompat archivedButtonsLayout = c_2.a(rootView, id);
      if (archivedButtonsLayout == null) {
        break missingId;
      }

      id = R.ViewIds.attachmentDialogContainer;
      LinearLayout attachmentDialogContainer = c_2.a(rootView, id);
      if (attachmentDialogContainer == null) {
        break missingId;
      }

      id = R.ViewIds.autoTranslationLayout;
      ConstraintLayout autoTranslationLayout = c_2.a(rootView, id);
      if (autoTranslationLayout == null) {
        break missingId;
      }

      id = R.ViewIds.bottomTextUtilsContainer;
      FrameLayout bottomTextUtilsContainer = c_2.a(rootView, id);
      if (bottomTextUtilsContainer == null) {
        break missingId;
      }

      id = R.ViewIds.bottomViewContainer;
      FrameLayout bottomViewContainer = c_2.a(rootView, id);
      if (bottomViewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.buttonFollowConversation;
      MaterialButton buttonFollowConversation = c_2.a(rootView, id);
      if (buttonFollowConversation == null) {
        break missingId;
      }

      id = R.ViewIds.callOngoingLayout;
      View callOngoingLayout = c_2.a(rootView, id);
      if (callOngoingLayout == null) {
        break missingId;
      }
      // As with the toolbar, the nested binding is built before later ids are checked.
      CallOngoingBinding binding_callOngoingLayout = CallOngoingBinding.bind(callOngoingLayout);

      id = R.ViewIds.chatImageView;
      ImageView chatImageView = c_2.a(rootView, id);
      if (chatImageView == null) {
        break missingId;
      }

      id = R.ViewIds.crossButton;
      ImageView crossButton = c_2.a(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.ViewIds.currentLanguageTextView;
      MaterialButton currentLanguageTextView = c_2.a(rootView, id);
      if (currentLanguageTextView == null) {
        break missingId;
      }

      id = R.ViewIds.defaultUI;
      LinearLayout defaultUI = c_2.a(rootView, id);
      if (defaultUI == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = c_2.a(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The view with id divider2 becomes secondDivider.
      id = R.ViewIds.divider2;
      View secondDivider = c_2.a(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.ViewIds.dividerForView;
      View dividerForView = c_2.a(rootView, id);
      if (dividerForView == null) {
        break missingId;
      }

      id = R.ViewIds.emojiContainer;
      LinearLayout emojiContainer = c_2.a(rootView, id);
      if (emojiContainer == null) {
        break missingId;
      }

      id = R.ViewIds.floatingAnnouncement;
      LinearLayout floatingAnnouncement = c_2.a(rootView, id);
      if (floatingAnnouncement == null) {
        break missingId;
      }

      id = R.ViewIds.floatingDate;
      TextView floatingDate = c_2.a(rootView, id);
      if (floatingDate == null) {
        break missingId;
      }

      id = R.ViewIds.floatingUnreadInThreads;
      LinearLayout floatingUnreadInThreads = c_2.a(rootView, id);
      if (floatingUnreadInThreads == null) {
        break missingId;
      }

      id = R.ViewIds.imageView9;
      ImageView imageView9 = c_2.a(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      // The view with id input becomes messageInput.
      id = R.ViewIds.input;
      MessageInput messageInput = c_2.a(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.ViewIds.ivMessageAvatarFirst;
      ImageView ivMessageAvatarFirst = c_2.a(rootView, id);
      if (ivMessageAvatarFirst == null) {
        break missingId;
      }

      id = R.ViewIds.ivMessageAvatarSecond;
      ImageView ivMessageAvatarSecond = c_2.a(rootView, id);
      if (ivMessageAvatarSecond == null) {
        break missingId;
      }

      id = R.ViewIds.ivMessageCallingAvatar;
      ImageView ivMessageCallingAvatar = c_2.a(rootView, id);
      if (ivMessageCallingAvatar == null) {
        break missingId;
      }

      id = R.ViewIds.joinCallLayout;
      RelativeLayout joinCallLayout = c_2.a(rootView, id);
      if (joinCallLayout == null) {
        break missingId;
      }

      id = R.ViewIds.joinCallList;
      FlexboxLayout joinCallList = c_2.a(rootView, id);
      if (joinCallList == null) {
        break missingId;
      }

      id = R.ViewIds.keyFetchingMessage;
      LinearLayout keyFetchingMessage = c_2.a(rootView, id);
      if (keyFetchingMessage == null) {
        break missingId;
      }

      id = R.ViewIds.leaveGroupButton;
      MaterialButton leaveGroupButton = c_2.a(rootView, id);
      if (leaveGroupButton == null) {
        break missingId;
      }

      // The id is line_divider; the field is lineDivider.
      id = R.ViewIds.line_divider;
      View lineDivider = c_2.a(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.ViewIds.llMessageCounter;
      LinearLayout llMessageCounter = c_2.a(rootView, id);
      if (llMessageCounter == null) {
        break missingId;
      }

      id = R.ViewIds.llRallaVio;
      LinearLayout llRallaVio = c_2.a(rootView, id);
      if (llRallaVio == null) {
        break missingId;
      }

      id = R.ViewIds.memberRemovedMessage;
      LinearLayout memberRemovedMessage = c_2.a(rootView, id);
      if (memberRemovedMessage == null) {
        break missingId;
      }

      id = R.ViewIds.memberRemovedMessageDivider;
      View memberRemovedMessageDivider = c_2.a(rootView, id);
      if (memberRemovedMessageDivider == null) {
        break missingId;
      }

      id = R.ViewIds.memberRemovedText;
      TextView memberRemovedText = c_2.a(rootView, id);
      if (memberRemovedText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here, and this field always equals rootView.
      RelativeLayout messageScreenRootView = (RelativeLayout) rootView;

      id = R.ViewIds.messagesList;
      RecyclerView messagesList = c_2.a(rootView, id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.ViewIds.preview_close;
      ImageView previewClose = c_2.a(rootView, id);
      if (previewClose == null) {
        break missingId;
      }

      id = R.ViewIds.preview_container;
      RelativeLayout previewContainer = c_2.a(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.ViewIds.previewImageItem;
      ImageView previewImageItem = c_2.a(rootView, id);
      if (previewImageItem == null) {
        break missingId;
      }

      id = R.ViewIds.previewImageItemName;
      AppCompatTextView previewImageItemName = c_2.a(rootView, id);
      if (previewImageItemName == null) {
        break missingId;
      }

      id = R.ViewIds.previewTextItem;
      AppCompatTextView previewTextItem = c_2.a(rootView, id);
      if (previewTextItem == null) {
        break missingId;
      }

      id = R.ViewIds.recordView;
      RecordView recordView = c_2.a(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.ViewIds.runningThreadCallAvatarContainer;
      LinearLayout runningThreadCallAvatarContainer = c_2.a(rootView, id);
      if (runningThreadCallAvatarContainer == null) {
        break missingId;
      }

      id = R.ViewIds.scrollFab;
      CounterFab scrollFab = c_2.a(rootView, id);
      if (scrollFab == null) {
        break missingId;
      }

      id = R.ViewIds.totalMessageCallCountView;
      TextView totalMessageCallCountView = c_2.a(rootView, id);
      if (totalMessageCallCountView == null) {
        break missingId;
      }

      id = R.ViewIds.translatorText;
      TextView translatorText = c_2.a(rootView, id);
      if (translatorText == null) {
        break missingId;
      }

      id = R.ViewIds.tvMessageAvatarCounter;
      TextView tvMessageAvatarCounter = c_2.a(rootView, id);
      if (tvMessageAvatarCounter == null) {
        break missingId;
      }

      id = R.ViewIds.typingView;
      TextView typingView = c_2.a(rootView, id);
      if (typingView == null) {
        break missingId;
      }

      id = R.ViewIds.typingViewLayout;
      LinearLayoutCompat typingViewLayout = c_2.a(rootView, id);
      if (typingViewLayout == null) {
        break missingId;
      }

      id = R.ViewIds.unreadCount;
      TextView unreadCount = c_2.a(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // Argument order must mirror the constructor exactly; many arguments share a type, so a swap
      // compiles without error.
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
    // Only reached through a break, so id is the first required view that came back null. The
    // numeric id is turned into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
