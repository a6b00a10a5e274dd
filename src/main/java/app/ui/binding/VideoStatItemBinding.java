/*
 * Collects the views of one video_stat_item_layout tree, rooted in a ConstraintLayout, into 33
 * typed fields besides the root: one TableLayout, eight TableRows and 24 AppCompatTextViews.
 * Eleven of the text-view pairs follow a Label/Value naming, and userName and userNumber stand
 * alone. inflate builds the tree and hands its root to bind, which resolves each child by id in
 * alphabetical order of id name and throws at the first miss with that id's resource name. An
 * instance exists only once every lookup has succeeded, so callers can use any field without a
 * null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ccp.comm.R;

/**
 * Every field is final and set once in the constructor, so an instance always refers to the views
 * of the one tree it was bound from.
 */
public final class VideoStatItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The three audio Label/Value pairs have no TableRow field of their own, unlike the video,
   * captured and fps pairs further down; only their text views are bound.
   */
  @NonNull
  public final AppCompatTextView audioBitrateLabel;

  @NonNull
  public final AppCompatTextView audioBitrateValue;

  @NonNull
  public final AppCompatTextView audioBytesLabel;

  @NonNull
  public final AppCompatTextView audioBytesValue;

  @NonNull
  public final AppCompatTextView audioCodecLabel;

  @NonNull
  public final AppCompatTextView audioCodecValue;

  /**
   * These two fields are spelled Fps, while the matching constructor parameters and view ids are
   * spelled FPS.
   */
  @NonNull
  public final AppCompatTextView capturedFpsLabel;

  @NonNull
  public final AppCompatTextView capturedFpsValue;

  /**
   * This row is named after a frame rate rather than after its neighbouring capturedFps pair, so
   * there is no capturedFpsRow field; code that toggles that pair's row uses this one.
   */
  @NonNull
  public final TableRow capturedFrameRateRow;

  @NonNull
  public final AppCompatTextView capturedResolutionLabel;

  @NonNull
  public final TableRow capturedResolutionRow;

  @NonNull
  public final AppCompatTextView capturedResolutionValue;

  @NonNull
  public final AppCompatTextView fpsLabel;

  @NonNull
  public final TableRow fpsRow;

  @NonNull
  public final AppCompatTextView fpsValue;

  /**
   * The only TableLayout bound here; it is found by id like the rows, so it lies below the root
   * rather than being the root.
   */
  @NonNull
  public final TableLayout infoTable;

  @NonNull
  public final AppCompatTextView modeLabel;

  @NonNull
  public final TableRow modeRow;

  @NonNull
  public final AppCompatTextView modeValue;

  @NonNull
  public final AppCompatTextView resolutionLabel;

  @NonNull
  public final TableRow resolutionRow;

  @NonNull
  public final AppCompatTextView resolutionValue;

  /**
   * userName and userNumber are the only text views with no Label or Value partner and no row
   * field.
   */
  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatTextView userNumber;

  @NonNull
  public final AppCompatTextView videoBitrateLabel;

  @NonNull
  public final TableRow videoBitrateRow;

  @NonNull
  public final AppCompatTextView videoBitrateValue;

  @NonNull
  public final AppCompatTextView videoBytesLabel;

  @NonNull
  public final TableRow videoBytesRow;

  @NonNull
  public final AppCompatTextView videoBytesValue;

  @NonNull
  public final AppCompatTextView videoCodecLabel;

  @NonNull
  public final TableRow videoCodecRow;

  @NonNull
  public final AppCompatTextView videoCodecValue;

  /**
   * Arguments must come in the order of the field declarations; since most share the
   * AppCompatTextView or TableRow type, swapping two of them still compiles but binds views to the
   * wrong fields.
   */
  public VideoStatItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audioBitrateLabel, @NonNull AppCompatTextView audioBitrateValue,
      @NonNull AppCompatTextView audioBytesLabel, @NonNull AppCompatTextView audioBytesValue,
      @NonNull AppCompatTextView audioCodecLabel, @NonNull AppCompatTextView audioCodecValue,
      @NonNull AppCompatTextView capturedFPSLabel, @NonNull AppCompatTextView capturedFPSValue,
      @NonNull TableRow capturedFrameRateRow,
      @NonNull AppCompatTextView capturedResolutionLabel,
      @NonNull TableRow capturedResolutionRow,
      @NonNull AppCompatTextView capturedResolutionValue, @NonNull AppCompatTextView fpsLabel,
      @NonNull TableRow fpsRow, @NonNull AppCompatTextView fpsValue,
      @NonNull TableLayout infoTable, @NonNull AppCompatTextView modeLabel,
      @NonNull TableRow modeRow, @NonNull AppCompatTextView modeValue,
      @NonNull AppCompatTextView resolutionLabel, @NonNull TableRow resolutionRow,
      @NonNull AppCompatTextView resolutionValue, @NonNull AppCompatTextView userName,
      @NonNull AppCompatTextView userNumber, @NonNull AppCompatTextView videoBitrateLabel,
      @NonNull TableRow videoBitrateRow, @NonNull AppCompatTextView videoBitrateValue,
      @NonNull AppCompatTextView videoBytesLabel, @NonNull TableRow videoBytesRow,
      @NonNull AppCompatTextView videoBytesValue, @NonNull AppCompatTextView videoCodecLabel,
      @NonNull TableRow videoCodecRow, @NonNull AppCompatTextView videoCodecValue) {
    this.rootView = rootView;
    this.audioBitrateLabel = audioBitrateLabel;
    this.audioBitrateValue = audioBitrateValue;
    this.audioBytesLabel = audioBytesLabel;
    this.audioBytesValue = audioBytesValue;
    this.audioCodecLabel = audioCodecLabel;
    this.audioCodecValue = audioCodecValue;
    // The only two assignments where parameter and field names differ, FPS in the parameter
    // becoming Fps in the field.
    this.capturedFpsLabel = capturedFPSLabel;
    this.capturedFpsValue = capturedFPSValue;
    this.capturedFrameRateRow = capturedFrameRateRow;
    this.capturedResolutionLabel = capturedResolutionLabel;
    this.capturedResolutionRow = capturedResolutionRow;
    this.capturedResolutionValue = capturedResolutionValue;
    this.fpsLabel = fpsLabel;
    this.fpsRow = fpsRow;
    this.fpsValue = fpsValue;
    this.infoTable = infoTable;
    this.modeLabel = modeLabel;
    this.modeRow = modeRow;
    this.modeValue = modeValue;
    this.resolutionLabel = resolutionLabel;
    this.resolutionRow = resolutionRow;
    this.resolutionValue = resolutionValue;
    this.userName = userName;
    this.userNumber = userNumber;
    this.videoBitrateLabel = videoBitrateLabel;
    this.videoBitrateRow = videoBitrateRow;
    this.videoBitrateValue = videoBitrateValue;
    this.videoBytesLabel = videoBytesLabel;
    this.videoBytesRow = videoBytesRow;
    this.videoBytesValue = videoBytesValue;
    this.videoCodecLabel = videoCodecLabel;
    this.videoCodecRow = videoCodecRow;
    this.videoCodecValue = videoCodecValue;
  }

  /**
   * Narrows the return type from View to ConstraintLayout so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoStatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the XML root's layout parameters are not applied and the tree is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false lets it generate the root's layout parameters without attaching;
    // the explicit addView below does the attaching, so bind always works on the inflated root.
    View root = inflater.inflate(R.layout.video_stat_item_layout, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoStatItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block past the return to the throw. Lookups stop at the
    // first miss: a tree missing both fpsRow and userName fails at fpsRow, the 14th of 33 lookups,
    // and the 19 after it are never run.
    missingId: {
      id = R.id.audioBitrateLabel;
      AppCompatTextView audioBitrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioBitrateLabel == null) {
        break missingId;
      }

      id = R.id.audioBitrateValue;
      AppCompatTextView audioBitrateValue = ViewBindings.findChildViewById(rootView, id);
      if (audioBitrateValue == null) {
        break missingId;
      }

      id = R.id.audioBytesLabel;
      AppCompatTextView audioBytesLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioBytesLabel == null) {
        break missingId;
      }

      id = R.id.audioBytesValue;
      AppCompatTextView audioBytesValue = ViewBindings.findChildViewById(rootView, id);
      if (audioBytesValue == null) {
        break missingId;
      }

      id = R.id.audioCodecLabel;
      AppCompatTextView audioCodecLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioCodecLabel == null) {
        break missingId;
      }

      id = R.id.audioCodecValue;
      AppCompatTextView audioCodecValue = ViewBindings.findChildViewById(rootView, id);
      if (audioCodecValue == null) {
        break missingId;
      }

      // The ids use the FPS spelling, so renaming the fields or parameters does not change which
      // views are found.
      id = R.id.capturedFPSLabel;
      AppCompatTextView capturedFPSLabel = ViewBindings.findChildViewById(rootView, id);
      if (capturedFPSLabel == null) {
        break missingId;
      }

      id = R.id.capturedFPSValue;
      AppCompatTextView capturedFPSValue = ViewBindings.findChildViewById(rootView, id);
      if (capturedFPSValue == null) {
        break missingId;
      }

      // findChildViewById searches below the root through every child subtree, so a row is found
      // whatever it is nested in, and each row is fetched independently of the text views listed
      // around it.
      id = R.id.capturedFrameRateRow;
      TableRow capturedFrameRateRow = ViewBindings.findChildViewById(rootView, id);
      if (capturedFrameRateRow == null) {
        break missingId;
      }

      id = R.id.capturedResolutionLabel;
      AppCompatTextView capturedResolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (capturedResolutionLabel == null) {
        break missingId;
      }

      id = R.id.capturedResolutionRow;
      TableRow capturedResolutionRow = ViewBindings.findChildViewById(rootView, id);
      if (capturedResolutionRow == null) {
        break missingId;
      }

      id = R.id.capturedResolutionValue;
      AppCompatTextView capturedResolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (capturedResolutionValue == null) {
        break missingId;
      }

      id = R.id.fpsLabel;
      AppCompatTextView fpsLabel = ViewBindings.findChildViewById(rootView, id);
      if (fpsLabel == null) {
        break missingId;
      }

      id = R.id.fpsRow;
      TableRow fpsRow = ViewBindings.findChildViewById(rootView, id);
      if (fpsRow == null) {
        break missingId;
      }

      id = R.id.fpsValue;
      AppCompatTextView fpsValue = ViewBindings.findChildViewById(rootView, id);
      if (fpsValue == null) {
        break missingId;
      }

      // infoTable falls between fpsValue and modeLabel in the lookup order, so a tree missing it
      // fails after the fps checks and before any mode check.
      id = R.id.infoTable;
      TableLayout infoTable = ViewBindings.findChildViewById(rootView, id);
      if (infoTable == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      AppCompatTextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.modeRow;
      TableRow modeRow = ViewBindings.findChildViewById(rootView, id);
      if (modeRow == null) {
        break missingId;
      }

      id = R.id.modeValue;
      AppCompatTextView modeValue = ViewBindings.findChildViewById(rootView, id);
      if (modeValue == null) {
        break missingId;
      }

      id = R.id.resolutionLabel;
      AppCompatTextView resolutionLabel = ViewBindings.findChildViewById(rootView, id);
      if (resolutionLabel == null) {
        break missingId;
      }

      id = R.id.resolutionRow;
      TableRow resolutionRow = ViewBindings.findChildViewById(rootView, id);
      if (resolutionRow == null) {
        break missingId;
      }

      id = R.id.resolutionValue;
      AppCompatTextView resolutionValue = ViewBindings.findChildViewById(rootView, id);
      if (resolutionValue == null) {
        break missingId;
      }

      // userName and userNumber sit between the resolution checks and the video checks, so a
      // missing userName stops binding before any video view is looked up.
      id = R.id.userName;
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNumber;
      AppCompatTextView userNumber = ViewBindings.findChildViewById(rootView, id);
      if (userNumber == null) {
        break missingId;
      }

      id = R.id.videoBitrateLabel;
      AppCompatTextView videoBitrateLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoBitrateLabel == null) {
        break missingId;
      }

      id = R.id.videoBitrateRow;
      TableRow videoBitrateRow = ViewBindings.findChildViewById(rootView, id);
      if (videoBitrateRow == null) {
        break missingId;
      }

      id = R.id.videoBitrateValue;
      AppCompatTextView videoBitrateValue = ViewBindings.findChildViewById(rootView, id);
      if (videoBitrateValue == null) {
        break missingId;
      }

      id = R.id.videoBytesLabel;
      AppCompatTextView videoBytesLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoBytesLabel == null) {
        break missingId;
      }

      id = R.id.videoBytesRow;
      TableRow videoBytesRow = ViewBindings.findChildViewById(rootView, id);
      if (videoBytesRow == null) {
        break missingId;
      }

      id = R.id.videoBytesValue;
      AppCompatTextView videoBytesValue = ViewBindings.findChildViewById(rootView, id);
      if (videoBytesValue == null) {
        break missingId;
      }

      id = R.id.videoCodecLabel;
      AppCompatTextView videoCodecLabel = ViewBindings.findChildViewById(rootView, id);
      if (videoCodecLabel == null) {
        break missingId;
      }

      id = R.id.videoCodecRow;
      TableRow videoCodecRow = ViewBindings.findChildViewById(rootView, id);
      if (videoCodecRow == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, all 33 children are known to be present and the
      // constructor can run.
      id = R.id.videoCodecValue;
      AppCompatTextView videoCodecValue = ViewBindings.findChildViewById(rootView, id);
      if (videoCodecValue == null) {
        break missingId;
      }

      // The root is only cast, never looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when all 33 children were found.
      return new VideoStatItemBinding((ConstraintLayout) rootView, audioBitrateLabel,
          audioBitrateValue, audioBytesLabel, audioBytesValue, audioCodecLabel, audioCodecValue,
          capturedFPSLabel, capturedFPSValue, capturedFrameRateRow, capturedResolutionLabel,
          capturedResolutionRow, capturedResolutionValue, fpsLabel, fpsRow, fpsValue, infoTable,
          modeLabel, modeRow, modeValue, resolutionLabel, resolutionRow, resolutionValue, userName,
          userNumber, videoBitrateLabel, videoBitrateRow, videoBitrateValue, videoBytesLabel,
          videoBytesRow, videoBytesValue, videoCodecLabel, videoCodecRow, videoCodecValue);
    }
    // getResourceName turns the numeric id left from the failed step into a name of the form
    // package:id/entry for the message; an id the resources do not know makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
