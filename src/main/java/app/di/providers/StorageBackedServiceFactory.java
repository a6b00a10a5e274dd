/*
 * Produces AppDatabaseMigrations through AppModule.provideDatabaseDataHelper, a module method
 * whose name does not match its return type. The static provide() can be called without a factory
 * instance, and it throws NullPointerException when the module yields null.
 */
package app.di.providers;

import app.auth.BackupStore;
import db.AppDatabaseMigrations;

/**
 * Builds AppDatabaseMigrations from BackupStore, not from PreferenceStorage. Singleton is recorded
 * in metadata, but each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class StorageBackedServiceFactory implements dagger.internal.Factory<AppDatabaseMigrations> {
  /**
   * Resolved only inside get(), so a failing BackupStore provider surfaces at that call, not when
   * the factory is constructed.
   */
  public final javax.inject.Provider<BackupStore> storageProvider;

  public StorageBackedServiceFactory(javax.inject.Provider<BackupStore> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public AppDatabaseMigrations get() {
    return provide(storageProvider.get());
  }

  public static StorageBackedServiceFactory create(javax.inject.Provider<BackupStore> storageProvider) {
    return new StorageBackedServiceFactory(storageProvider);
  }

  public static AppDatabaseMigrations provide(BackupStore storage) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseDataHelper(storage));
  }
}
