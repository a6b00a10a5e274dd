/*
 * Lazily builds one ServiceComponentManager per service and injects the service through its
 * component before LifecycleService.onCreate runs. componentManager() uses double-checked locking
 * on componentManagerLock with a volatile field, so the manager is created once even under
 * concurrent calls. The cast in injectIfNeeded requires the runtime object to be a BaseService.
 */
package app.base;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class GeneratedServiceBase extends LifecycleService implements GeneratedComponentManagerHolder {
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so injected fields are set before the lifecycle starts.
    injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call skips the injection.
      injected = true;
      ((BaseServiceInjector) generatedComponent()).injectBaseService((BaseService) this);
    }
  }
}
