/*
 * Android input filter that keeps an edit only when the inserted characters are all emoji.
 */
package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.vanniktech.emoji.EmojiUtils;

public final class ValidCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if(!EmojiUtils.isOnlyEmojis(source.subSequence(start, end))){
            // Returning an empty string drops the insertion, while null accepts it unchanged.
            return "";
        }

        return null;
    }
}
