package app.screens;

import com.selmetro.signalmessenger.ui.activities.BaseActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects BaseActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = BaseActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BaseActivityInjector {
    void injectBaseActivity(BaseActivity baseActivity);
}
