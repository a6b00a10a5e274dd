/*
 * A Hilt base class: onAttach wraps the host context once in a component context and then runs
 * inject(), getContext and the layout inflater hand out component-bound wrappers, and
 * componentManager() lazily creates the FragmentComponentManager behind generatedComponent(). The
 * default ViewModel factory is also routed through Hilt.
 */
package app.garvaza;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.lifecycle.ViewModelProvider;
import app.chooser.CallUserChooserInjector;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's generated base of CallUserChooserFragment (a bottom sheet): it wraps the context in the
 * fragment component's and injects the fragment when it is attached.
 */
public abstract class BaseDialogFragment extends BottomSheetDialogFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        // super.onAttach must come first so super.getContext() is set when the wrapper is built.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first attach builds the wrapper; a later attach keeps the earlier one.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public Context getContext() {
        // While no host context is set, null is returned instead of the kept wrapper.
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: volatile makes the unlocked read see a finished manager, and the
        // check inside the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void inject() {
        // The flag keeps injection to one run even if onAttach repeats; the cast throws
        // ClassCastException unless this is a CallUserChooserFragment.
        if (!injected) {
            injected = true;
            ((CallUserChooserInjector) generatedComponent()).injectCallUserChooserBottomSheet((CallUserChooserFragment) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
