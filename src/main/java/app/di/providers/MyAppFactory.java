/*
 * Supplies a MyApp object built by AppModule.provideMyApp from the application Context. get()
 * resolves the Context provider on every call and passes it to provide(). provide() throws
 * NullPointerException if the module returns null.
 */
package app.di.providers;

import android.content.Context;

import com.selmetro.signalmessenger.application.MyApp;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@dagger.internal.ScopeMetadata("javax.inject.Singleton")
public final class MyAppFactory implements dagger.internal.Factory<MyApp> {
  public final javax.inject.Provider<Context> contextProvider;

  public MyAppFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MyApp get() {
    // Holds no instance, so repeated calls repeat construction.
    return provide(contextProvider.get());
  }

  public static MyAppFactory create(javax.inject.Provider<Context> contextProvider) {
    return new MyAppFactory(contextProvider);
  }

  public static MyApp provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMyApp(context));
  }
}
