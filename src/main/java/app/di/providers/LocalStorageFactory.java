/*
 * Supplies a BackupStore from the application Context through AppModule.provideLocalStorage. That
 * type is a dependency of both ChatRepositoryFactory and StorageBackedServiceFactory. get()
 * resolves the Context on every call, and provide() rejects a null module result with
 * NullPointerException.
 */
package app.di.providers;

import android.content.Context;

import app.auth.BackupStore;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class LocalStorageFactory implements dagger.internal.Factory<BackupStore> {
  public final javax.inject.Provider<Context> contextProvider;

  public LocalStorageFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackupStore get() {
    // Each invocation reaches the module. Singleton scope appears only in metadata.
    return provide(contextProvider.get());
  }

  public static LocalStorageFactory create(javax.inject.Provider<Context> contextProvider) {
    return new LocalStorageFactory(contextProvider);
  }

  public static BackupStore provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocalStorage(context));
  }
}
