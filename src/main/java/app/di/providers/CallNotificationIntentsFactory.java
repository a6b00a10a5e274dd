package app.di.providers;

import android.content.Context;

import app.call.session.CallNotificationIntents;

/**
 * Builds a CallNotificationIntents from the ApplicationContext-qualified Context. No scope is recorded,
 * so every get() makes a fresh module call.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class CallNotificationIntentsFactory implements dagger.internal.Factory<CallNotificationIntents> {
  public final javax.inject.Provider<Context> contextProvider;

  public CallNotificationIntentsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallNotificationIntents get() {
    return provide(contextProvider.get());
  }

  public static CallNotificationIntentsFactory create(javax.inject.Provider<Context> contextProvider) {
    return new CallNotificationIntentsFactory(contextProvider);
  }

  public static CallNotificationIntents provide(Context context) {
    // Throws NullPointerException if provideCallNotificationIntents returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallNotificationIntents(context));
  }
}
