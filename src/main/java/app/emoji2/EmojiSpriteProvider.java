/*
 * Gives an emoji menu item an icon cropped from a shared sprite sheet: sheetIndex picks the sheet
 * drawable and sheetRow the cell within its single column. Decoded sheets live in a class-wide
 * array of soft references, filled lazily under CACHE_LOCK, and cropped sprites go into a
 * class-wide LRU cache keyed by sheet and row. getIconDrawable checks the sprite cache first,
 * otherwise calls loadSheet and crops; clearAll empties both caches for every instance at once.
 */
package app.emoji2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.annotation.NonNull;

import app.menu.GridPosition;
import app.menu.Emoji;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class EmojiSpriteProvider extends Emoji {

    public final static int SHEET_COUNT = 60;

    public final static int EMOJI_SIZE = 64;

    /**
     * Row pitch; for sheetRow 3 the crop starts at y = 1 + 66 × 3 = 199, and the next cell starts
     * at 265.
     */
    public final static int EMOJI_STRIDE = EMOJI_SIZE + 2;

    public final static Object CACHE_LOCK = new Object();

    /**
     * One slot per sheet; the garbage collector may reclaim a slot's bitmap under memory pressure,
     * after which loadSheet decodes it again.
     */
    public final static SoftReference[] SHEET_CACHE = new SoftReference[SHEET_COUNT];

    static {

        // Fills each slot with an empty reference so get() on any slot returns null instead of
        // throwing.
        for (int i = 0; i < SHEET_COUNT; i++) {

            SHEET_CACHE[i] = new SoftReference<>(null);
        }
    }

    public final static int CACHE_SIZE = 100;

    /**
     * Holds up to 100 cropped sprites, since the default LruCache size of each entry is one.
     */
    public final static LruCache<GridPosition, Bitmap> DRAWABLE_CACHE = new LruCache<>(CACHE_SIZE);

    /**
     * Must lie in 0 to 59, since it indexes SHEET_CACHE directly and also names the drawable
     * resource that is decoded.
     */
    public final int sheetIndex;

    public final int sheetRow;

    /**
     * Each overload forwards to the matching Emoji constructor with BuildConfig.NO_INDEX (-1) in
     * the third position and keeps sheetIndex and sheetRow for icon lookup.
     */
    public EmojiSpriteProvider(@NonNull final String title, @NonNull final List<String> keywords, final int sheetIndex, final int sheetRow, final boolean vibrate) {
        // Passes a new empty ArrayList where the other overloads take a caller-supplied list.
        super(title, keywords, BuildConfig.NO_INDEX, vibrate, new ArrayList<>());

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    public EmojiSpriteProvider(@NonNull final String title, @NonNull final List<String> keywords, final int sheetIndex, final int sheetRow, final boolean vibrate, final ArrayList<Emoji> itemList) {
        super(title, keywords, BuildConfig.NO_INDEX, vibrate, itemList);

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    public EmojiSpriteProvider(@NonNull final int[] iconList, @NonNull final String[] descriptionList, final int sheetIndex, final int sheetRow, final boolean vibrate, final Emoji... itemArray) {
        super(iconList, descriptionList, BuildConfig.NO_INDEX, vibrate, itemArray);

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    public EmojiSpriteProvider(final int icon, @NonNull final String[] descriptionList, final int sheetIndex, final int sheetRow, final boolean vibrate, final Emoji... itemArray) {
        super(icon, descriptionList, BuildConfig.NO_INDEX, vibrate, itemArray);

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    public EmojiSpriteProvider(@NonNull final int[] iconList, @NonNull final String[] descriptionList, final int sheetIndex, final int sheetRow, final boolean vibrate) {
        super(iconList, descriptionList, BuildConfig.NO_INDEX, vibrate);

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    public EmojiSpriteProvider(final int icon, @NonNull final String[] descriptionList, final int sheetIndex, final int sheetRow, final boolean vibrate) {
        super(icon, descriptionList, BuildConfig.NO_INDEX, vibrate);

        this.sheetIndex = sheetIndex;

        this.sheetRow = sheetRow;
    }

    /**
     * Affects every instance, not just this one: under the lock it drops all sprites, then
     * recycles each loaded sheet and clears its slot, skipping slots already empty.
     */
    public void clearAll() {

        synchronized (CACHE_LOCK) {

            DRAWABLE_CACHE.evictAll();

            for (int i = 0; i < SHEET_COUNT; i++) {

                final Bitmap sheet = (Bitmap) SHEET_CACHE[i].get();

                if (sheet != null) {

                    sheet.recycle();

                    SHEET_CACHE[i].clear();
                }
            }
        }
    }

    @NonNull
    @Override
    public Drawable getIconDrawable(final Context context) {
        final GridPosition grid = new GridPosition(sheetIndex, sheetRow);

        Bitmap sprite = DRAWABLE_CACHE.get(grid);

        // On a miss the sheet is loaded or reused and the cell cropped; this path holds no lock,
        // so two threads missing together both crop and the later put wins.
        if (sprite == null) {

            final Bitmap sheet = loadSheet(context);

            // Sprites sit in a single column of 66-pixel cells, each inset by one pixel.
            sprite = Bitmap.createBitmap(sheet, 1, 1 + EMOJI_STRIDE * sheetRow, EMOJI_SIZE, EMOJI_SIZE);

            DRAWABLE_CACHE.put(grid, sprite);
        }

        return new BitmapDrawable(context.getResources(), sprite);
    }

    public final Bitmap loadSheet(final Context context) {
        // The first read skips the lock when the sheet is still held; the second read under
        // CACHE_LOCK stops a waiting thread from decoding a sheet another thread just stored.
        Bitmap sheet = (Bitmap) SHEET_CACHE[sheetIndex].get();

        if (sheet == null) {
            synchronized (CACHE_LOCK) {
                sheet = (Bitmap) SHEET_CACHE[sheetIndex].get();

                if (sheet == null) {
                    final Resources res = context.getResources();
                    // The name is built from sheetIndex, so sheet 7 loads drawable
                    // emoji_google_sheet_7 from this app's package.
                    final int resId = res.getIdentifier("emoji_google_sheet_" + sheetIndex, "drawable", context.getPackageName());
                    sheet = BitmapFactory.decodeResource(res, resId);

                    // Replaces the slot's reference rather than reusing it, since a SoftReference
                    // cannot be re-pointed.
                    SHEET_CACHE[sheetIndex] = new SoftReference<>(sheet);
                }
            }
        }

        return sheet;
    }


}
