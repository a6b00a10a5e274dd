/*
 * Writes VRCallViewModel's injected fields from twelve providers. injectMembers takes one value
 * from each provider and hands it to a matching static setter, which assigns it directly to a
 * field of the view model. Because the view model lives in another package, those fields must be
 * public. VRCallViewModelFactory calls the same setters directly after constructing an instance.
 * The setters keep no state. An injector instance holds its providers and fetches fresh values on
 * every injectMembers call. A null from a provider is stored as is.
 */
package app.calling;

import app.backup.FileHelper;
import app.config.ConfigRepository;
import app.config.ContactSyncHelper;
import app.dispatch.DispatcherHelper;
import app.mute.ConversationPreferenceRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import com.selmetro.signalmessenger.call.viewModel.VRCallViewModel;
import com.selmetro.signalmessenger.netutils.interfaces.FileService;
import com.selmetro.signalmessenger.netutils.interfaces.GroupService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@QualifierMetadata
@DaggerGenerated
public final class VRCallViewModelMembersInjector implements MembersInjector<VRCallViewModel> {
  /**
   * Each provider feeds exactly one view-model field. Each pairing exists only through constructor
   * parameter order and the call in injectMembers.
   */
  public final Provider<FileService> fileServiceProvider;

  public final Provider<FileHelper> fileHelperProvider;

  public final Provider<DispatcherHelper> ffmpegHelperProvider;

  public final Provider<ConfigRepository> configRepositoryProvider;

  public final Provider<OkHttpClient> clientProvider;

  /**
   * Second OkHttpClient provider; it fills okHttpClient, while clientProvider fills client.
   */
  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<GroupService> groupServiceProvider;

  public final Provider<ContactSyncHelper> contactRepositoryProvider;

  public final Provider<UserService> userNetworkServiceProvider;

  public final Provider<FirebaseCrashlytics> crashlyticsInstanceProvider;

  public final Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider;

  /**
   * Second UserService provider; it fills userService, while userNetworkServiceProvider fills
   * userNetworkService.
   */
  public final Provider<UserService> userServiceProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public VRCallViewModelMembersInjector(Provider<FileService> fileServiceProvider,
      Provider<FileHelper> fileHelperProvider, Provider<DispatcherHelper> ffmpegHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<GroupService> groupServiceProvider,
      Provider<ContactSyncHelper> contactRepositoryProvider,
      Provider<UserService> userNetworkServiceProvider,
      Provider<FirebaseCrashlytics> crashlyticsInstanceProvider,
      Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider,
      Provider<UserService> userServiceProvider) {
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

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers. The
   * same-typed pairs of providers must keep their positions, or the wrong fields get filled
   * without any compile error.
   */
  public static MembersInjector<VRCallViewModel> create(Provider<FileService> fileServiceProvider,
      Provider<FileHelper> fileHelperProvider, Provider<DispatcherHelper> ffmpegHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<GroupService> groupServiceProvider,
      Provider<ContactSyncHelper> contactRepositoryProvider,
      Provider<UserService> userNetworkServiceProvider,
      Provider<FirebaseCrashlytics> crashlyticsInstanceProvider,
      Provider<ConversationPreferenceRepository> conversationThreadRepositoryProvider,
      Provider<UserService> userServiceProvider) {
    return new VRCallViewModelMembersInjector(fileServiceProvider, fileHelperProvider, ffmpegHelperProvider, configRepositoryProvider, clientProvider, okHttpClientProvider, groupServiceProvider, contactRepositoryProvider, userNetworkServiceProvider, crashlyticsInstanceProvider, conversationThreadRepositoryProvider, userServiceProvider);
  }

  /**
   * Runs the setters in a fixed order. If any provider's get throws, fields already set stay set
   * and later ones stay unassigned, leaving the instance partly injected.
   */
  @Override
  public void injectMembers(VRCallViewModel instance) {
    injectFileService(instance, fileServiceProvider.get());
    injectFileHelper(instance, fileHelperProvider.get());
    injectFfmpegHelper(instance, ffmpegHelperProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectClient(instance, clientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectGroupService(instance, groupServiceProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectUserNetworkService(instance, userNetworkServiceProvider.get());
    injectCrashlyticsInstance(instance, crashlyticsInstanceProvider.get());
    injectConversationThreadRepository(instance, conversationThreadRepositoryProvider.get());
    injectUserService(instance, userServiceProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field this setter writes, tying the
   * setter to that field.
   */
  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.fileService")
  public static void injectFileService(VRCallViewModel instance, FileService fileService) {
    // Plain assignment: a later call overwrites an earlier value, so injecting twice keeps the
    // second one.
    instance.fileService = fileService;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.fileHelper")
  public static void injectFileHelper(VRCallViewModel instance, FileHelper fileHelper) {
    instance.fileHelper = fileHelper;
  }

  /**
   * Stores a DispatcherHelper into the field named ffmpegHelper.
   */
  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.ffmpegHelper")
  public static void injectFfmpegHelper(VRCallViewModel instance, DispatcherHelper ffmpegHelper) {
    instance.ffmpegHelper = ffmpegHelper;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.configRepository")
  public static void injectConfigRepository(VRCallViewModel instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.client")
  public static void injectClient(VRCallViewModel instance, OkHttpClient client) {
    // Writes client only; okHttpClient is set separately by injectOkHttpClient.
    instance.client = client;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.okHttpClient")
  public static void injectOkHttpClient(VRCallViewModel instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.groupService")
  public static void injectGroupService(VRCallViewModel instance, GroupService groupService) {
    // Stores the GroupService into the view model's groupService field.
    instance.groupService = groupService;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.contactRepository")
  public static void injectContactRepository(VRCallViewModel instance,
      ContactSyncHelper contactRepository) {
    // Stores a ContactSyncHelper into the field named contactRepository.
    instance.contactRepository = contactRepository;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.userNetworkService")
  public static void injectUserNetworkService(VRCallViewModel instance,
      UserService userNetworkService) {
    // Writes userNetworkService, which is a different field from userService even though both hold
    // a UserService.
    instance.userNetworkService = userNetworkService;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.crashlyticsInstance")
  public static void injectCrashlyticsInstance(VRCallViewModel instance,
      FirebaseCrashlytics crashlyticsInstance) {
    // Stores the FirebaseCrashlytics instance into the view model's crashlyticsInstance field.
    instance.crashlyticsInstance = crashlyticsInstance;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.conversationThreadRepository")
  public static void injectConversationThreadRepository(VRCallViewModel instance,
      ConversationPreferenceRepository conversationThreadRepository) {
    // Stores a ConversationPreferenceRepository into the field named conversationThreadRepository.
    instance.conversationThreadRepository = conversationThreadRepository;
  }

  @InjectedFieldSignature("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel.userService")
  public static void injectUserService(VRCallViewModel instance, UserService userService) {
    // Last setter in injectMembers; after it returns, all twelve fields have been assigned.
    instance.userService = userService;
  }
}
