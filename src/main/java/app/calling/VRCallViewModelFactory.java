/*
 * Builds VRCallViewModel instances for Dagger by constructing each one with only the Application
 * and then filling twelve fields through the static setters of VRCallViewModelMembersInjector. The
 * create method and the constructor only capture providers, and nothing is fetched from them until
 * get runs. Each get call makes a new view model and asks every provider again, so whether
 * dependencies are shared between view models depends on how those providers are bound, not on
 * this class.
 */
package app.calling;

import android.app.Application;

import com.selmetro.signalmessenger.call.viewModel.VRCallViewModel;
import com.selmetro.signalmessenger.netutils.interfaces.FileService;
import com.selmetro.signalmessenger.netutils.interfaces.GroupService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;

import app.backup.FileHelper;
import app.config.ConfigRepository;
import app.config.ContactSyncHelper;
import app.dispatch.DispatcherHelper;
import app.mute.ConversationPreferenceRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VRCallViewModelFactory implements Factory<VRCallViewModel> {
  public final Provider<Application> applicationProvider;

  public final Provider<FileService> fileServiceProvider;

  public final Provider<FileHelper> fileHelperProvider;

  /**
   * Supplies the DispatcherHelper that get stores in the view model's field named ffmpegHelper.
   */
  public final Provider<DispatcherHelper> ffmpegHelperProvider;

  public final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * This and okHttpClientProvider are two separate OkHttpClient providers feeding the two fields
   * client and okHttpClient. Whether they yield the same object depends on their bindings.
   */
  public final Provider<OkHttpClient> clientProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<GroupService> groupServiceProvider;

  public final Provider<ContactSyncHelper> contactRepositoryProvider;

  public final Provider<UserService> userNetworkServiceProvider;

  public final Provider<FirebaseCrashlytics> crashlyticsInstanceProvider;

  public final Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider;

  public final Provider<UserService> userServiceProvider;

  /**
   * Stores the thirteen providers without calling any of them.
   */
  public VRCallViewModelFactory(Provider<Application> applicationProvider,
      Provider<FileService> fileServiceProvider, Provider<FileHelper> fileHelperProvider,
      Provider<DispatcherHelper> ffmpegHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<GroupService> groupServiceProvider,
      Provider<ContactSyncHelper> contactRepositoryProvider,
      Provider<UserService> userNetworkServiceProvider,
      Provider<FirebaseCrashlytics> crashlyticsInstanceProvider,
      Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider,
      Provider<UserService> userServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.fileHelperProvider = fileHelperProvider;
    this.ffmpegHelperProvider = ffmpegHelperProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.clientProvider = clientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.groupServiceProvider = groupServiceProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.userNetworkServiceProvider = userNetworkServiceProvider;
    this.crashlyticsInstanceProvider = crashlyticsInstanceProvider;
    this.conversationThreadRepositoryProvider = conversationThreadRepositoryProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public VRCallViewModel get() {
    // The view model's constructor receives only the Application and cannot rely on any of the
    // twelve fields below, since they are assigned only after it returns.
    VRCallViewModel instance = newInstance(applicationProvider.get());
    // Reuses the injector's static setters instead of an injector instance, so both paths write
    // the fields the same way. A new injected field needs a provider here and a call in this
    // sequence.
    VRCallViewModelMembersInjector.injectFileService(instance, fileServiceProvider.get());
    VRCallViewModelMembersInjector.injectFileHelper(instance, fileHelperProvider.get());
    VRCallViewModelMembersInjector.injectFfmpegHelper(instance, ffmpegHelperProvider.get());
    VRCallViewModelMembersInjector.injectConfigRepository(instance, configRepositoryProvider.get());
    VRCallViewModelMembersInjector.injectClient(instance, clientProvider.get());
    VRCallViewModelMembersInjector.injectOkHttpClient(instance, okHttpClientProvider.get());
    VRCallViewModelMembersInjector.injectGroupService(instance, groupServiceProvider.get());
    VRCallViewModelMembersInjector.injectContactRepository(instance, contactRepositoryProvider.get());
    VRCallViewModelMembersInjector.injectUserNetworkService(instance, userNetworkServiceProvider.get());
    VRCallViewModelMembersInjector.injectCrashlyticsInstance(instance, crashlyticsInstanceProvider.get());
    VRCallViewModelMembersInjector.injectConversationThreadRepository(instance, conversationThreadRepositoryProvider.get());
    VRCallViewModelMembersInjector.injectUserService(instance, userServiceProvider.get());
    // If a provider throws partway through, the exception propagates and the partly filled
    // instance is never returned.
    return instance;
  }

  /**
   * Arguments are positional and several share a type: two OkHttpClient and two UserService.
   * Swapping such a pair still compiles but fills the wrong fields.
   */
  public static VRCallViewModelFactory create(Provider<Application> applicationProvider,
      Provider<FileService> fileServiceProvider, Provider<FileHelper> fileHelperProvider,
      Provider<DispatcherHelper> ffmpegHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<GroupService> groupServiceProvider,
      Provider<ContactSyncHelper> contactRepositoryProvider,
      Provider<UserService> userNetworkServiceProvider,
      Provider<FirebaseCrashlytics> crashlyticsInstanceProvider,
      Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider,
      Provider<UserService> userServiceProvider) {
    return new VRCallViewModelFactory(applicationProvider, fileServiceProvider, fileHelperProvider, ffmpegHelperProvider, configRepositoryProvider, clientProvider, okHttpClientProvider, groupServiceProvider, contactRepositoryProvider, userNetworkServiceProvider, crashlyticsInstanceProvider, conversationThreadRepositoryProvider, userServiceProvider);
  }

  /**
   * Returns a view model with no fields injected; get builds on this and injects the fields
   * itself.
   */
  public static VRCallViewModel newInstance(Application application) {
    return new VRCallViewModel(application);
  }
}
