/*
 * Hands out an OkHttpClient from AppModule.provideHttpClient. The factory has no dependencies, so
 * ExecutorServiceHolder keeps one shared instance. Still, every get(), getService() or
 * createService() call reaches the module again, and a null result throws NullPointerException.
 */
package app.di.providers;

import okhttp3.OkHttpClient;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class ExecutorServiceFactory implements dagger.internal.Factory {
  public ExecutorServiceFactory() {
  }

  public OkHttpClient getService() {
    return createService();
  }

  public static OkHttpClient createService() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideHttpClient());
  }

  public static ExecutorServiceFactory getInstance() {
    return ExecutorServiceFactory.ExecutorServiceHolder.getInstance();
  }

  /**
   * Implements the raw Factory type, so callers receive Object. Use getService() for the typed
   * client.
   */
  @Override
  public Object get() {
    return createService();
  }

  public static final class ExecutorServiceHolder {
    public static final ExecutorServiceFactory INSTANCE = new ExecutorServiceFactory();

    public static ExecutorServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
