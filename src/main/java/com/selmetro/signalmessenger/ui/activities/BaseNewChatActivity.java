/*
 * Base for the new-chat screen that runs member injection once. The constructor registers a
 * context-available listener that calls injectActivity, and the injected flag makes repeat calls
 * do nothing. The cast to NewChatActivity means only that subclass can be injected; any other
 * subclass fails at that cast.
 */
package com.selmetro.signalmessenger.ui.activities;

import android.content.Context;

import app.screens.NewChatActivityInjector;

public abstract class BaseNewChatActivity extends ChatActivity {

    public boolean injected = false;

    public BaseNewChatActivity() {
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
            ((NewChatActivityInjector) generatedComponent()).injectNewChatActivity((NewChatActivity) this);
        }
    }
}
