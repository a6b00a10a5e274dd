package app.screens;

import com.selmetro.signalmessenger.ui.activities.ChatActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects ChatActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = ChatActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface HomeActivityInjector {
    void injectChatActivity(ChatActivity instance);
}
