/*
 * Supplies a CallNetworkService built from a NetworkService. get() resolves the network service
 * provider, and the static provide() passes that value to AppModule.provideCallNetworkService,
 * throwing NullPointerException if the module returns null. Singleton scope appears only as
 * metadata. This class keeps no instance, so repeated get() calls reach the module each time.
 */
package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class CallNetworkServiceFactory implements dagger.internal.Factory<CallNetworkService> {
  public final javax.inject.Provider<NetworkService> networkServiceProvider;

  public CallNetworkServiceFactory(javax.inject.Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public CallNetworkService get() {
    return provide(networkServiceProvider.get());
  }

  public static CallNetworkServiceFactory create(javax.inject.Provider<NetworkService> networkServiceProvider) {
    return new CallNetworkServiceFactory(networkServiceProvider);
  }

  /**
   * Needs no factory instance. get() is only this call, made with the provider's current value.
   */
  public static CallNetworkService provide(NetworkService networkService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallNetworkService(networkService));
  }
}
