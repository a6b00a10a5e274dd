package app.di.providers;

import android.content.Context;

import app.config.CallStatusDispatcher;

/**
 * Supplies CallStatusDispatcher from the application Context. No scope is recorded, so repeated
 * get() calls may yield separate dispatchers.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContextNotifierFactory implements dagger.internal.Factory<CallStatusDispatcher> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextNotifierFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallStatusDispatcher get() {
    return provide(contextProvider.get());
  }

  public static ContextNotifierFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextNotifierFactory(contextProvider);
  }

  public static CallStatusDispatcher provide(Context context) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallStatusDispatcher(context));
  }
}
