package app.conversation;

import android.app.Application;

import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Creates PelsaTiaViewModel from the Application, then fills its callNetworkService field; the
 * constructor takes only the Application.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PelsaTiaViewModelFactory implements Factory<PelsaTiaViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<JanusCallNetworkService> callNetworkServiceProvider;

  public PelsaTiaViewModelFactory(Provider<Application> applicationProvider,
      Provider<JanusCallNetworkService> callNetworkServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.callNetworkServiceProvider = callNetworkServiceProvider;
  }

  @Override
  public PelsaTiaViewModel get() {
    PelsaTiaViewModel instance = newInstance(applicationProvider.get());
    // Set after construction, so the field is still unset while the PelsaTiaViewModel constructor
    // runs and must not be used there.
    instance.callNetworkService = callNetworkServiceProvider.get();
    return instance;
  }

  public static PelsaTiaViewModelFactory create(Provider<Application> applicationProvider,
      Provider<JanusCallNetworkService> callNetworkServiceProvider) {
    return new PelsaTiaViewModelFactory(applicationProvider, callNetworkServiceProvider);
  }

  /**
   * Leaves callNetworkService unset; direct callers must inject it themselves, for example through
   * PelsaTiaViewModelMembersInjector.
   */
  public static PelsaTiaViewModel newInstance(Application application) {
    return new PelsaTiaViewModel(application);
  }
}
