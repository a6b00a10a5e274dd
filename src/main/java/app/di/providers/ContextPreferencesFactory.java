package app.di.providers;

import android.content.Context;

import app.prefs.AppPreferences;

/**
 * Supplies AppPreferences from the application Context. Unscoped, so every get() calls
 * provideAppPreferences and may return a new instance.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContextPreferencesFactory implements dagger.internal.Factory<AppPreferences> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextPreferencesFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppPreferences get() {
    return provide(contextProvider.get());
  }

  public static ContextPreferencesFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextPreferencesFactory(contextProvider);
  }

  public static AppPreferences provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppPreferences(context));
  }
}
