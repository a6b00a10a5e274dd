package app.di.providers;

import android.content.Context;

import app.dispatch.DispatcherHelper;

/**
 * Supplies DispatcherHelper from the application Context. Unscoped, so every get() calls
 * provideDispatcherHelper and may return a new instance.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class DispatcherHelperFactory implements dagger.internal.Factory<DispatcherHelper> {
  public final javax.inject.Provider<Context> contextProvider;

  public DispatcherHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DispatcherHelper get() {
    return provide(contextProvider.get());
  }

  public static DispatcherHelperFactory create(javax.inject.Provider<Context> contextProvider) {
    return new DispatcherHelperFactory(contextProvider);
  }

  public static DispatcherHelper provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDispatcherHelper(context));
  }
}
