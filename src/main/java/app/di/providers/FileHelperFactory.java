package app.di.providers;

import android.content.Context;

import app.backup.FileHelper;

/**
 * Supplies FileHelper from the application Context. No scope is recorded, so each get()
 * calls provideFileHelper again.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata
public final class FileHelperFactory implements dagger.internal.Factory<FileHelper> {
  public final javax.inject.Provider<Context> contextProvider;

  public FileHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FileHelper get() {
    return provide(contextProvider.get());
  }

  public static FileHelperFactory create(javax.inject.Provider<Context> contextProvider) {
    return new FileHelperFactory(contextProvider);
  }

  public static FileHelper provide(Context context) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFileHelper(context));
  }
}
