/*
 * A Dagger factory with no state beyond the Context provider: get() pulls a Context on each call
 * and hands it to the static provide(), which asks AppModule.INSTANCE for the repository. create()
 * wraps a provider in a new factory, while provide() can be called directly when a Context is
 * already at hand.
 */
package app.di.providers;

import android.content.Context;

import app.mute.ConversationPreferenceRepository;

/**
 * Supplies ConversationPreferenceRepository from the application Context. No scope is recorded, so each
 * get() calls provideConversationPreferenceRepository again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ConversationPreferenceRepositoryFactory implements dagger.internal.Factory<ConversationPreferenceRepository> {
  public final javax.inject.Provider<Context> contextProvider;

  public ConversationPreferenceRepositoryFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConversationPreferenceRepository get() {
    // The Context is read at call time, not when the factory is built.
    return provide(contextProvider.get());
  }

  public static ConversationPreferenceRepositoryFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ConversationPreferenceRepositoryFactory(contextProvider);
  }

  public static ConversationPreferenceRepository provide(Context context) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConversationPreferenceRepository(context));
  }
}
