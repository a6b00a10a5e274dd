package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ccp.comm.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implementation of the {@link ViewBinding} interface
 * for the {@code backup_file_item_layout.xml} layout file.
 */
public final class BackupFileItemBinding implements ViewBinding {

  /**
   * The {@link ConstraintLayout} view that is
   * the root element of the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A reference to the view that is identified as
   * {@code @id/deleteButton} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final ImageView deleteButton;

  /**
   * A reference to the view that is identified as
   * {@code @id/deviceIcon} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final ImageView deviceIcon;

  /**
   * A reference to the view that is identified as
   * {@code @id/fileName} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final TextView fileName;

  /**
   * A reference to the view that is identified as
   * {@code @id/filePathText} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final TextView filePathText;

  /**
   * A reference to the view that is identified as
   * {@code @id/fileSizeView} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final TextView fileSizeView;

  /**
   * A reference to the view that is identified as
   * {@code @id/parentText} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final TextView parentText;

  /**
   * A reference to the view that is identified as
   * {@code @id/selectionForeground} in the {@code backup_file_item_layout.xml} layout file.
   */
  @NonNull
  public final RelativeLayout selectionForeground;

  /**
   * Stores the views as given without checks. The non-null fields rely on bind having found every
   * id.
   */
  public BackupFileItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView deviceIcon, @NonNull TextView fileName, @NonNull TextView filePathText,
      @NonNull TextView fileSizeView, @NonNull TextView parentText,
      @NonNull RelativeLayout selectionForeground) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.deviceIcon = deviceIcon;
    this.fileName = fileName;
    this.filePathText = filePathText;
    this.fileSizeView = fileSizeView;
    this.parentText = parentText;
    this.selectionForeground = selectionForeground;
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

  /**
   * There is no parent, so the root's LayoutParams are not derived from any container, and the
   * caller attaches getRoot() itself.
   */
  @NonNull
  public static BackupFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws. The inflater is told
   * never to attach, so the value returned is always this layout's root, which is then attached by
   * hand before binding.
   */
  @NonNull
  public static BackupFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.backup_file_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an inflated backup_file_item_layout view. The first missing id among the seven lookups
   * throws NullPointerException with its resource name. A root that is not a ConstraintLayout
   * throws ClassCastException, checked only after all seven views are found.
   */
  @NonNull
  public static BackupFileItemBinding bind(@NonNull View rootView) {
    // Every required view is looked up in turn; the first missing id leaves the block
    // and is reported below.
    int id;
    missingId: {
      // id must be set before each lookup, because after a break it is the only record of which
      // view was absent.
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.deviceIcon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.filePathText;
      TextView filePathText = ViewBindings.findChildViewById(rootView, id);
      if (filePathText == null) {
        break missingId;
      }

      id = R.id.fileSizeView;
      TextView fileSizeView = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeView == null) {
        break missingId;
      }

      id = R.id.parentText;
      TextView parentText = ViewBindings.findChildViewById(rootView, id);
      if (parentText == null) {
        break missingId;
      }

      id = R.id.selectionForeground;
      RelativeLayout selectionForeground = ViewBindings.findChildViewById(rootView, id);
      if (selectionForeground == null) {
        break missingId;
      }

      return new BackupFileItemBinding((ConstraintLayout) rootView, deleteButton, deviceIcon,
          fileName, filePathText, fileSizeView, parentText, selectionForeground);
    }
    // The message names the id, for example ending in ":id/deleteButton". An id unknown to these
    // resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
