// Stand-in for com.hendraanggrian.appcompat:socialview (not served): an auto-complete text view
// that reports the "@mention" being typed, suggests from the mention adapter, and hands content
// (images) committed by the keyboard to its commit-content listener.
package com.hendraanggrian.appcompat.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

public class SocialAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    /** Receives content that the keyboard commits. */
    public interface OnCommitContentListener {
        void onCommitContent(Uri uri);
    }

    public interface OnChangedListener {
        void onChanged(SocialAutoCompleteTextView view, CharSequence text);
    }

    public OnCommitContentListener commitContentListener;
    private OnChangedListener mentionListener;

    public SocialAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public SocialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new Tokenizer() {
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;
                while (i > 0 && text.charAt(i - 1) != '@') {
                    i--;
                }
                return i;
            }

            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
                    i++;
                }
                return i;
            }

            public CharSequence terminateToken(CharSequence text) {
                return text + " ";
            }
        });
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int end = getSelectionStart();
                int at = end;
                while (at > 0 && s.charAt(at - 1) != '@' && !Character.isWhitespace(s.charAt(at - 1))) {
                    at--;
                }
                if (mentionListener != null && at > 0 && end >= at && s.charAt(at - 1) == '@') {
                    mentionListener.onChanged(SocialAutoCompleteTextView.this, s.subSequence(at, end));
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setMentionTextChangedListener(OnChangedListener listener) {
        mentionListener = listener;
    }

    public <T> void setMentionAdapter(ArrayAdapter<T> adapter) {
        setAdapter(adapter);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic == null) {
            return null;
        }
        EditorInfoCompat.setContentMimeTypes(outAttrs, new String[] {"image/*"});
        return InputConnectionCompat.createWrapper(ic, outAttrs, (info, flags, opts) -> {
            if (commitContentListener == null) {
                return false;
            }
            commitContentListener.onCommitContent(info.getContentUri());
            return true;
        });
    }
}
