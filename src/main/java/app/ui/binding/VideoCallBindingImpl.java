/*
 * Connects a video call dialog layout to the data binding runtime. The layout has a draggable
 * root, a gesture-enabled video container with a renderer, a bottom bar with mute toggles and
 * remote status icons, a top bar with a call timer and back button, and an overlay group. The
 * static id-to-slot map drives mapBindings, and the constructor casts the slots into the
 * superclass fields. The layout declares no variables, so the dirty flag only marks a pending
 * rebind, and executeBindings clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ccp.comm.R;

public class VideoCallBindingImpl extends DialogVideoViewBinding  {

    @androidx.annotation.Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so nothing beyond these ids is mapped.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 holds the root view. For example, cl_root is slot 1 and
        // is passed to the superclass as the fourth view argument, a ConstraintLayout.
        sViewsWithIds.put(R.id.cl_root, 1);
        sViewsWithIds.put(R.id.gfl_primaryVideoViewContainer, 2);
        sViewsWithIds.put(R.id.videoView, 3);
        sViewsWithIds.put(R.id.cl_bottomBar, 4);
        sViewsWithIds.put(R.id.iv_remoteMute, 5);
        sViewsWithIds.put(R.id.noSpeakingImageView, 6);
        sViewsWithIds.put(R.id.lav_remoteSpeaking, 7);
        sViewsWithIds.put(R.id.barrier_endAudioStatus, 8);
        sViewsWithIds.put(R.id.screenShareImageView, 9);
        sViewsWithIds.put(R.id.tv_remoteName, 10);
        sViewsWithIds.put(R.id.tb_localVideoMute, 11);
        sViewsWithIds.put(R.id.tb_localAudioMute, 12);
        sViewsWithIds.put(R.id.cl_topBar, 13);
        sViewsWithIds.put(R.id.c_callTime, 14);
        sViewsWithIds.put(R.id.iv_back, 15);
        sViewsWithIds.put(R.id.g_overlayBars, 16);
    }

    public VideoCallBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 17 slots: the root in slot 0 plus the 16 mapped ids in slots 1 through 16.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public VideoCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 8, the Barrier,
        // comes first, and bindings[0], the DraggableLinearLayout root, comes sixth. A cast that
        // does not match the view at a slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[8]
            , (android.widget.Chronometer) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.selmetro.signalmessenger.ui.views.DraggableLinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[16]
            , (com.alexvasilkov.gestures.views.GestureFrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (com.selmetro.signalmessenger.ui.views.CheckableImageView) bindings[12]
            , (com.selmetro.signalmessenger.ui.views.CheckableImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (com.selmetro.janus.android.sdk.renderer.CommVideoRenderer) bindings[3]
            );
        // eddllRoot is a superclass field. Its tag is cleared once mapping is done.
        this.eddllRoot.setTag(null);
        setRootTag(root);
        // mDirtyFlags has just been set to all ones by its initializer, which runs after super.
        // This call narrows it to 1 and schedules a rebind, which then clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
                // A single bit is enough because no variables are declared.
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
        // No observable fields are bound, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only resets the flag
            // under the lock.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
