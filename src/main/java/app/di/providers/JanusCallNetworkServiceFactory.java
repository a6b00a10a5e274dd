package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

/**
 * Derives JanusCallNetworkService from NetworkService. CallSessionFactory takes this type.
 * Singleton is only metadata, and this class keeps no instance between get() calls.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata({"javax.inject.Singleton"})
public final class JanusCallNetworkServiceFactory implements dagger.internal.Factory<JanusCallNetworkService> {
  public final za0.c_2<NetworkService> networkServiceProvider;

  public JanusCallNetworkServiceFactory(za0.c_2<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public JanusCallNetworkService get() {
    return provide(networkServiceProvider.get());
  }

  public static JanusCallNetworkServiceFactory create(
      za0.c_2<NetworkService> networkServiceProvider) {
    return new JanusCallNetworkServiceFactory(networkServiceProvider);
  }

  public static JanusCallNetworkService provide(NetworkService networkService) {
    // A null result throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideJanusCallNetworkService(networkService));
  }
}
