/*
 * Supplies a FileService made from a NetworkService by AppModule.provideFileService. get()
 * resolves the network service provider on each call and passes the value to provide(), which
 * throws NullPointerException when the module returns null.
 */
package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.FileService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class FileServiceFactory implements dagger.internal.Factory<FileService> {
  public final javax.inject.Provider<NetworkService> networkServiceProvider;

  public FileServiceFactory(javax.inject.Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public FileService get() {
    // Nothing is cached. Singleton scope exists only in metadata, so two get() calls mean two
    // module calls.
    return provide(networkServiceProvider.get());
  }

  public static FileServiceFactory create(javax.inject.Provider<NetworkService> networkServiceProvider) {
    return new FileServiceFactory(networkServiceProvider);
  }

  public static FileService provide(NetworkService networkService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFileService(networkService));
  }
}
