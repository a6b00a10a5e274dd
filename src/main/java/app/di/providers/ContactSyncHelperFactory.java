package app.di.providers;

import android.content.Context;

import app.config.ContactSyncHelper;

/**
 * Supplies ContactSyncHelper from the application Context. No scope is recorded, so repeated
 * get() calls may yield separate dispatchers.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContactSyncHelperFactory implements dagger.internal.Factory<ContactSyncHelper> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContactSyncHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactSyncHelper get() {
    return provide(contextProvider.get());
  }

  public static ContactSyncHelperFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContactSyncHelperFactory(contextProvider);
  }

  public static ContactSyncHelper provide(Context context) {
    // Rejects a null module result with NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideContactSyncHelper(context));
  }
}
