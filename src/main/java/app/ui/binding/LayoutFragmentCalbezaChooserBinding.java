/*
 * Exposes the ten child views of layout_fragment_calbeza_chooser as final fields, among them a
 * ViewPager2, a CardView, three Buttons and three ImageViews. inflate creates the tree from that
 * layout and passes its root to bind. bind casts the root and then looks up the children by id in
 * declaration order, stopping at the first one that is absent. Callers keep the binding and reach
 * the tree through getRoot or getRootView, which return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ccp.comm.R;

/**
 * Binding for layout_fragment_calbeza_chooser. bottomSheet is the root view itself, and bind
 * throws rather than leave any field null.
 */
public final class LayoutFragmentCalbezaChooserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final Button changeProfilePicture;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final CardView cvBottom;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView previous;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button turnOffAnimation;

  @NonNull
  public final Button turnOnAnimation;

  @NonNull
  public final TextView tvNoAnim;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Keeps each argument unchecked. Only bind pairs rootView with bottomSheet as one object and
   * guarantees non-null fields, so a direct caller must uphold both.
   */
  public LayoutFragmentCalbezaChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull Button changeProfilePicture,
      @NonNull ImageView cross, @NonNull CardView cvBottom, @NonNull ImageView next,
      @NonNull ImageView previous, @NonNull TextView title, @NonNull Button turnOffAnimation,
      @NonNull Button turnOnAnimation, @NonNull TextView tvNoAnim,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.changeProfilePicture = changeProfilePicture;
    this.cross = cross;
    this.cvBottom = cvBottom;
    this.next = next;
    this.previous = previous;
    this.title = title;
    this.turnOffAnimation = turnOffAnimation;
    this.turnOnAnimation = turnOnAnimation;
    this.tvNoAnim = tvNoAnim;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentCalbezaChooserBinding bind(@NonNull View rootView) {
    // The cast comes before the labeled block, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child is searched.
    ConstraintLayout bottomSheet = (ConstraintLayout) rootView;

    // Id of the view being looked up, reported if that view is missing.
    int id;
    // id is reassigned before every lookup, so when a break exits, id names the view just not
    // found. With cross and title both missing, the message names cross, as cross is searched
    // first.
    missingId: {
      id = R.id.changeProfilePicture;
      Button changeProfilePicture = (Button) ViewBindings.findChildViewById(rootView, R.id.changeProfilePicture);
      if (changeProfilePicture == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageView cross = (ImageView) ViewBindings.findChildViewById(rootView, R.id.cross);
      if (cross == null) {
        break missingId;
      }

      id = R.id.cvBottom;
      CardView cvBottom = (CardView) ViewBindings.findChildViewById(rootView, R.id.cvBottom);
      if (cvBottom == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = (ImageView) ViewBindings.findChildViewById(rootView, R.id.next);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageView previous = (ImageView) ViewBindings.findChildViewById(rootView, R.id.previous);
      if (previous == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.turnOffAnimation;
      Button turnOffAnimation = (Button) ViewBindings.findChildViewById(rootView, R.id.turnOffAnimation);
      if (turnOffAnimation == null) {
        break missingId;
      }

      id = R.id.turnOnAnimation;
      Button turnOnAnimation = (Button) ViewBindings.findChildViewById(rootView, R.id.turnOnAnimation);
      if (turnOnAnimation == null) {
        break missingId;
      }

      // The resource id is tv_noAnim while the field is tvNoAnim; the lookup must use the layout's
      // spelling.
      id = R.id.tv_noAnim;
      TextView tvNoAnim = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_noAnim);
      if (tvNoAnim == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The found view is cast to ViewPager2; an unrelated view type under this id throws
      // ClassCastException, which the null check does not catch.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutFragmentCalbezaChooserBinding((ConstraintLayout) rootView, bottomSheet,
          changeProfilePicture, cross, cvBottom, next, previous, title, turnOffAnimation,
          turnOnAnimation, tvNoAnim, viewPager);
    }
    // Reached only through a break. getResourceName converts the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutFragmentCalbezaChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not derived from a container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentCalbezaChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment always goes through addView below rather than the inflater; a true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.layout_fragment_calbeza_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
