package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import vp0.l_2;
import vp0.m_2;

/**
 * Bitmap source contract; resize takes the target width and height before the source bitmap.
 */
public interface ImageLoader {
    @m_2
    Bitmap resize(int width, int height, @l_2 Bitmap bitmap);
    @m_2
    Bitmap loadBitmap(@l_2 Uri uri, @l_2 Context context);
    @m_2 List<String> getSupportedFormats();
}
