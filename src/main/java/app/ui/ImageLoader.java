/*
 * Loads an image from a URL, which may be null, into an ImageView at a given width and height.
 */
package app.ui;

import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImageLoader {

    void loadImage(@Nullable String imageUrl, @NotNull ImageView imageView, int width, int height);
}
