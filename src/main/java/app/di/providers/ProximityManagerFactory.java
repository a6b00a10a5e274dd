/*
 * Supplies a ProximityManager created by AppModule.provideProximityManager from the application
 * Context. Its scope metadata is empty. get() resolves the Context on each call, and provide()
 * throws NullPointerException if the module yields null.
 */
package app.di.providers;

import android.content.Context;

import app.call.ProximityManager;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ProximityManagerFactory implements dagger.internal.Factory<ProximityManager> {
  public final javax.inject.Provider<Context> contextProvider;

  public ProximityManagerFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ProximityManager get() {
    // Holds no previous result, so every call builds a new manager through the module.
    return provide(contextProvider.get());
  }

  public static ProximityManagerFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ProximityManagerFactory(contextProvider);
  }

  public static ProximityManager provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideProximityManager(context));
  }
}
