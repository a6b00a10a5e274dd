/*
 * Adapts AppModule.provideCallNotificationManager to Dagger's Factory interface. The constructor
 * or create() stores a Provider of the application Context. get() pulls a Context and forwards it
 * to the static provide(), which calls the module.
 */
package app.di.providers;

import android.content.Context;

import app.calls.CallNotificationManager;

/**
 * Unscoped, so each get() calls provideCallNotificationManager with the application Context and may return a
 * distinct CallNotificationManager. A null result throws NullPointerException.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class CallNotificationManagerFactory implements dagger.internal.Factory<CallNotificationManager> {
  public final javax.inject.Provider<Context> contextProvider;

  public CallNotificationManagerFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallNotificationManager get() {
    // The Context is fetched from the provider again on every call.
    return provide(contextProvider.get());
  }

  public static CallNotificationManagerFactory create(javax.inject.Provider<Context> contextProvider) {
    return new CallNotificationManagerFactory(contextProvider);
  }

  public static CallNotificationManager provide(Context context) {
    // AppModule is a Kotlin object, so its single INSTANCE is called.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallNotificationManager(context));
  }
}
