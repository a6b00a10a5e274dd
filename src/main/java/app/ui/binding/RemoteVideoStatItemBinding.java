/*
 * Declares a data-binding holder for a per-stream statistics item: a table of six rows of label
 * and value text, plus title and user name text. The class is abstract. The concrete instance
 * comes from ViewDataBinding.inflateInternal or ViewDataBinding.bind, keyed by the
 * remote_video_stat_item_layout resource. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent and forward to the deprecated overloads that take one. Every
 * field is final and set once in the constructor, so the view references never change after
 * creation.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

public abstract class RemoteVideoStatItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView fpsLabel;

  @NonNull
  public final TableRow fpsRow;

  @NonNull
  public final AppCompatTextView fpsValue;

  @NonNull
  public final TableLayout infoTable;

  @NonNull
  public final TableRow publisherIdRow;

  @NonNull
  public final AppCompatTextView publisherLabel;

  @NonNull
  public final AppCompatTextView publisherValue;

  @NonNull
  public final AppCompatTextView resolutionLabel;

  @NonNull
  public final TableRow resolutionRow;

  @NonNull
  public final AppCompatTextView resolutionValue;

  @NonNull
  public final TableRow rtpStreamQuality;

  @NonNull
  public final AppCompatTextView rtpStreamQualityLevel;

  @NonNull
  public final AppCompatTextView rtpStreamQualityValue;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView userName;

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

  /**
   * Called by the concrete subclass with views it has already found. The first three arguments go
   * to ViewDataBinding unchanged, and each view argument is stored in the field of the same name.
   */
  public RemoteVideoStatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView fpsLabel, TableRow fpsRow, AppCompatTextView fpsValue,
      TableLayout infoTable, TableRow publisherIdRow, AppCompatTextView publisherLabel,
      AppCompatTextView publisherValue, AppCompatTextView resolutionLabel, TableRow resolutionRow,
      AppCompatTextView resolutionValue, TableRow rtpStreamQuality,
      AppCompatTextView rtpStreamQualityLevel, AppCompatTextView rtpStreamQualityValue,
      AppCompatTextView title, AppCompatTextView userName, AppCompatTextView videoBitrateLabel,
      TableRow videoBitrateRow, AppCompatTextView videoBitrateValue,
      AppCompatTextView videoBytesLabel, TableRow videoBytesRow, AppCompatTextView videoBytesValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fpsLabel = fpsLabel;
    this.fpsRow = fpsRow;
    this.fpsValue = fpsValue;
    this.infoTable = infoTable;
    this.publisherIdRow = publisherIdRow;
    this.publisherLabel = publisherLabel;
    this.publisherValue = publisherValue;
    this.resolutionLabel = resolutionLabel;
    this.resolutionRow = resolutionRow;
    this.resolutionValue = resolutionValue;
    this.rtpStreamQuality = rtpStreamQuality;
    this.rtpStreamQualityLevel = rtpStreamQualityLevel;
    this.rtpStreamQualityValue = rtpStreamQualityValue;
    this.title = title;
    this.userName = userName;
    this.videoBitrateLabel = videoBitrateLabel;
    this.videoBitrateRow = videoBitrateRow;
    this.videoBitrateValue = videoBitrateValue;
    this.videoBytesLabel = videoBytesLabel;
    this.videoBytesRow = videoBytesRow;
    this.videoBytesValue = videoBytesValue;
  }

  @NonNull
  public static RemoteVideoStatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching, using the default component,
    // through the overload that takes only a component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RemoteVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemoteVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding, typed by the method's generic
    // return.
    return ViewDataBinding.inflateInternal(inflater, R.layout.remote_video_stat_item_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static RemoteVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is created detached and without container layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.remote_video_stat_item_layout, null, false, component);
  }

  public static RemoteVideoStatItemBinding bind(@NonNull View view) {
    // Uses the default component; this expects a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemoteVideoStatItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The explicit cast assumes the view came from remote_video_stat_item_layout, whose id is
    // passed so the library can pick the matching binding.
    return (RemoteVideoStatItemBinding)ViewDataBinding.bind(component, view, R.layout.remote_video_stat_item_layout);
  }
}
