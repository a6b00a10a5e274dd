package app.di.providers;

import android.content.Context;

import app.mute.MediaPermissionMonitor;

/**
 * Supplies MediaPermissionMonitor from the application Context. No scope is recorded, so each
 * get() calls provideMediaPermissionMonitor again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContextMediaFactory implements dagger.internal.Factory<MediaPermissionMonitor> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextMediaFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaPermissionMonitor get() {
    return provide(contextProvider.get());
  }

  public static ContextMediaFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextMediaFactory(contextProvider);
  }

  public static MediaPermissionMonitor provide(Context context) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMediaPermissionMonitor(context));
  }
}
