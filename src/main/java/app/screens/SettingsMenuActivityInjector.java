/*
 * @InstallIn adds this interface to the activity component, and @OriginatingElement records
 * SettingsMenuActivity as its source class.
 */
package app.screens;

import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects SettingsMenuActivity; the activity component implements it.
 */
@OriginatingElement(topLevelClass = SettingsMenuActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsMenuActivityInjector {
    /**
     * Sets the activity's injected members, which must be set before the activity reads them.
     */
    void injectSettingsMenuActivity(SettingsMenuActivity instance);
}
