package app.call;

import com.selmetro.signalmessenger.call.ui.VRCallActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects VRCallActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = VRCallActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VRCallActivityInjector {
    void injectVRCallActivity(VRCallActivity instance);
}
