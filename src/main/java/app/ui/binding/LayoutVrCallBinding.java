/*
 * Binds the VR call layout to typed fields: an overlay view, a FrameLayout container and the
 * ConstraintLayout root. inflate creates the tree and passes its root to bind, which looks up two
 * children by id. bind then stores the root twice, as rootView and as vrCallUiContainer, so both
 * fields hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

public final class LayoutVrCallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View blenzyOverlay;

  @NonNull
  public final FrameLayout unityContainer;

  @NonNull
  public final ConstraintLayout vrCallUiContainer;

  /**
   * The parameter vrCallUIContainer differs in case from the field vrCallUiContainer it fills.
   */
  public LayoutVrCallBinding(@NonNull ConstraintLayout rootView, @NonNull View blenzyOverlay,
      @NonNull FrameLayout unityContainer, @NonNull ConstraintLayout vrCallUIContainer) {
    this.rootView = rootView;
    this.blenzyOverlay = blenzyOverlay;
    this.unityContainer = unityContainer;
    this.vrCallUiContainer = vrCallUIContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVrCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVrCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens explicitly below, if asked.
    View root = inflater.inflate(R.layout.layout_vr_call, parent, false);
    // A null parent with attachToParent true fails at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVrCallBinding bind(@NonNull View rootView) {
    // Lookups run in layout order; the id of the first missing view is reported.
    int id;
    // Only blenzyOverlay and unityContainer are searched for; the container field is taken from
    // the root.
    missingId: {
      id = R.id.blenzyOverlay;
      View blenzyOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blenzyOverlay == null) {
        break missingId;
      }

      id = R.id.unityContainer;
      FrameLayout unityContainer = ViewBindings.findChildViewById(rootView, id);
      if (unityContainer == null) {
        break missingId;
      }

      // The lookup searches below rootView, so the root's own view is obtained by casting instead;
      // this makes vrCallUiContainer identical to rootView.
      ConstraintLayout vrCallUiContainer = (ConstraintLayout) rootView;

      return new LayoutVrCallBinding((ConstraintLayout) rootView, blenzyOverlay, unityContainer,
          vrCallUiContainer);
    }
    // id still holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
