package app.screens;

import app.ui.BlenzyActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects BlenzyActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = BlenzyActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BlenzyActivityInjector {
    void injectBlenzyActivity(BlenzyActivity instance);
}
