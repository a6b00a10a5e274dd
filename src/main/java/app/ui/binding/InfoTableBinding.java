/*
 * Binds the views of audio_stat_item_layout to the fields of AudioStatItemBinding. The public
 * constructor has mapBindings fill an 8-slot array from the layout. The second constructor hands
 * slots 1 to 7 to the superclass and keeps slot 0 as rootLayout. The rest of the class works
 * through mDirtyFlags: invalidateAll sets it and asks for a rebind, hasPendingBindings reports it,
 * and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

/**
 * Data binding for audio_stat_item_layout, as StatsTableBindingImpl is for the local video table:
 * no variables or expressions, so binding only clears the dirty flag.
 */
public class InfoTableBinding extends AudioStatItemBinding {

    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; these 7 ids fill slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.userName, 2);
        sViewsWithIds.put(R.id.infoTable, 3);
        sViewsWithIds.put(R.id.audioBitrateLabel, 4);
        sViewsWithIds.put(R.id.audioBitrateValue, 5);
        sViewsWithIds.put(R.id.audioBytesLabel, 6);
        sViewsWithIds.put(R.id.audioBytesValue, 7);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public InfoTableBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 8 covers slot 0 for the root plus slots 1 to 7 from sViewsWithIds, so it must grow
        // if an id is added to that map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    public InfoTableBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to the superclass is the number of observed fields, which matches
        // onFieldChange handling none. The casts must follow the superclass's parameter order, so
        // the bitrate and bytes pairs in slots 4 to 7 come before the table in slot 3 and the
        // title and user name in slots 1 and 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TableLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root layout's tag is cleared after mapBindings has read it, and setRootTag on the
        // next line attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starting dirty means the first pending-bindings pass runs executeBindings once. It also
        // replaces the field's all-ones starting value with 0x1.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough, since there are no variables whose changes would need bits
            // of their own.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Every variable id is accepted and ignored, so the caller is told the variable was taken
        // even though nothing reads it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set at first, and the constructor's invalidateAll lowers this to 0x1 before any
     * binding runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
