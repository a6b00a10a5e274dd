/*
 * Builds a CallNetworkServiceHelper from a JanusCallNetworkService and a UserService. get()
 * resolves both providers and passes them to provide(), which delegates to
 * AppModule.provideCallNetworkServiceHelper and throws NullPointerException on a null result.
 * Singleton scope is only recorded in metadata, so every get() constructs a new helper.
 */
package app.di.providers;

import app.calls.CallNetworkServiceHelper;
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class CallSessionFactory implements dagger.internal.Factory<CallNetworkServiceHelper> {
  public final javax.inject.Provider<JanusCallNetworkService> callNetworkServiceProvider;

  public final javax.inject.Provider<UserService> userServiceProvider;

  public CallSessionFactory(javax.inject.Provider<JanusCallNetworkService> callNetworkServiceProvider,
      javax.inject.Provider<UserService> userServiceProvider) {
    this.callNetworkServiceProvider = callNetworkServiceProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public CallNetworkServiceHelper get() {
    // Java evaluates arguments left to right, so the call network provider is asked first. If it
    // throws, the user service provider is never reached.
    return provide(callNetworkServiceProvider.get(), userServiceProvider.get());
  }

  public static CallSessionFactory create(javax.inject.Provider<JanusCallNetworkService> callNetworkServiceProvider,
      javax.inject.Provider<UserService> userServiceProvider) {
    return new CallSessionFactory(callNetworkServiceProvider, userServiceProvider);
  }

  public static CallNetworkServiceHelper provide(JanusCallNetworkService callNetworkService,
      UserService userService) {
    // The two dependencies have different types, so swapping them here would fail to compile
    // rather than wire the wrong service.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCallNetworkServiceHelper(callNetworkService, userService));
  }
}
