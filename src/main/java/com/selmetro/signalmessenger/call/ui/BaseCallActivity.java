/*
 * Base for the call screen that runs member injection once. The constructor registers a
 * context-available listener that calls injectActivity, and the injected flag turns later calls
 * into no-ops. The cast to VRCallActivity means only that subclass can be injected; any other
 * subclass fails at that cast.
 */
package com.selmetro.signalmessenger.call.ui;

import android.content.Context;

import app.call.VRCallActivityInjector;
import injection.AbstractCallActivity;

public abstract class BaseCallActivity extends AbstractCallActivity {

    public boolean injected = false;

    public BaseCallActivity() {
        super();
        injectDependencies();
    }

    // Member injection runs once a context becomes available to the activity.
    private void injectDependencies() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public void injectActivity() {
        if (!injected) {
            injected = true;
            ((VRCallActivityInjector) generatedComponent()).injectVRCallActivity((VRCallActivity) this);
        }
    }
}
