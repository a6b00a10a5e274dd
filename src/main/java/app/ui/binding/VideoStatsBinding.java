/*
 * Concrete data binding for a statistics layout that fills the superclass's title, user name, info
 * table and table row label/value views from one scan of the view tree. The static map gives each
 * view id a slot number, mapBindings fills an array by those slots, and the constructor hands the
 * slots to the superclass. The layout has no variables or observed fields, so binding work
 * consists only of setting and clearing the dirty flag. invalidateAll and executeBindings share
 * mDirtyFlags under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

public class VideoStatsBinding extends RemoteVideoStatItemBinding  {

    /**
     * null tells mapBindings that this layout has no included layouts to wrap.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root layout, so
     * numbers start at 1 and mapBindings is given 22 slots, 0 to 21.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.userName, 2);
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
        sViewsWithIds.put(R.id.publisherIdRow, 16);
        sViewsWithIds.put(R.id.publisherLabel, 17);
        sViewsWithIds.put(R.id.publisherValue, 18);
        sViewsWithIds.put(R.id.rtpStreamQuality, 19);
        sViewsWithIds.put(R.id.rtpStreamQualityLevel, 20);
        sViewsWithIds.put(R.id.rtpStreamQualityValue, 21);
    }
    /**
     * Starts nonzero so the binding counts as dirty from creation; invalidateAll sets it to 1 and
     * executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public VideoStatsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and places each view found in sViewsWithIds at its mapped
        // slot, with the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public VideoStatsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its widget type and passed in the superclass's argument order; for
        // example, the static block puts R.id.fpsLabel at slot 14, so bindings[14] is the first
        // view argument, and the local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (android.widget.TableRow) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.TableLayout) bindings[3]
            , (android.widget.TableRow) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TableRow) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.TableRow) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TableRow) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.TableRow) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root layout's tag is cleared after mapping, and setRootTag then stores this binding
        // on root so that a later bind on the same view can return it instead of mapping again.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind once construction has set all fields.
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
                mDirtyFlags = 1L;
        }
        // The rebind request is made outside the lock, after the flag is set, so the scheduled
        // pass sees the dirty state.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing bindings only clears the flag, and
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
