/*
 * Connects the audio preview item layout to typed references for its five child views. Either
 * inflate overload inflates the layout and passes the resulting view to bind. bind finds every
 * required child by id and calls the constructor only after all are found; a missing child stops
 * binding with an exception that names its resource. An instance holds only final view references
 * and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class AudioPreviewItemBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts the passed view to ConstraintLayout, so binding a
     * root of another type fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView audioIcon;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final ImageView playPauseButton;

    @NonNull
    public final AppCompatTextView tvFileSize;

    public AudioPreviewItemBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull ImageView audioIcon, @NonNull ImageView btnClose,
                                   @NonNull AppCompatTextView name,
                                   @NonNull ImageView playPauseButton,
                                   @NonNull AppCompatTextView tvFileSize) {
        this.root = rootView;
        this.audioIcon = audioIcon;
        this.btnClose = btnClose;
        this.name = name;
        this.playPauseButton = playPauseButton;
        this.tvFileSize = tvFileSize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AudioPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // from it, while attaching is left to the next step. attachToParent true therefore
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_audioapp_editor_preview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AudioPreviewItemBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found, for the error message.
        int id;
        // Each step records the id before its lookup, so breaking out leaves id on the first view
        // that was not found. If both btnClose and name are missing, only btnClose is reported.
        missingId: {
            id = R.id.audioIcon;
            ImageView audioIcon = ViewBindings.findChildViewById(rootView, R.id.audioIcon);
            if (audioIcon == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, R.id.btnClose);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = ViewBindings.findChildViewById(rootView, R.id.name);
            if (name == null) {
                break missingId;
            }

            id = R.id.playPauseButton;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, R.id.playPauseButton);
            if (playPauseButton == null) {
                break missingId;
            }

            id = R.id.tvFileSize;
            AppCompatTextView tvFileSize = ViewBindings.findChildViewById(rootView, R.id.tvFileSize);
            if (tvFileSize == null) {
                break missingId;
            }

            return new AudioPreviewItemBinding((ConstraintLayout) rootView, audioIcon, btnClose,
                    name, playPauseButton, tvFileSize);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
