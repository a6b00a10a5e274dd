/*
 * Connects a stats table layout to the data binding runtime: title and user-number texts, and
 * table rows with label and value texts for bitrate, bytes, resolution, fps and a rid entry. The
 * static map assigns each view id a slot, mapBindings fills an array by those slots, and the
 * constructor casts the slots into the superclass fields. No variables or observable fields exist,
 * so the dirty flag only tracks whether a rebind is pending, and executeBindings just clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

public class StatsTableBindingImpl extends LocalVideoStatItemBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is left for
        // the root layout.
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.title takes slot 1, and bindings[1] is later cast to AppCompatTextView
        // and passed as the eleventh view argument to the superclass.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.userNumber, 2);
        sViewsWithIds.put(R.id.infoTable, 3);
        sViewsWithIds.put(R.id.videoBitrateRow, 4);
        sViewsWithIds.put(R.id.videoBitrateLabel, 5);
        sViewsWithIds.put(R.id.videoBitrateValue, 6);
        sViewsWithIds.put(R.id.videoBytesRow, 7);
        sViewsWithIds.put(R.id.videoBytesLabel, 8);
        sViewsWithIds.put(R.id.videoBytesValue, 9);
        sViewsWithIds.put(R.id.resolutionRow, 10);
        sViewsWithIds.put(R.id.resolutionLabel, 11);
        sViewsWithIds.put(R.id.resolutionValue, 12);
        sViewsWithIds.put(R.id.fpsRow, 13);
        sViewsWithIds.put(R.id.fpsLabel, 14);
        sViewsWithIds.put(R.id.fpsValue, 15);
        sViewsWithIds.put(R.id.ridRow, 16);
        sViewsWithIds.put(R.id.ridLevel, 17);
        sViewsWithIds.put(R.id.ridValue, 18);
    }
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public StatsTableBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The slot count is 19: the root in slot 0 plus the 18 mapped ids in slots 1 through 18. A
        // larger id slot would not fit the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public StatsTableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not in slot order. So slot 14
        // (fpsLabel) comes first and slot 1 (title) eleventh. Each cast must match the view type
        // at that slot.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.TableRow) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.TableLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TableRow) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.TableRow) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TableRow) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TableRow) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        // Slot 0 holds the root layout, which is kept in this class's own field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag once mapping has read it, so the tag is not left on the view.
        this.rootLayout.setTag(null);
        // Records this binding on the root view, so the binding can be retrieved from the view
        // later.
        setRootTag(root);
        // Field initializers run after super returns and before this line, so mDirtyFlags is all
        // ones here and becomes 1. The rebind that is then requested only clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use to write
        // it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is set, because the layout has no variables that would need
                // separate flags.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // This layout declares no variables; every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a change never asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing needs writing to the views; clearing the flag makes hasPendingBindings
            // return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
