/*
 * Supplies a JanusCallNetworkService derived from a NetworkService via
 * AppModule.provideJanusCallNetworkService. Its output type is the first dependency
 * CallSessionFactory takes. get() resolves the network service provider and passes it to
 * provide(), which throws NullPointerException when the module returns null.
 */
package app.di.providers;

import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class JanusCallNetworkServiceFactory implements dagger.internal.Factory<JanusCallNetworkService> {
  public final javax.inject.Provider<NetworkService> networkServiceProvider;

  public JanusCallNetworkServiceFactory(javax.inject.Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public JanusCallNetworkService get() {
    // Resolves the provider anew on each call. Singleton scope is metadata only and is not
    // enforced here.
    return provide(networkServiceProvider.get());
  }

  public static JanusCallNetworkServiceFactory create(
      javax.inject.Provider<NetworkService> networkServiceProvider) {
    return new JanusCallNetworkServiceFactory(networkServiceProvider);
  }

  public static JanusCallNetworkService provide(NetworkService networkService) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideJanusCallNetworkService(networkService));
  }
}
