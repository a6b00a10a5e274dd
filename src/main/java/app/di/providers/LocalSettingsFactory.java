/*
 * Supplies PreferenceStorage from the application Context through
 * AppModule.providePreferenceStorage. PreferenceStorage is the type NetworkServiceFactory depends
 * on. get() pulls the Context each time, and provide() throws NullPointerException on a null
 * module result.
 */
package app.di.providers;

import android.content.Context;

import app.auth.PreferenceStorage;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class LocalSettingsFactory implements dagger.internal.Factory<PreferenceStorage> {
  public final javax.inject.Provider<Context> contextProvider;

  public LocalSettingsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStorage get() {
    // No instance is kept, so each call builds through the module again.
    return provide(contextProvider.get());
  }

  public static LocalSettingsFactory create(javax.inject.Provider<Context> contextProvider) {
    return new LocalSettingsFactory(contextProvider);
  }

  public static PreferenceStorage provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferenceStorage(context));
  }
}
