/*
 * Supplies a NetworkService built from PreferenceStorage by AppModule.provideNetworkService.
 * NetworkService is the input of CallNetworkServiceFactory, FileServiceFactory,
 * GroupServiceFactory, JanusCallNetworkServiceFactory and UserServiceFactory. provide() throws
 * NullPointerException when the module returns null.
 */
package app.di.providers;

import app.auth.PreferenceStorage;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class NetworkServiceFactory implements dagger.internal.Factory<NetworkService> {
  public final javax.inject.Provider<PreferenceStorage> storageProvider;

  public NetworkServiceFactory(javax.inject.Provider<PreferenceStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public NetworkService get() {
    // Every call resolves storage again and asks the module for a new NetworkService.
    return provide(storageProvider.get());
  }

  public static NetworkServiceFactory create(javax.inject.Provider<PreferenceStorage> storageProvider) {
    return new NetworkServiceFactory(storageProvider);
  }

  public static NetworkService provide(PreferenceStorage storage) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideNetworkService(storage));
  }
}
