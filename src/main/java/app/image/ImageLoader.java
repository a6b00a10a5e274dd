/*
 * Interface for image helpers that scale a bitmap, decode a bitmap from a Uri using a Context, and
 * list supported formats, each of which may return null.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageLoader {
    @Nullable
    Bitmap resize(int width, int height, @NotNull Bitmap bitmap);
    @Nullable
    Bitmap loadBitmap(@NotNull Uri uri, @NotNull Context context);
    @Nullable List<String> getSupportedFormats();
}
