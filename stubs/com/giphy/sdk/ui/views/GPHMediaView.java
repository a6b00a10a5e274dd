// Stand-in for the Giphy UI SDK's GPHMediaView (not served): the view type with the calls this
// app makes. It looks a GIF up by id through GiphyCore's client and shows its fixed-width
// rendition (the original one when asked for) with Glide.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.giphy.sdk.core.GiphyCore;
import com.giphy.sdk.core.models.Image;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.core.network.response.MediaResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class GPHMediaView extends AppCompatImageView {
    private String mediaId;

    public GPHMediaView(Context context) {
        super(context);
    }

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaWithId(String id) {
        setMediaWithId(id, null, null, null);
    }

    /** With a rendition and placeholder as the SDK takes them; the callback hears of the load or its failure. */
    public void setMediaWithId(String id, RenditionType renditionType, Drawable placeholder,
                               Function2<Media, Throwable, Unit> onLoad) {
        mediaId = id;
        setImageDrawable(placeholder);
        GiphyCore.INSTANCE.getApiClient().gifById(id, (MediaResponse response, Throwable e) -> {
            Media media = response == null ? null : response.getData();
            if (media != null && id.equals(mediaId)) setMedia(media, renditionType);
            if (onLoad != null) onLoad.invoke(media, media == null && e == null ? new IllegalStateException("no GIF " + id) : e);
        });
    }

    public void setMedia(Media media, RenditionType renditionType) {
        mediaId = media.getId();
        Image image = renditionType == RenditionType.original ? media.getImages().getOriginal() : media.getImages().getFixedWidth();
        if (image != null && image.getGifUrl() != null) Glide.with(getContext()).asGif().load(image.getGifUrl()).into(this);
    }

    public void setBackgroundVisible(boolean visible) {
        setBackgroundColor(visible ? 0xFFE0E0E0 : 0);
    }
}
