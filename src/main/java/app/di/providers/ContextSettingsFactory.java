package app.di.providers;

import android.content.Context;

import app.calls.CallSoundPlayer;

/**
 * Supplies a CallSoundPlayer built by provideRetroPlayer from the application Context. Singleton is
 * recorded in metadata but not enforced by this class.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class ContextSettingsFactory implements dagger.internal.Factory<CallSoundPlayer> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextSettingsFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CallSoundPlayer get() {
    return provide(contextProvider.get());
  }

  public static ContextSettingsFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextSettingsFactory(contextProvider);
  }

  public static CallSoundPlayer provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetroPlayer(context));
  }
}
