package app.di.providers;

import android.content.Context;

import app.call.session.ContactInfoHelper;

/**
 * Builds a ContactInfoHelper from the ApplicationContext-qualified Context. No scope is recorded,
 * so every get() makes a fresh module call.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class AppContextServiceFactory implements dagger.internal.Factory<ContactInfoHelper> {
  public final javax.inject.Provider<Context> contextProvider;

  public AppContextServiceFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactInfoHelper get() {
    return provide(contextProvider.get());
  }

  public static AppContextServiceFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AppContextServiceFactory(contextProvider);
  }

  public static ContactInfoHelper provide(Context context) {
    // Throws NullPointerException if provideContactInfoHelper returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactInfoHelper(context));
  }
}
