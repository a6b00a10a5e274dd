/*
 * Configures EmojiCompat to load its emoji font from the app's assets: the config hands
 * EmojiCompat a metadata loader, whose load starts a new thread running EmojiFontLoadTask. That
 * task reads the font and reports either the loaded repo or the failure to EmojiCompat's callback.
 */
package app.emoji;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import androidx.core.util.Preconditions;

public class EmojiCompatConfig extends EmojiCompat.Config {
    public EmojiCompatConfig(@NonNull Context context) {
        super(new ContextMetadataLoader(context));
    }

    public static class ContextMetadataLoader implements EmojiCompat.MetadataRepoLoader {

        public final Context context;

        // Only the application context is kept.
        public ContextMetadataLoader(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        @RequiresApi(19) @Override
        public void load(@NonNull EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            // Throws NullPointerException with this message before any thread starts when the
            // callback is null.
            Preconditions.checkNotNull(loaderCallback, "loaderCallback cannot be null");
            final EmojiFontLoadTask task = new EmojiFontLoadTask(context, loaderCallback);
            Thread thread = new Thread(task);
            // Set explicitly because a new thread otherwise inherits the daemon status of the
            // thread that creates it.
            thread.setDaemon(false);
            thread.start();
        }
    }

    /**
     * Loads the emoji font from the assets and reports the result to the loader callback.
     */
    @RequiresApi(19)
    public static class EmojiFontLoadTask implements Runnable {

        /**
         * MetadataRepo.create reads this asset path, and the file must be packaged in the assets
         * or loading ends in onFailed.
         */
        public static final String FONT_FILE_NAME = "NotoColorEmojiCompat.ttf";

        public final Context context;
        public final EmojiCompat.MetadataRepoLoaderCallback loaderCallback;

        public EmojiFontLoadTask(
                Context context,
                EmojiCompat.MetadataRepoLoaderCallback loaderCallback) {
            this.context = context;
            this.loaderCallback = loaderCallback;
        }

        @Override
        public void run() {
            // Catching Throwable routes every failure, Errors included, to onFailed instead of
            // letting it end the thread unreported.
            try {
                final MetadataRepo font = MetadataRepo.create(
                        context.getAssets(), FONT_FILE_NAME);

                loaderCallback.onLoaded(font);
            } catch (Throwable t) {
                loaderCallback.onFailed(t);
            }

        }

    }
}
