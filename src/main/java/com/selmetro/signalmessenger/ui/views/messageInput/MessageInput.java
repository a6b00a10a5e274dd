/*
 * Builds a message composer from an inflated layout: a text field plus send, attachment, emoji and
 * record controls, with optional listeners that are null-checked before each call. Every text
 * change passes through onTextChanged, which applies emoji edits, swaps between the record button
 * and an enabled send button, and reports typing start, updates and a delayed typing stop through
 * stopTypingRunnable. A send click prepares the text, offers it to the InputListener and clears
 * the field when that listener returns true. The attribute constructors style the views from
 * ThemedButtonStyle after initViews has looked them up.
 */
package com.selmetro.signalmessenger.ui.views.messageInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.ccp.comm.R;
import com.hendraanggrian.appcompat.widget.SocialAutoCompleteTextView;
import com.nieldeokar.recorderlib.recorder.RecordButton;

import app.ui.widget.EditResult;
import app.ui.widget.EmojiManager;
import app.ui.widget.ThemedButtonStyle;

import java.lang.reflect.Field;

import androidx.core.view.ViewCompat;

/**
 * <p> Component to input and send messages.</p>
 * <p>
 * <p> The component contains an EditText for input, a {@link ImageButton} for sending
 * the input, a {@link ImageButton} to access the attachments menu and
 * {@link InputListener} to handle various actions performed.</p>
 * <p>
 * <p> The {@link InputListener#onSendMessage(CharSequence)} implemented by the developer
 * must return a boolean, if true - the text stored in the input will be cleared.</p>
 */
