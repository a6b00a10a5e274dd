/*
 * Defines what a pluggable chat app supplies to its caller: views for the chat slots where it may
 * appear, preview and notification data, menu lists, and an id and content type. The caller in
 * turn pushes in a context, the current message, a media player and the menu visibility. Every
 * view getter is nullable. The two parent-taking view overloads and getContentJsonForKeyboard
 * carry defaults, so implementers need not write them.
 */
package app.chat.actions;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.selmetro.signalmessenger.ui.framework.models.ContentJson;
import com.selmetro.signalmessenger.ui.framework.models.ContentType;
import com.selmetro.signalmessenger.ui.framework.models.MenuItem;
import com.selmetro.signalmessenger.ui.framework.models.Message;
import com.selmetro.signalmessenger.ui.framework.models.NotificationBlock;

import java.util.List;

public interface AppBlockProvider {
    /**
     * The setter accepts only non-null, yet getAppAsyncMethods is declared nullable, so callers of
     * the getter must still handle null.
     */
    void setAppAsyncMethods(@org.jetbrains.annotations.NotNull MessageActionListener bridge);

    @org.jetbrains.annotations.Nullable
    MessageActionListener getAppAsyncMethods();

    /**
     * Unlike the bridge getter, this one is declared non-null, so implementers must always return
     * a listener.
     */
    @org.jetbrains.annotations.NotNull
    AppActionListener getAppAsyncCallback();

    @org.jetbrains.annotations.Nullable
    String getPreviewText();

    @org.jetbrains.annotations.Nullable
    NotificationBlock getAppNotificationBlock();

    @org.jetbrains.annotations.Nullable
    String getAppShortcut();

    /**
     * Boxed Integer, so an absent icon can be null rather than a sentinel int.
     */
    @org.jetbrains.annotations.Nullable
    Integer getPreviewIcon();

    /** Retrieves an emoji to represent the app in notifications. */
    @org.jetbrains.annotations.Nullable
    String getPreviewNotificationEmoji();

    /**
     * Primitive int, so the id has no null case.
     */
    int getAppId();

    /** The content type of [AppBlockProvider]. */
    @org.jetbrains.annotations.NotNull
    ContentType getAppContentType();

    @org.jetbrains.annotations.Nullable
    View getAppBottomDock();

    @org.jetbrains.annotations.Nullable
    View getAppSendingBlock();

    /**
     * The default returns null for every parent, so an implementer that wants a parent-aware block
     * must override this overload.
     */
    @org.jetbrains.annotations.Nullable
    default View getAppSendingBlock(@org.jetbrains.annotations.Nullable View parent) {
        return null;
    }

    @org.jetbrains.annotations.Nullable
    Dialog getAppDialogBlock();

    @org.jetbrains.annotations.Nullable
    ViewGroup.LayoutParams getAppEditorBlockLayoutParams();

    @org.jetbrains.annotations.Nullable
    View getAppEditorBlock();

    @org.jetbrains.annotations.Nullable
    Message getAppMessage();

    @org.jetbrains.annotations.Nullable
    View getAppSendingQuoteBlock();

    @org.jetbrains.annotations.Nullable
    View getAppReceivingBlock();

    /**
     * Same default-null behaviour as the parent overload of getAppSendingBlock.
     */
    @org.jetbrains.annotations.Nullable
    default View getAppReceivingBlock(@org.jetbrains.annotations.Nullable View parent) {
        return null;
    }

    @org.jetbrains.annotations.Nullable
    View getAppQuoteBlock();

    @org.jetbrains.annotations.Nullable
    View getAppInfoBlock();

    @org.jetbrains.annotations.Nullable
    View getAppReactionBlock();

    @org.jetbrains.annotations.Nullable
    View getAppReceivingQuoteBlock();

    /** Passes the app context object. */
    void setAppContext(@org.jetbrains.annotations.NotNull Context context);

    /** Passes the app message object. */
    void setAppMessage(@org.jetbrains.annotations.Nullable Message message);

    /** Passes an [AppMediaPlayer] instance. */
    void setAppMediaPlayer(@org.jetbrains.annotations.Nullable AppMediaPlayer appMediaPlayer);

    /** Notifies about the menu visibility. */
    void notifyMenuVisibility(boolean isMenuVisible);

    /** Retrieves the receiving menu items for this app. */
    @org.jetbrains.annotations.NotNull
    List<MenuItem> getAppReceivingMenus();

    /** Retrieves the sending menu items for this app. */
    @org.jetbrains.annotations.NotNull
    List<MenuItem> getAppSendingMenus();

    /** Retrieves the [ContentJson] for the keyboard. */
    @org.jetbrains.annotations.NotNull
    default ContentJson getContentJsonForKeyboard(@org.jetbrains.annotations.Nullable Uri uri) {
        // Ignores uri, including a null one, and returns a new empty ContentJson on each call.
        return new ContentJson();
    }
}
