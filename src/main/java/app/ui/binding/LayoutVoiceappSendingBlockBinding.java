/*
 * Binds an audio sending block inside a FrameLayout root: cancel and play/pause buttons, name and
 * duration text, a seek bar, a circular progress indicator, a status icon and an error container.
 * The inflate overloads create the tree from layout_voiceapp_sending_block and pass it to bind.
 * bind casts the root first, then looks up nine children by id in a fixed order, and throws at the
 * first one that is missing. Every reference is fixed in the constructor for the lifetime of the
 * instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding class for layout: res/layout/layout_voiceapp_sending_block.xml.
 */
public final class LayoutVoiceappSendingBlockBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * The same object as root, because bind casts rootView for both fields rather than looking
     * this one up by id.
     */
    @NonNull
    public final FrameLayout audioAppConstLayout;

    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final TextView duration;

    @NonNull
    public final LinearLayout errorView;

    @NonNull
    public final ImageView ivStatusIcon;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final AppCompatImageView playPauseButton;

    /**
     * A Material circular progress indicator. The lookup in bind requires exactly this class under
     * the progressView id.
     */
    @NonNull
    public final CircularProgressIndicator progressView;

    /**
     * The seek bar. This is the last lookup in bind, so a missing seek bar is reported only when
     * every earlier id was found.
     */
    @NonNull
    public final SeekBar seekBar;

    public LayoutVoiceappSendingBlockBinding(
        @NonNull FrameLayout root,
        @NonNull FrameLayout audioAppConstLayout,
        @NonNull ImageView cancelButton,
        @NonNull TextView duration,
        @NonNull LinearLayout errorView,
        @NonNull ImageView ivStatusIcon,
        @NonNull LinearLayout linearLayout,
        @NonNull TextView name,
        @NonNull AppCompatImageView playPauseButton,
        @NonNull CircularProgressIndicator progressView,
        @NonNull SeekBar seekBar
    ) {
        this.root = root;
        this.audioAppConstLayout = audioAppConstLayout;
        this.cancelButton = cancelButton;
        this.duration = duration;
        this.errorView = errorView;
        this.ivStatusIcon = ivStatusIcon;
        this.linearLayout = linearLayout;
        this.name = name;
        this.playPauseButton = playPauseButton;
        this.progressView = progressView;
        this.seekBar = seekBar;
    }

    @NonNull
    public static LayoutVoiceappSendingBlockBinding bind(@NonNull View rootView) {
        // Holds the failing id. Each of the nine checks stores its id and breaks out of the
        // labeled block to the throw below it.
        int missingId;
        missingId: {
        // Casting before any lookup means a root that is not a FrameLayout fails with
        // ClassCastException before any missing child can be reported.
        FrameLayout rootLayout = (FrameLayout) rootView;

        // Takes the root itself, not a child, so audioAppConstLayout and root are always the same
        // view.
        FrameLayout audioAppConstLayout = (FrameLayout) rootView;

        // Each found view is cast to its declared type, so a view of a different class under the
        // id throws ClassCastException instead of the missing-view error.
        ImageView cancelButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cancelButton);
        if (cancelButton == null) {
            missingId = R.id.cancelButton;
            break missingId;
        }

        TextView duration = (TextView) ViewBindings.findChildViewById(rootView, R.id.duration);
        if (duration == null) {
            missingId = R.id.duration;
            break missingId;
        }

        LinearLayout errorView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.errorView);
        if (errorView == null) {
            missingId = R.id.errorView;
            break missingId;
        }

        ImageView ivStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivStatusIcon);
        if (ivStatusIcon == null) {
            missingId = R.id.ivStatusIcon;
            break missingId;
        }

        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
        if (linearLayout == null) {
            missingId = R.id.linearLayout;
            break missingId;
        }

        TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.name);
        if (name == null) {
            missingId = R.id.name;
            break missingId;
        }

        AppCompatImageView playPauseButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.playPauseButton);
        if (playPauseButton == null) {
            missingId = R.id.playPauseButton;
            break missingId;
        }

        CircularProgressIndicator progressView = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progressView);
        if (progressView == null) {
            missingId = R.id.progressView;
            break missingId;
        }

        SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, R.id.seekBar);
        if (seekBar == null) {
            missingId = R.id.seekBar;
            break missingId;
        }

        // The constructor receives the same root object twice, first as root and then as
        // audioAppConstLayout.
        return new LayoutVoiceappSendingBlockBinding(rootLayout, audioAppConstLayout, cancelButton, duration, errorView, ivStatusIcon, linearLayout, name, playPauseButton, progressView, seekBar);
        }
        // Resolves the id of the first missing child into its resource name. Any missing ids after
        // it are not checked.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static LayoutVoiceappSendingBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVoiceappSendingBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached while inflating, so bind receives the block root. When attachToParent is
        // true, parent must be non-null before it is used to add the view.
        View root = inflater.inflate(R.layout.layout_voiceapp_sending_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
