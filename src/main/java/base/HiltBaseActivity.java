/*
 * Connects the activity to dependency injection. The constructor registers a listener so injection
 * runs as soon as a context exists. componentManager creates the ActivityComponentManager once, on
 * first need. injectActivity passes the activity to the component's injectBaseActivity. View
 * models are also created through Hilt's activity factory.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.screens.BaseActivityInjector;
import com.selmetro.signalmessenger.ui.activities.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's generated base of BaseActivity: it builds the activity component from the application's
 * and injects the activity once a context is available.
 */
public abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile supports the double-checked locking in componentManager: a thread that reads a
     * non-null value also sees the object fully built.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public HiltBaseActivity() {
        super();
        // The listener fires during the activity's onCreate, so injected fields are set by the
        // time a subclass's call to super.onCreate returns.
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public void injectActivity() {
        if (!injected) {
            // The flag is set before injecting, so a later or re-entrant call never injects a
            // second time.
            injected = true;
            ((BaseActivityInjector) generatedComponent()).injectBaseActivity((BaseActivity) this);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models taking dependencies can be created. The
        // wrapped factory is still passed in for the other view models.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
