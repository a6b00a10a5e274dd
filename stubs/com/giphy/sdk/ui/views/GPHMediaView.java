// Stand-in for the Giphy UI SDK's GPHMediaView (not served): the view type with the calls this
// app makes. With no Giphy service here it keeps the media id and shows its background only.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GPHMediaView extends AppCompatImageView {
    private String mediaId;

    public GPHMediaView(Context context) {
        super(context);
    }

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaWithId(String id) {
        mediaId = id;
        setImageDrawable(null);
    }

    /** With a rendition and placeholder as the SDK takes them; the callback hears of the failure (no service). */
    public void setMediaWithId(String id, com.giphy.sdk.core.models.enums.RenditionType renditionType,
                               android.graphics.drawable.Drawable placeholder,
                               kotlin.jvm.functions.Function2<com.giphy.sdk.core.models.Media, Throwable, kotlin.Unit> onLoad) {
        setMediaWithId(id);
        if (placeholder != null) setImageDrawable(placeholder);
        if (onLoad != null) onLoad.invoke(null, new IllegalStateException("no Giphy service"));
    }

    public void setBackgroundVisible(boolean visible) {
        setBackgroundColor(visible ? 0xFFE0E0E0 : 0);
    }
}
