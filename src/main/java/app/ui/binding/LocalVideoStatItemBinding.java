/*
 * Declares the data-binding class for the local video stat item layout. It has eighteen view
 * fields: a title, a user number, an info table, and five table rows, each paired with two text
 * views. Being abstract, it is never constructed here. inflate goes through
 * ViewDataBinding.inflateInternal and bind through ViewDataBinding.bind, both keyed on the layout
 * id, and each result comes back as this type. The single-argument inflate and bind overloads and
 * the three-argument inflate use DataBindingUtil's default component. The deprecated overloads let
 * callers pass a component explicitly.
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

/**
 * Abstract, so instances come from the data binding runtime through the static methods below,
 * which supply every constructor argument.
 */
public abstract class LocalVideoStatItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView fpsLabel;

    @NonNull
    public final TableRow fpsRow;

    @NonNull
    public final AppCompatTextView fpsValue;

    @NonNull
    public final TableLayout infoTable;

    @NonNull
    public final AppCompatTextView resolutionLabel;

    @NonNull
    public final TableRow resolutionRow;

    @NonNull
    public final AppCompatTextView resolutionValue;

    @NonNull
    public final AppCompatTextView ridLevel;

    @NonNull
    public final TableRow ridRow;

    @NonNull
    public final AppCompatTextView ridValue;

    @NonNull
    public final AppCompatTextView title;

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

    /**
     * The component, root view and local field count go to ViewDataBinding. Each view argument is
     * then stored in the field of the same name.
     */
    public LocalVideoStatItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppCompatTextView fpsLabel, TableRow fpsRow,
                                     AppCompatTextView fpsValue, TableLayout infoTable,
                                     AppCompatTextView resolutionLabel, TableRow resolutionRow,
                                     AppCompatTextView resolutionValue, AppCompatTextView ridLevel,
                                     TableRow ridRow, AppCompatTextView ridValue,
                                     AppCompatTextView title, AppCompatTextView userNumber,
                                     AppCompatTextView videoBitrateLabel, TableRow videoBitrateRow,
                                     AppCompatTextView videoBitrateValue,
                                     AppCompatTextView videoBytesLabel, TableRow videoBytesRow,
                                     AppCompatTextView videoBytesValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fpsLabel = fpsLabel;
        this.fpsRow = fpsRow;
        this.fpsValue = fpsValue;
        this.infoTable = infoTable;
        this.resolutionLabel = resolutionLabel;
        this.resolutionRow = resolutionRow;
        this.resolutionValue = resolutionValue;
        this.ridLevel = ridLevel;
        this.ridRow = ridRow;
        this.ridValue = ridValue;
        this.title = title;
        this.userNumber = userNumber;
        this.videoBitrateLabel = videoBitrateLabel;
        this.videoBitrateRow = videoBitrateRow;
        this.videoBitrateValue = videoBitrateValue;
        this.videoBytesLabel = videoBytesLabel;
        this.videoBytesRow = videoBytesRow;
        this.videoBytesValue = videoBytesValue;
    }

    @NonNull
    public static LocalVideoStatItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component and, through the two-argument overload, no parent and no
        // attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LocalVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so the only difference from the deprecated
        // four-argument overload is that the caller cannot choose the component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LocalVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot,
                                                    @Nullable Object component) {
        // inflateInternal inflates the given layout id and returns its binding. The generic return
        // is cast to this type on return, so the layout must map to this binding class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.local_video_stat_item_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static LocalVideoStatItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // Same as the four-argument overload with no parent and attach false, so the root gets no
        // container layout params.
        return ViewDataBinding.inflateInternal(inflater, R.layout.local_video_stat_item_layout, null, false, component);
    }

    public static LocalVideoStatItemBinding bind(@NonNull View view) {
        // Binds an existing view with the default component instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LocalVideoStatItemBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind returns the general binding type, so the explicit cast fixes the
        // result to this class.
        return (LocalVideoStatItemBinding) ViewDataBinding.bind(component, view, R.layout.local_video_stat_item_layout);
    }
}
