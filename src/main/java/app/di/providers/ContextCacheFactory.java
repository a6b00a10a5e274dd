package app.di.providers;

import android.content.Context;

import app.call.session.CallStateCache;

/**
 * Supplies CallStateCache from the application Context. The Singleton scope lives only in
 * metadata; this class calls provideCallStateCache again on every get().
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class ContextCacheFactory implements dagger.internal.Factory<CallStateCache> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextCacheFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallStateCache get() {
    return provide(contextProvider.get());
  }

  public static ContextCacheFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextCacheFactory(contextProvider);
  }

  public static CallStateCache provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallStateCache(context));
  }
}
