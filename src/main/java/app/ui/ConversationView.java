/*
 * Declares what a conversation screen exposes: lifecycle hooks (onStart, onResume, onPause,
 * onStop), title, subtitle, draft and attachment display, several ways to show a message, and
 * per-message actions. Messages, attachments, conversations and senders are addressed by string
 * ids, except addAttachment, which takes a path.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;

public interface ConversationView {

	void clearConversation();

	void showTitle(@NotNull String title);

	void showError(@NotNull String message);

	void showWarning(@NotNull String message);

	void showKeyboard();

	void hideKeyboard();

	void setDraft(@NotNull String draft);

	void addAttachment(@NotNull String path);

	void removeAttachment(@NotNull String attachmentId);

	void openLink(@NotNull String url);

	void openAttachment(@NotNull String attachmentId);

	void scrollToBottom();

	void setSubtitle(@NotNull String subtitle);

	void onResume();

	void onPause();

	void showMessageMenu(@NotNull String messageId);

	void copyMessage(@NotNull String messageId);

	void deleteMessage(@NotNull String messageId);

	void resendMessage(@NotNull String messageId);

	void saveAttachment(@NotNull String attachmentId);

	void forwardMessage(@NotNull String messageId);

	void markRead(@NotNull String conversationId);

	void replyToMessage(@NotNull String messageId);

	void reactToMessage(@NotNull String messageId);

	void onStart();

	void editMessage(@NotNull String messageId);

	void openSender(@NotNull String senderId);

	void onStop();

	void refreshMessages();

	void showAvatar(@NotNull String conversationId);

	void showProfile(@NotNull String senderId);

	void showOptions(@NotNull String messageId);

	/**
	 * These six display methods each take one message string and differ only in name; dismissAll
	 * takes no argument.
	 */
	void showDialog(@NotNull String message);

	void showToast(@NotNull String message);

	void showSnackbar(@NotNull String message);

	void showBanner(@NotNull String message);

	void showSheet(@NotNull String message);

	void showPrompt(@NotNull String message);

	void dismissAll();
}
