/*
 * Builds the app's Dagger component lazily from DaggerAppComponent, with an
 * ApplicationContextModule wrapping this application, and injects the application as MyApp through
 * ApplicationInjector when onCreate runs. componentManager holds the component, and
 * generatedComponent and inject both read it through that manager.
 */
package app.di;

import android.app.Application;

import com.selmetro.signalmessenger.application.MyApp;

public abstract class BaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    // Creates the singleton component on first use, bound to this application.
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
            app.di.DaggerAppComponent.Builder builder = app.di.DaggerAppComponent.builder();
            // Passes this application as the context source, so context bindings in the component
            // resolve to this instance.
            dagger.hilt.android.internal.modules.ApplicationContextModule module = new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseApplication.this);
            builder.applicationContextModule = module;
            return builder.build();
        }
    });

    public boolean initialized = false;

    @Override
    @androidx.annotation.CallSuper
    public void onCreate() {
        inject();
        super.onCreate();
    }

    // Injects the application once, before the framework's onCreate runs.
    public void inject() {
        // The flag turns every later call into a no-op, and the cast to MyApp throws
        // ClassCastException when the running application is not a MyApp.
        if (!initialized) {
            initialized = true;
            ((ApplicationInjector) generatedComponent())
                    .inject((MyApp) this);
        }
    }

    @Override
    public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
