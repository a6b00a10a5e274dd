package app.calls;

import androidx.lifecycle.LifecycleService;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import androidx.annotation.CallSuper;

/**
 * Base of {@link JanusCallService}: creates the component manager lazily and injects the
 * service once, before it starts.
 */
public abstract class HiltServiceBase extends LifecycleService implements GeneratedComponentManagerHolder {
    public final Object componentManagerLock = new Object();
    public volatile ServiceComponentManager componentManager;
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection runs before super.onCreate(), so the injected fields are already set when the
        // lifecycle's create event is dispatched.
        injectIfNeeded();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // This is double-checked locking. Because componentManager is volatile, other threads see
        // a fully created manager, and createComponentManager runs at most once per instance.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called only from componentManager while the lock is held. Override it to supply a different
     * manager.
     */
    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    public void injectIfNeeded() {
        // The flag limits injection to one time, even if this is called again.
        if (!injected) {
            injected = true;
            ((JanusCallServiceInjector) generatedComponent()).inject((JanusCallService) this);
        }
    }
}
