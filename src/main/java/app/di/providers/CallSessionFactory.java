package app.di.providers;

import app.calls.CallNetworkServiceHelper;
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;

/**
 * Produces a CallNetworkServiceHelper from the JanusCallNetworkService and UserService types. Both
 * types are built from NetworkService by factories in this package.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata({"javax.inject.Singleton"})
public final class CallSessionFactory implements dagger.internal.Factory<CallNetworkServiceHelper> {
  public final za0.c_2<JanusCallNetworkService> callNetworkServiceProvider;

  public final za0.c_2<UserService> userServiceProvider;

  public CallSessionFactory(za0.c_2<JanusCallNetworkService> callNetworkServiceProvider,
      za0.c_2<UserService> userServiceProvider) {
    this.callNetworkServiceProvider = callNetworkServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public CallNetworkServiceHelper get() {
    // The Janus service is fetched before the user service, and both must resolve before
    // provideCallNetworkServiceHelper runs.
    return provide(callNetworkServiceProvider.get(), userServiceProvider.get());
  }

  public static CallSessionFactory create(za0.c_2<JanusCallNetworkService> callNetworkServiceProvider,
      za0.c_2<UserService> userServiceProvider) {
    return new CallSessionFactory(callNetworkServiceProvider, userServiceProvider);
  }

  public static CallNetworkServiceHelper provide(JanusCallNetworkService callNetworkService,
      UserService userService) {
    // NullPointerException if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallNetworkServiceHelper(callNetworkService, userService));
  }
}
