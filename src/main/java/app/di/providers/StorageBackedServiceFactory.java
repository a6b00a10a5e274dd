package app.di.providers;

import app.auth.LocalStorage;
import app.database.DatabaseDataHelper;

/**
 * Builds DatabaseDataHelper from LocalStorage, not from PreferenceStorage. Singleton is recorded
 * in metadata, but each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class StorageBackedServiceFactory implements dagger.internal.Factory<DatabaseDataHelper> {
  public final javax.inject.Provider<LocalStorage> storageProvider;

  public StorageBackedServiceFactory(javax.inject.Provider<LocalStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DatabaseDataHelper get() {
    return provide(storageProvider.get());
  }

  public static StorageBackedServiceFactory create(javax.inject.Provider<LocalStorage> storageProvider) {
    return new StorageBackedServiceFactory(storageProvider);
  }

  public static DatabaseDataHelper provide(LocalStorage storage) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseDataHelper(storage));
  }
}
