package app.di.providers;

import app.auth.LocalStorage;
import app.database.DatabaseDataHelper;

/**
 * Builds DatabaseDataHelper from LocalStorage, not from PreferenceStorage. Singleton is recorded
 * in metadata, but each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata({"javax.inject.Singleton"})
public final class StorageBackedServiceFactory implements dagger.internal.Factory<DatabaseDataHelper> {
  public final za0.c_2<LocalStorage> storageProvider;

  public StorageBackedServiceFactory(za0.c_2<LocalStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public DatabaseDataHelper get() {
    return provide(storageProvider.get());
  }

  public static StorageBackedServiceFactory create(za0.c_2<LocalStorage> storageProvider) {
    return new StorageBackedServiceFactory(storageProvider);
  }

  public static DatabaseDataHelper provide(LocalStorage storage) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseDataHelper(storage));
  }
}
