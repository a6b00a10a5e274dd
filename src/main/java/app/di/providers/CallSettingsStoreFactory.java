package app.di.providers;

import android.content.Context;

import app.call.session.CallSettingsStore;

/**
 * Supplies CallSettingsStore from the application Context. The Singleton scope lives only in
 * metadata; this class calls provideCallSettingsStore again on every get().
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class CallSettingsStoreFactory implements dagger.internal.Factory<CallSettingsStore> {
  public final javax.inject.Provider<Context> contextProvider;

  public CallSettingsStoreFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallSettingsStore get() {
    return provide(contextProvider.get());
  }

  public static CallSettingsStoreFactory create(javax.inject.Provider<Context> contextProvider) {
    return new CallSettingsStoreFactory(contextProvider);
  }

  public static CallSettingsStore provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallSettingsStore(context));
  }
}
