package app.module;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * The app's activity-scoped Hilt module; it binds nothing of its own.
 */
@Module
@InstallIn(ActivityComponent.class)
public abstract class ActivityModule {
}