public class MessageInput extends RelativeLayout
        implements View.OnClickListener, TextWatcher, android.view.View.OnFocusChangeListener,
        SocialAutoCompleteTextView.OnCommitContentListener {

    public ImageButton sendButton;
    public ImageButton attachmentButton;
    public LinearLayout quoteBlock;
    public LinearLayout previewBlock;
    public ImageView editorBlockClose;
    public SocialAutoCompleteTextView inputEditText;
    public AttachmentsListener attachmentsListener;
    public TypingListener typingListener;
    public InputListener inputListener;
    /**
     * Latest text seen by onTextChanged; trySendMessage hands it to the listener, and
     * setShowingPreviewflag measures it.
     */
    public CharSequence currentText = "";
    public ImageView emojiButton;
    public ImageView secretMessageIcon;
    public RecordButton recordButton;
    /**
     * Focus state from the previous onFocusChange call, kept so a change from focused to unfocused
     * can be detected.
     */
    public boolean hasFocus;
    public UriListener uriListener = null;
    /**
     * Milliseconds from the last keystroke to the typing-stop report; only initFromAttributes sets
     * it, so it stays 0 with the context-only constructor.
     */
    public int typingDelay;
    /**
     * While true, the send button stays enabled even when the trimmed text is empty.
     */
    public boolean showingPreview;

    /**
     * True between a reported typing start and the next run of stopTypingRunnable, so
     * onTypingStarted fires once per burst of typing.
     */
    public boolean typing;

    public Space sendButtonSpace, attachmentButtonSpace;

    /**
     * Looks up and wires the views but applies no attribute styling and no tap listener.
     */
    public MessageInput(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Clearing typing before notifying makes repeated or early posts of this runnable report the
     * stop at most once per typing session.
     */
    public Runnable stopTypingRunnable = new Runnable() {
        @Override
        public void run() {
            if (typing) {
                typing = false;
                if (typingListener != null)
                    typingListener.onTypingStopped();
            }
        }
    };

    /**
     * Both attribute constructors run initViews through initFromAttributes before applying style
     * values, because styling needs the looked-up views.
     */
    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public MessageInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    /**
     * Replaces each backslash-u sequence with the char named by the four hex digits after it,
     * keeping all other text. For example a, backslash-u, 0041, b finds the marker at index 1,
     * appends "a", parses 0041 as 65 and appends 'A', then appends the remaining "b" to give
     * "aAb". Each marker must be followed by four hex digits, otherwise substring or parseInt
     * throws.
     */
    public static String unescapeUnicode(String string) {

        // Input without any marker is returned as is, without building a copy.
        if (!string.contains("\\u")) {
            return string;
        }

        StringBuilder holder = new StringBuilder();

        int index = string.indexOf("\\u");

        while (index != -1) {

            if (index != 0) {
                holder.append(string.substring(0, index));
            }

            // Drops the copied text and the two marker chars, so the hex digits now start at index
            // 0.
            string = string.substring(index + 2);

            int character = Integer.parseInt(string.substring(0, 4), 16);

            string = string.substring(4);

            // Searched before appending the char, so the next pass works on the shortened
            // remainder.
            index = string.indexOf("\\u");

            holder.append((char) character);
        }

        // Adds whatever follows the last escape, since the loop only appends text that comes
        // before each marker.
        holder.append(string);

        return holder.toString();
    }

    /**
     * Replaces the field's text cursor drawable by reaching TextView's private mCursorDrawableRes
     * and its editor's mCursorDrawable through reflection. A null drawable returns early, and any
     * exception is caught and ignored, so the cursor then keeps its current look.
     */
    private void setCursor(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        try {
            Field mCursorDrwableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrwableRes.setAccessible(true);
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(inputEditText);

            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            // The editor field holds an array, and the same drawable fills both of its slots.
            Drawable[] newDrawables = {drawable, drawable};
            mCursorDrawable.set(editor, newDrawables);
        } catch (Exception e) {

        }
    }

    /**
     * Reached through commitContentListener, which initViews points at this view; it forwards the
     * received content URI to uriListener when one is set.
     */
    @Override
    public void onCommitContent(Uri uri) {

        if (null != uriListener)
            uriListener.onUriReceived(uri);

    }

    /**
     * Record and send states exclude each other: here the record button shows and send is
     * disabled, and showSendButton reverses both.
     */
    public void showRecordButton() {
        recordButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
    }

    /**
     * Returns send button object.
     * Can be used to change default button behaviour.
     *
     * @return send button
     */
    public ImageButton getButton() {
        return sendButton;
    }

    /**
     * Returns input EditText object.<br>
     * Can be used to change default EditText behaviour.
     *
     * @return inputEditText
     */
    public SocialAutoCompleteTextView getInputEditText() {
        return this.inputEditText;
    }

    public boolean getShowingPreviewflag() {
        return showingPreview;
    }

    public void showSendButton() {
        recordButton.setVisibility(View.GONE);
        sendButton.setEnabled(true);
    }

    /**
     * Must run before any other member touches the views, since every view field is assigned here
     * from the inflated view_message_input layout. This view becomes the click, text and focus
     * listener first, so the setText("") call already runs onTextChanged with empty text: length 0
     * and no preview leave the record button visible and send disabled.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.view_message_input, this);

        inputEditText = (SocialAutoCompleteTextView) findViewById(R.id.messageInput);
        sendButton = (ImageButton) findViewById(R.id.messageSendButton);
        attachmentButton = (ImageButton) findViewById(R.id.attachmentButton);
        sendButtonSpace = (Space) findViewById(R.id.sendButtonSpace);
        attachmentButtonSpace = (Space) findViewById(R.id.attachmentButtonSpace);
        emojiButton = (ImageView) findViewById(R.id.emojiButton);
        secretMessageIcon = (ImageView) findViewById(R.id.secretMessage);
        recordButton = findViewById(R.id.recordButton);
        editorBlockClose = (ImageView) findViewById(R.id.editorBlockClose);
        previewBlock = (LinearLayout) findViewById(R.id.editorBlock);
        quoteBlock = (LinearLayout) findViewById(R.id.quoteBlock);

        sendButton.setOnClickListener(this);
        attachmentButton.setOnClickListener(this);
        inputEditText.addTextChangedListener(this);
        inputEditText.setText("");
        inputEditText.setOnFocusChangeListener(this);

        // Routes content committed from the keyboard, such as images, to onCommitContent.
        inputEditText.commitContentListener = this;
    }

    /**
     * Applies ThemedButtonStyle values to the views: text field line limit, hint, initial text and
     * colors, cursor, the sizes and backgrounds of the attachment, record and send buttons,
     * default padding and finally the typing delay.
     */
    public final void initFromAttributes(Context context, AttributeSet attrs) {

        initViews(context);

        ThemedButtonStyle a = ThemedButtonStyle.fromAttributes(context, attrs);

        inputEditText.setMaxLines(a.getMaxCount());
        inputEditText.setHint(a.getText());
        // Setting the initial text runs onTextChanged again, so the send button state follows this
        // text.
        inputEditText.setText(a.getContentDescription());
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getTextSize());
        inputEditText.setTextColor(getResources().getColor(R.color.message_input_text_color));
        inputEditText.setHintTextColor(a.getHintColor());
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap is an up event less than 100 ms after its down event; returning false lets
                // the text field still handle the touch, so focus and cursor placement keep
                // working.
                if (motionEvent.getEventTime() - motionEvent.getDownTime() < 100
                        && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //tap message input
                    if (inputListener != null) {
                        inputListener.onInputTap();
                    }
                }
                return false;
            }
        });
        setCursor(a.getForegroundDrawable());
        // The style's enabled flag only decides whether the attachment spacer shows; the
        // attachment button itself is always made visible.
        Integer visibility = a.isEnabled() ? VISIBLE : GONE;
        attachmentButton.setVisibility(VISIBLE);
        attachmentButton.setImageDrawable(a.getSelectedIcon());
        attachmentButton.getLayoutParams().width = a.getNormalWidth();
        attachmentButton.getLayoutParams().height = a.getNormalHeight();
        ViewCompat.setBackground(attachmentButton, a.getNormalIcon());
        attachmentButtonSpace.setVisibility(visibility);
        attachmentButtonSpace.getLayoutParams().width = a.getNormalMargin();
        recordButton.setImageDrawable(a.getCurrentIcon());
        // Record and send buttons share the fourth width, height and active background, so either
        // can stand in the same spot.
        recordButton.getLayoutParams().width = a.getFourthWidth();
        recordButton.getLayoutParams().height = a.getFourthHeight();
        ViewCompat.setBackground(recordButton, a.getActiveIcon());
        sendButton.setImageDrawable(a.getFourthIcon());
        sendButton.getLayoutParams().width = a.getFourthWidth();
        sendButton.getLayoutParams().height = a.getFourthHeight();
        ViewCompat.setBackground(sendButton, a.getActiveIcon());
        sendButtonSpace.getLayoutParams().width = a.getFourthMargin();
        // Style padding is applied only when this view has no padding on any side; one non-zero
        // side keeps all of the layout's values.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0 && getPaddingTop() == 0 && getPaddingBottom() == 0)
            setPadding(a.getPaddingLeft(), a.getPaddingTop(), a.getPaddingRight(), a.getPaddingBottom());

        typingDelay = a.getDuration();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * If {@link AttachmentsListener} is set, notifies it of an attachments
     * button click.
     */
    public final void notifyAttachmentsClicked() {
        if (attachmentsListener != null) {
            attachmentsListener.onAttachmentsClick();
        }
    }

    /**
     * If {@link InputListener} is set, notifies it when the input field has been cleared.
     */
    public final void notifyInputCleared() {
        if (inputListener != null) {
            inputListener.onInputCleared();
        }
    }

    /**
     * A send click first runs the text through EmojiManager.prepareForSend and writes it back,
     * which re-enters onTextChanged, then offers currentText to the listener and clears the field
     * only if it returns true. The pending delayed stop is then cancelled and replaced by an
     * immediate post, so onTypingStopped comes right after sending instead of typingDelay later.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.messageSendButton) {
            currentText = EmojiManager.INSTANCE.prepareForSend(String.valueOf(currentText));
            inputEditText.setText(currentText);
            if (trySendMessage()) {
                inputEditText.setText("");
            }
            removeCallbacks(stopTypingRunnable);
            post(stopTypingRunnable);
        } else if (id == R.id.attachmentButton) {
            notifyAttachmentsClicked();
        }
    }

    /**
     * Reports a typing stop only when focus moves from focused to unfocused, using the stored
     * previous state; gaining focus reports nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.hasFocus && !hasFocus) {
            if (typingListener != null) {
                typingListener.onTypingStopped();
            }
        }

        this.hasFocus = hasFocus;
    }

    /**
     * Runs for every edit, including those made by setText. If EmojiManager reports a change, the
     * new text and selection are written back, which runs this method again with that text before
     * the rest of this call continues.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.currentText = s;
        final int selectionStart = inputEditText.getSelectionStart();
        EditResult edit = EmojiManager.INSTANCE.processEdit(currentText.toString(), selectionStart);
        if (edit.changed) {
            inputEditText.setText(edit.text);
            inputEditText.setSelection(edit.selection);
        }
        // Trimmed, so text of only spaces counts as empty and keeps the record button shown.
        String message = String.valueOf(currentText).trim();
        updateSendButtonState(message.length());
        if (null != typingListener)
            typingListener.onTextUpdated(currentText);

        // The stop is rescheduled on every keystroke, so it is reported typingDelay after the
        // last keystroke.
        if (s.length() > 0) {
            if (!typing) {
                typing = true;
                if (typingListener != null)
                    typingListener.onTypingStarted();
            }
            removeCallbacks(stopTypingRunnable);
            postDelayed(stopTypingRunnable, typingDelay);
        } else if (before > 0) {
            notifyInputCleared();
        }
    }

    /**
     * Passes the current text to {@link InputListener#onSendMessage(CharSequence)}
     * and returns its result; false if no listener is set.
     */
    public final boolean trySendMessage() {
        return inputListener != null && inputListener.onSendMessage(currentText);
    }

    /**
     * Chooses record or send from the trimmed length: length 0 with no preview shows the record
     * button and disables send; length 3, or any length while a preview shows, hides record and
     * enables send.
     */
    public final void updateSendButtonState(int length) {
        if (!showingPreview && length <= 0) {
            recordButton.setVisibility(VISIBLE);
            sendButton.setEnabled(false);
        } else {
            recordButton.setVisibility(GONE);
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Interface definition for a callback to be invoked when attachments
     * button has been clicked.
     */
    public interface AttachmentsListener {
        /**
         * Fires when the attachments button have been clicked.
         */
        void onAttachmentsClick();
    }

    /**
     * Interface definition for a callback to be invoked when a user starts
     * or stops typing.
     */
    public interface TypingListener {
        /**
         * Fires when user starts typing.
         */
        void onTypingStarted();

        /**
         * Fires when user stops typing.
         */
        void onTypingStopped();

        /**
         * Called on every text change with the current text, before any typing-start report for
         * that change.
         */
        void onTextUpdated(CharSequence text);
    }

    public void setAttachmentsListener(AttachmentsListener listener) {
        this.attachmentsListener = listener;
    }

    /**
     * Sets a callback to be invoked to respond to user's input.
     * The implemented method {@link InputListener#onSendMessage(CharSequence)}
     * must return a boolean, if true - the text stored in the input will be cleared.
     */
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Sets input text.
     *
     * @param text new input text
     */
    public void setInputText(String text) {
        inputEditText.setText(text);
    }

    /**
     * Recomputes the buttons at once from currentText, so showing a preview over an empty field
     * enables send without waiting for an edit.
     */
    public void setShowingPreviewflag(boolean showingPreviewflag) {
        showingPreview = showingPreviewflag;
        updateSendButtonState(String.valueOf(currentText).trim().length());
    }

    public interface UriListener {
        void onUriReceived(Uri uri);
    }

    /**
     * onInputTap is wired only by initFromAttributes, so a view built with the context-only
     * constructor never calls it.
     */
    public interface InputListener {

        void onInputTap();

        /**
         * Returning true makes the send click clear the field.
         */
        boolean onSendMessage(CharSequence input);

        void onInputCleared();
    }

    /**
     * Sets a callback to be invoked if user starts or stops typing.
     *
     * @param typingListener listener to notify
     */
    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }
}
