/*
 * Wraps a statistics item layout as a data binding object that exposes its title, user name, info
 * table and audio bitrate and byte label/value views as fields. Each inflate overload ends in the
 * library's inflateInternal with the same layout resource. The bind overloads instead look up the
 * binding for a view that was already inflated. The class is abstract, so any instance is of a
 * concrete subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

public abstract class AudioStatItemBinding extends ViewDataBinding
  {
    @NonNull
    public final AppCompatTextView audioBitrateLabel;
    @NonNull
    public final AppCompatTextView audioBitrateValue;
    @NonNull
    public final AppCompatTextView audioBytesLabel;
    @NonNull
    public final AppCompatTextView audioBytesValue;
    @NonNull
    public final TableLayout infoTable;
    @NonNull
    public final AppCompatTextView title;
    @NonNull
    public final AppCompatTextView userName;

    /**
     * The three leading arguments go straight to ViewDataBinding, and the view arguments are
     * stored as they are and never looked up again, so they must be the views that sit inside
     * _root.
     */
    public AudioStatItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView audioBitrateLabel, AppCompatTextView audioBitrateValue, AppCompatTextView audioBytesLabel, AppCompatTextView audioBytesValue, TableLayout infoTable, AppCompatTextView title, AppCompatTextView userName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioBitrateLabel = audioBitrateLabel;
        this.audioBitrateValue = audioBitrateValue;
        this.audioBytesLabel = audioBytesLabel;
        this.audioBytesValue = audioBytesValue;
        this.infoTable = infoTable;
        this.title = title;
        this.userName = userName;
    }
    @NonNull
    public static AudioStatItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the library's default component and then the deprecated overload, which inflates
        // with no parent and attachToRoot false, so the caller must add the returned root to a
        // parent itself.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AudioStatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated views are added to root; with false, root only
        // supplies layout parameters and may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AudioStatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AudioStatItemBinding>inflateInternal(inflater
            , R.layout.audio_stat_item_layout
            , null
            , false
            , component
        );
    }
    @NonNull
    @Deprecated
    public static AudioStatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AudioStatItemBinding>inflateInternal(inflater
            , com.ccp.comm.R.layout.audio_stat_item_layout
            , root
            , attachToRoot
            , component
        );
    }
    /**
     * Returns the binding for a view already inflated from this same layout, with the result cast
     * to this type.
     */
    public static AudioStatItemBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AudioStatItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (AudioStatItemBinding)ViewDataBinding.bind(component, view, com.ccp.comm.R.layout.audio_stat_item_layout);
    }
}
