package app.di.providers;

import android.content.Context;

import app.backup.BackupDatabaseHelper;

/**
 * Supplies BackupDatabaseHelper from the application Context. No scope is recorded, so each get()
 * calls provideBackupDatabaseHelper again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class ContextDatabaseFactory implements dagger.internal.Factory<BackupDatabaseHelper> {
  public final javax.inject.Provider<Context> contextProvider;

  public ContextDatabaseFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackupDatabaseHelper get() {
    return provide(contextProvider.get());
  }

  public static ContextDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
    return new ContextDatabaseFactory(contextProvider);
  }

  public static BackupDatabaseHelper provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBackupDatabaseHelper(context));
  }
}
