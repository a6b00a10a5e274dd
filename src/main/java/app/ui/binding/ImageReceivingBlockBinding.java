/*
 * Binds the image receiving block layout to typed references for its five children. One of them,
 * errorView, is wrapped in its own LayoutFileUploadDownloadFailBinding. inflate inflates the
 * layout and passes the root to bind. bind looks up each child in a fixed order, builds the nested
 * binding as soon as the error view is found, and constructs the instance only once all five are
 * present. The first missing id is reported through a NullPointerException that carries its
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ImageReceivingBlockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView cancelButton;

    /**
     * Held as a nested binding rather than a raw view, so callers reach the error layout's
     * children through this field.
     */
    @NonNull
    public final LayoutFileUploadDownloadFailBinding errorView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView messageTime;

    @NonNull
    public final CircularProgressIndicator progressView;

    public ImageReceivingBlockBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ImageView cancelButton,
                                      @NonNull LayoutFileUploadDownloadFailBinding errorView,
                                      @NonNull ImageView imageView, @NonNull TextView messageTime,
                                      @NonNull CircularProgressIndicator progressView) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.errorView = errorView;
        this.imageView = imageView;
        this.messageTime = messageTime;
        this.progressView = progressView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageReceivingBlockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageReceivingBlockBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so layout params come from the parent.
        // attachToParent true requires a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.layout_imageapp_receivingblock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageReceivingBlockBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found, for the error message.
        int id;
        // id is set before every lookup, so the labeled break leaves it naming the missing view.
        // The code after the block turns that id into the exception message.
        missingId: {
            id = R.id.cancelButton;
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancelButton);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.errorView;
            // Found as a plain View because it is not stored directly. Only the binding built from
            // it below reaches the constructor.
            View errorView = ViewBindings.findChildViewById(rootView, R.id.errorView);
            if (errorView == null) {
                break missingId;
            }
            // Runs only after the null check, so the nested bind always receives a found view. If
            // a later lookup fails, this binding is discarded along with the rest.
            LayoutFileUploadDownloadFailBinding binding_errorView = LayoutFileUploadDownloadFailBinding.bind(errorView);

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.messageTime;
            TextView messageTime = ViewBindings.findChildViewById(rootView, R.id.messageTime);
            if (messageTime == null) {
                break missingId;
            }

            id = R.id.progressView;
            // findChildViewById is generic and casts to the variable's type. A view with this id
            // that is not a CircularProgressIndicator therefore fails here with a
            // ClassCastException instead of taking the null path.
            CircularProgressIndicator progressView = ViewBindings.findChildViewById(rootView, R.id.progressView);
            if (progressView == null) {
                break missingId;
            }

            return new ImageReceivingBlockBinding((ConstraintLayout) rootView, cancelButton,
                    binding_errorView, imageView, messageTime, progressView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
