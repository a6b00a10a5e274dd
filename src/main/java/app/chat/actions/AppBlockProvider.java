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

/**
 * Most getters may return nothing, and the host should expect that. The List getters and
 * getContentJsonForKeyboard are marked differently.
 */
public interface AppBlockProvider {
    void setAppAsyncMethods(@vp0.l_2 MessageActionListener bridge);

    @vp0.m_2
    MessageActionListener getAppAsyncMethods();

    @vp0.l_2
    AppActionListener getAppAsyncCallback();

    @vp0.m_2
    String getPreviewText();

    @vp0.m_2
    NotificationBlock getAppNotificationBlock();

    @vp0.m_2
    String getAppShortcut();

    @vp0.m_2
    Integer getPreviewIcon();

    /** Retrieves an emoji to represent the app in notifications. */
    @vp0.m_2
    String getPreviewNotificationEmoji();

    /**
     * Plain int, so there is no absent value. Every provider must supply an id.
     */
    int getAppId();

    /** The content type of [AppBlockProvider]. */
    @vp0.l_2
    ContentType getAppContentType();

    @vp0.m_2
    View getAppBottomDock();

    @vp0.m_2
    View getAppSendingBlock();

    /**
     * The default ignores parent and returns null. An implementation that overrides only the
     * no-argument getAppSendingBlock still gets null here unless it overrides this too.
     */
    @vp0.m_2
    default View getAppSendingBlock(@vp0.m_2 View parent) {
        return null;
    }

    @vp0.m_2
    Dialog getAppDialogBlock();

    @vp0.m_2
    ViewGroup.LayoutParams getAppEditorBlockLayoutParams();

    @vp0.m_2
    View getAppEditorBlock();

    @vp0.m_2
    Message getAppMessage();

    @vp0.m_2
    View getAppSendingQuoteBlock();

    @vp0.m_2
    View getAppReceivingBlock();

    /**
     * Same rule as the sending block: override this overload as well, or it returns null
     * regardless of parent.
     */
    @vp0.m_2
    default View getAppReceivingBlock(@vp0.m_2 View parent) {
        return null;
    }

    @vp0.m_2
    View getAppQuoteBlock();

    @vp0.m_2
    View getAppInfoBlock();

    @vp0.m_2
    View getAppReactionBlock();

    @vp0.m_2
    View getAppReceivingQuoteBlock();

    /** Passes the app context object. */
    void setAppContext(@vp0.l_2 Context context);

    /** Passes the app message object. */
    void setAppMessage(@vp0.m_2 Message message);

    /** Passes an [AppMediaPlayer] instance. */
    void setAppMediaPlayer(@vp0.m_2 AppMediaPlayer appMediaPlayer);

    /** Notifies about the menu visibility. */
    void notifyMenuVisibility(boolean isMenuVisible);

    /** Retrieves the receiving menu items for this app. */
    @vp0.l_2
    List<MenuItem> getAppReceivingMenus();

    /** Retrieves the sending menu items for this app. */
    @vp0.l_2
    List<MenuItem> getAppSendingMenus();

    /** Retrieves the [ContentJson] for the keyboard. */
    @vp0.l_2
    default ContentJson getContentJsonForKeyboard(@vp0.m_2 Uri uri) {
        // The default ignores uri and returns a new empty ContentJson each call, never null.
        return new ContentJson();
    }
}
