package app.di.providers;

import android.content.Context;

import app.calls.Utility;

/**
 * Unscoped, so each get() calls provideUtility with the application Context and may return a
 * distinct Utility. A null result throws NullPointerException.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContextUtilityFactory implements dagger.internal.Factory<Utility> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextUtilityFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Utility get() {
    return provide(contextProvider.get());
  }

  public static ContextUtilityFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextUtilityFactory(contextProvider);
  }

  public static Utility provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideUtility(context));
  }
}
