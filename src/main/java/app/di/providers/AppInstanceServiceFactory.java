package app.di.providers;

import com.selmetro.signalmessenger.application.MyApp;

import app.config.SystemConfigService;

/**
 * Takes the MyApp type rather than a raw Context, so building a SystemConfigService first resolves
 * a MyApp. Unscoped: each get() calls the module.
 */
@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class AppInstanceServiceFactory implements dagger.internal.Factory<SystemConfigService> {
  public final za0.c_2<MyApp> appProvider;

  public AppInstanceServiceFactory(za0.c_2<MyApp> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SystemConfigService get() {
    return provide(appProvider.get());
  }

  public static AppInstanceServiceFactory create(za0.c_2<MyApp> appProvider) {
    return new AppInstanceServiceFactory(appProvider);
  }

  public static SystemConfigService provide(MyApp app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSystemConfigService(app));
  }
}
