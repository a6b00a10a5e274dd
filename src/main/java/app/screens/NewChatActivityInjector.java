package app.screens;

import com.selmetro.signalmessenger.ui.activities.NewChatActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects NewChatActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = NewChatActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NewChatActivityInjector {
    void injectNewChatActivity(NewChatActivity instance);
}
