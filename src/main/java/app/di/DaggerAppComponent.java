/*
 * Wires the app's dependency graph as a tree of nested component classes: a singleton root built
 * from an ApplicationContextModule, a retained component under it, activity, view-model, fragment
 * and view components under that, and a service component directly under the root. Each child
 * builder receives the already-built parent instances and passes them on to the child it builds,
 * so every level reaches the same root-held providers. Root-level values come from a
 * SwitchingProvider keyed by an int id and wrapped in DoubleCheck, so each value is created on its
 * first get and then reused. The provide methods call their factory again on every call. Injection
 * methods copy these values into fields of activities, services and view models.
 */
package app.di;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import app.auth.BackupStore;
import app.auth.PreferenceStorage;
import app.backup.FileHelper;
import app.base.BaseService;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import app.call.ProximityManager;
import app.call.session.CallNotificationIntents;
import app.call.session.CallSettingsStore;
import app.garvaza.CallUserChooserFragment;
import app.calling.ViewModelKeySetProvider;
import app.calls.CallNetworkServiceHelper;
import app.calls.CallNotificationManager;
import app.config.ConfigRepository;
import app.config.ContactSyncHelper;
import app.conversation.BaseAndroidViewModelKeySet;
import app.conversation.CallUserChooserViewModelKeySet;
import app.conversation.NewChatViewModelKeySet;
import app.conversation.UserViewModelKeySet;
import app.conversation.PelsaTiaViewModelKeySet;
import app.di.providers.AppModule;
import app.di.providers.CallNotificationIntentsFactory;
import app.di.providers.CallNotificationManagerFactory;
import app.di.providers.CallSessionFactory;
import app.di.providers.CallSettingsStoreFactory;
import app.di.providers.ConfigRepositoryFactory;
import app.di.providers.ContactSyncHelperFactory;
import app.di.providers.ConversationPreferenceRepositoryFactory;
import app.di.providers.DispatcherHelperFactory;
import app.di.providers.ExecutorServiceFactory;
import app.di.providers.FileHelperFactory;
import app.di.providers.FileServiceFactory;
import app.di.providers.GroupServiceFactory;
import app.di.providers.JanusCallNetworkServiceFactory;
import app.di.providers.LocalSettingsFactory;
import app.di.providers.LocalStorageFactory;
import app.di.providers.MyAppFactory;
import app.di.providers.NetworkServiceFactory;
import app.di.providers.ProximityManagerFactory;
import app.di.providers.SingletonServiceFactory;
import app.di.providers.UserServiceFactory;
import app.dispatch.DispatcherHelper;
import app.fragment.flags.FragmentContextFixHost;
import javax.inject.Provider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import app.mute.ConversationPreferenceRepository;
import app.ui.BlenzyActivity;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.selmetro.signalmessenger.application.MyApp;
import com.selmetro.signalmessenger.call.ui.VRCallActivity;
import com.selmetro.signalmessenger.call.viewModel.VRCallViewModel;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;
import com.selmetro.signalmessenger.netutils.interfaces.FileService;
import com.selmetro.signalmessenger.netutils.interfaces.GroupService;
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService;
import com.selmetro.signalmessenger.netutils.interfaces.UserService;
import com.selmetro.signalmessenger.service.ConversationService;
import com.selmetro.signalmessenger.ui.activities.BaseActivity;
import com.selmetro.signalmessenger.ui.activities.ChatActivity;
import com.selmetro.signalmessenger.ui.activities.NewChatActivity;
import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity;
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel;
import com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel;
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel;
import com.selmetro.signalmessenger.ui.viewmodels.UserViewModel;
import com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  // Starting point of the graph. The returned Builder needs applicationContextModule set before
  // build() succeeds.
  public static Builder builder() {
    return new Builder();
  }

  // Collects what the root needs. Only applicationContextModule is stored; the other two setters
  // only validate their argument.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() runs, and build() rejects a null value with
     * IllegalStateException through checkBuilderRequirement.
     */
    public ApplicationContextModule applicationContextModule;

    public Builder() {
    }

    /**
     * The module is checked for null but not stored, and nothing in this graph reads an AppModule
     * instance, so calling this or skipping it gives the same component.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * As with appModule, a null argument throws and a non-null one is dropped.
     */
    @Deprecated
    public Builder hiltWrapperModule(FragmentContextFixHost hiltWrapperModule) {
      Preconditions.checkNotNull(hiltWrapperModule);
      return this;
    }

    /**
     * Stores the module that every context and application lookup in SingletonCImpl reads from. A
     * null argument throws right away rather than later at build().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails fast if applicationContextModule was never set, then builds the root, whose
     * constructor fills all ten singleton providers before it returns.
     */
    public ComponentModules.SingletonComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Builds the retained component that sits between the root and the activity-level components.
  public static final class ActivityRetainedCBuilder implements ComponentModules.ActivityRetainedComponent.ActivityRetainedComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * The holder is checked for null but not kept; ActivityRetainedCImpl is built from the root
     * alone.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder) {
      Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Each call returns a new ActivityRetainedCImpl, so the lifecycle provider it owns belongs to
     * that instance and is not shared with other retained components.
     */
    @Override
    public ComponentModules.ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Built from a retained component. build() fails with IllegalStateException unless activity()
  // ran first.
  public static final class ActivityCBuilder implements ComponentModules.ActivityComponent.ActivityComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    /**
     * The retained parent is passed down so every activity built here shares its cached lifecycle.
     */
    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ComponentModules.ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a view-model component. Both setters must run before build(), in either order, because
  // each value is checked on its own.
  public static final class ViewModelCBuilder implements ComponentModules.ViewModelComponent.ViewModelComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by savedStateHandle(); null until then.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ComponentModules.ViewModelComponent build() {
      // The checks run in this order, so when both values are missing the exception names
      // SavedStateHandle, not ViewModelLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a view-level component under an activity. It carries all three ancestors, so views
  // reach the same root and retained instances as their activity.
  public static final class ViewCBuilder implements ComponentModules.ViewComponent.ViewComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Set by view(); build() throws IllegalStateException while it is still null.
     */
    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ComponentModules.ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Like ViewCBuilder but one level deeper: it also holds the fragment component, for views
  // created inside a fragment.
  public static final class ViewWithFragmentCBuilder implements ComponentModules.ViewWithFragmentComponent.ViewWithFragmentComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public ComponentModules.ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds a fragment component under an activity. build() throws IllegalStateException if
  // fragment() was not called first.
  public static final class FragmentCBuilder implements ComponentModules.FragmentComponent.FragmentComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ComponentModules.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Service components hang directly off the root, so this builder takes no retained or activity
  // component, and services can reach only singleton-level values.
  public static final class ServiceCBuilder implements ComponentModules.ServiceComponent.ServiceComponentBuilder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Required by build(); a null value there throws IllegalStateException.
     */
    public Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ComponentModules.ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Holds its four ancestors and a reference to itself, and exposes no bindings of its own.
  public static final class ViewWithFragmentCImpl extends ComponentModules.ViewWithFragmentComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Root of the graph. It holds the application context module and ten cached providers, and every
  // child component keeps a reference back here to read them.
  public static final class SingletonCImpl extends ComponentModules.SingletonComponent {
    /**
     * Alias for this. Builders and SwitchingProvider instances receive it so they can call back
     * into the root.
     */
    public final SingletonCImpl singletonCImpl = this;

    /**
     * Source of the Context and Application passed to every factory at this level and to every
     * view-model constructor.
     */
    public final ApplicationContextModule applicationContextModule;

    /**
     * Each Provider field here is assigned once in initialize and wraps a SwitchingProvider in
     * DoubleCheck, so the first get() creates the value and later calls return that same instance.
     */
    public Provider<MyApp> myAppProvider;

    /**
     * Caches the NetworkService (id 3). UserService, FileService, GroupService and
     * JanusCallNetworkService are all built from this one instance.
     */
    public Provider<NetworkService> networkServiceProvider;

    public Provider<FileService> fileServiceProvider;

    /**
     * Caches the CallNetworkServiceHelper (id 1), built from the Janus call network service and
     * the user service.
     */
    public Provider<CallNetworkServiceHelper> chatRepositoryProvider;

    /**
     * Caches the CallSettingsStore (id 0), built from the application context.
     * SettingsMenuActivity and JanusCallService both receive this same instance.
     */
    public Provider<CallSettingsStore> userRepositoryProvider;

    /**
     * Caches the PreferenceStorage (id 4), the only input NetworkService is built from.
     */
    public Provider<PreferenceStorage> messageRepositoryProvider;

    public Provider<UserService> userServiceProvider;

    public Provider<GroupService> groupServiceProvider;

    /**
     * Caches the JanusCallNetworkService (id 2). JanusCallService reaches it through the helper,
     * and PelsaTiaViewModel receives it directly.
     */
    public Provider<JanusCallNetworkService> janusCallNetworkServiceProvider;

    /**
     * Caches the BackupStore (id 9), built by LocalStorageFactory from the application context.
     */
    public Provider<BackupStore> conversationRepositoryProvider;

    /**
     * initialize must run here, before the constructor returns. Builders and injection methods
     * call get() on these fields and would hit null otherwise.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Unscoped: each call goes to DispatcherHelperFactory with the application context, and
     * nothing is cached here.
     */
    public final DispatcherHelper provideDispatcherHelper() {
      return DispatcherHelperFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Unscoped like provideDispatcherHelper; VRCallViewModel receives the result of a separate
     * call on each injection.
     */
    public final FileHelper provideCoroutineHelper() {
      return FileHelperFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Assignment order does not matter, because a SwitchingProvider reads the other provider
     * fields only when its get() runs, and no get() runs during initialize. For example,
     * chatRepositoryProvider is assigned after janusCallNetworkServiceProvider and
     * userServiceProvider, but would work the same if it came first.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CallSettingsStore>(singletonCImpl, 0));
      this.messageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceStorage>(singletonCImpl, 4));
      this.networkServiceProvider = DoubleCheck.provider(new SwitchingProvider<NetworkService>(singletonCImpl, 3));
      this.janusCallNetworkServiceProvider = DoubleCheck.provider(new SwitchingProvider<JanusCallNetworkService>(singletonCImpl, 2));
      this.userServiceProvider = DoubleCheck.provider(new SwitchingProvider<UserService>(singletonCImpl, 5));
      this.chatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CallNetworkServiceHelper>(singletonCImpl, 1));
      this.fileServiceProvider = DoubleCheck.provider(new SwitchingProvider<FileService>(singletonCImpl, 6));
      this.myAppProvider = DoubleCheck.provider(new SwitchingProvider<MyApp>(singletonCImpl, 7));
      this.groupServiceProvider = DoubleCheck.provider(new SwitchingProvider<GroupService>(singletonCImpl, 8));
      this.conversationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BackupStore>(singletonCImpl, 9));
    }

    /**
     * Calls ProximityManagerFactory with the application context every time, with no caching.
     */
    public final ProximityManager provideCallHelper() {
      return ProximityManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Calls CallNotificationIntentsFactory with the application context every time, with no
     * caching.
     */
    public final CallNotificationIntents provideCallRepository() {
      return CallNotificationIntentsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Returns a new builder on each call. The service component it builds sees only this root.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    @Override
    public void inject(MyApp myApp) {
    }

    /**
     * Returns an empty set; no binding in this graph adds to it.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Returns a fresh builder on each call, and each build() on it makes a separate retained
     * component.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Calls CallNotificationManagerFactory anew on every call.
     */
    public final CallNotificationManager provideSessionHelper() {
      return CallNotificationManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Reuses the cached MyApp from myAppProvider, but ConfigRepositoryFactory runs again on every
     * call, so the ConfigRepository itself is not cached.
     */
    public final ConfigRepository provideMyAppHelper() {
      return ConfigRepositoryFactory.provide(myAppProvider.get());
    }

    /**
     * Calls ContactSyncHelperFactory with the application context every time.
     */
    public final ContactSyncHelper providePreferenceHelper() {
      return ContactSyncHelperFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Calls ConversationPreferenceRepositoryFactory with the application context every time.
     */
    public final ConversationPreferenceRepository provideNetworkHelper() {
      return ConversationPreferenceRepositoryFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * One class serves all ten root bindings, and the id picks which factory get() calls. Each
     * instance is wrapped in DoubleCheck in initialize, so each case runs at most once per root.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      /**
       * Valid range is 0 to 9. Any other value makes get() throw AssertionError.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies resolve through the other cached providers. Tracing id 1: it gets
        // janusCallNetworkServiceProvider (id 2), which gets networkServiceProvider (id 3), which
        // gets messageRepositoryProvider (id 4), built from the context. It then gets
        // userServiceProvider (id 5), which reuses the now-cached NetworkService rather than
        // building a second one.
        switch (id) {
          case 0: // CallSettingsStore
          // Cases 0, 4, 7 and 9 need only the application context, so every chain of gets ends in
          // one of them.
          return (T) CallSettingsStoreFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // CallNetworkServiceHelper
          return (T) CallSessionFactory.provide(singletonCImpl.janusCallNetworkServiceProvider.get(), singletonCImpl.userServiceProvider.get());

          case 2: // JanusCallNetworkService
          return (T) JanusCallNetworkServiceFactory.provide(singletonCImpl.networkServiceProvider.get());

          case 3: // NetworkService
          // NetworkService depends on PreferenceStorage, so the first request for any
          // network-backed service also creates the PreferenceStorage.
          return (T) NetworkServiceFactory.provide(singletonCImpl.messageRepositoryProvider.get());

          case 4: // PreferenceStorage
          return (T) LocalSettingsFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // UserService
          // Cases 5, 6 and 8 take the shared NetworkService, so they never build their own.
          return (T) UserServiceFactory.provide(singletonCImpl.networkServiceProvider.get());

          case 6: // FileService
          return (T) FileServiceFactory.provide(singletonCImpl.networkServiceProvider.get());

          case 7: // MyApp
          return (T) MyAppFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // GroupService
          return (T) GroupServiceFactory.provide(singletonCImpl.networkServiceProvider.get());

          case 9: // BackupStore
          return (T) LocalStorageFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only if a SwitchingProvider is created with an id outside 0 to 9.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Injection target for services. It keeps only the root, since services sit directly under it.
  public static final class ServiceCImpl extends ComponentModules.ServiceComponent {
    public final SingletonCImpl singletonCImpl;

    public final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectBaseService(BaseService baseService) {
    }

    @Override
    public void injectConversationService(ConversationService conversationService) {
    }

    /**
     * Delegates to injectJanusCallService and discards the returned instance.
     */
    @Override
    public void inject(JanusCallService janusCallService) {
      injectJanusCallService(janusCallService);
    }

    /**
     * Mixes cached and uncached values. callNetworkServiceHelper, storage, groupService and
     * callSettingStorage are the shared singletons. vrExtension, proximityManager and
     * callNotificationManager come from a fresh factory call on each injection.
     */
    @CanIgnoreReturnValue
    public final JanusCallService injectJanusCallService(JanusCallService instance) {
      // Getting this first can build NetworkService and its PreferenceStorage as a side effect, so
      // the groupService get below reuses that NetworkService.
      instance.callNetworkServiceHelper = singletonCImpl.chatRepositoryProvider.get();
      instance.vrExtension = singletonCImpl.provideCallRepository();
      instance.storage = singletonCImpl.conversationRepositoryProvider.get();
      instance.proximityManager = singletonCImpl.provideCallHelper();
      instance.groupService = singletonCImpl.groupServiceProvider.get();
      instance.callSettingStorage = singletonCImpl.userRepositoryProvider.get();
      instance.callNotificationManager = singletonCImpl.provideSessionHelper();
      return instance;
    }
  }

  // Fragment-level component. It adds only a view builder and forwards view-model factory lookups
  // to its activity.
  public static final class FragmentCImpl extends ComponentModules.FragmentComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    public FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectCallUserChooserBottomSheet(CallUserChooserFragment callUserChooserBottomSheet) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Delegating means a fragment and its activity resolve view models against the same key set
     * and the same root and retained components, though each call still builds a new factory
     * object.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  // View-level component holding its three ancestors; it has no bindings of its own.
  public static final class ViewCImpl extends ComponentModules.ViewComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component. It creates fragment, view and view-model builders tied to the same
  // root and retained component, and performs activity field injection.
  public static final class ActivityCImpl extends ComponentModules.ActivityComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    /**
     * Of the activity injection methods here, this is the only one that sets any field, and it
     * sets the cached CallSettingsStore.
     */
    @Override
    public void injectSettingsMenuActivity(SettingsMenuActivity settingsMenuActivity) {
      injectSettingsMenuActivity2(settingsMenuActivity);
    }

    @Override
    public void injectNewChatActivity(NewChatActivity newChatActivity) {
    }

    @Override
    public void injectVRCallActivity(VRCallActivity injectingActivity) {
    }

    @Override
    public void injectBlenzyActivity(BlenzyActivity injectingActivity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * View-model components are children of the retained component, not of the activity, so this
     * builder gets no ActivityCImpl.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the allowed key set with a fresh ViewModelCBuilder, and creates both anew on each
      // call.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Six entries, from five providedKey() calls and ViewModelKeySetProvider.provide().
      // ImmutableSet.of drops duplicates, so the set holds fewer than six if any two return the
      // same string.
      return ImmutableSet.<String>of(BaseAndroidViewModelKeySet.providedKey(), CallUserChooserViewModelKeySet.providedKey(), NewChatViewModelKeySet.providedKey(), UserViewModelKeySet.providedKey(), ViewModelKeySetProvider.provide(), PelsaTiaViewModelKeySet.providedKey());
    }

    /**
     * The field is written after the activity is constructed, so the activity cannot rely on
     * callSettingStorage before injection runs.
     */
    @CanIgnoreReturnValue
    public final SettingsMenuActivity injectSettingsMenuActivity2(SettingsMenuActivity instance) {
      instance.callSettingStorage = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }
  }

  // Created per view-model component. Its providers build each view model from the Application
  // and, for some, fill fields from root-level bindings.
  public static final class ViewModelCImpl extends ComponentModules.ViewModelComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * These providers are plain SwitchingProviders without DoubleCheck, so every get() constructs
     * a new view model.
     */
    public Provider<BaseAndroidViewModel> baseAndroidViewModelProvider;

    public Provider<CallUserChooserViewModel> callUserChooserViewModelProvider;

    public Provider<NewChatViewModel> newChatViewModelProvider;

    public Provider<UserViewModel> userViewModelProvider;

    public Provider<VRCallViewModel> vRCallViewModelProvider;

    public Provider<PelsaTiaViewModel> pelsaTiaViewModelProvider;

    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Both parameters are received but not stored, and no view model here is built from them.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.baseAndroidViewModelProvider = new SwitchingProvider<BaseAndroidViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.callUserChooserViewModelProvider = new SwitchingProvider<CallUserChooserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.newChatViewModelProvider = new SwitchingProvider<NewChatViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.userViewModelProvider = new SwitchingProvider<UserViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.vRCallViewModelProvider = new SwitchingProvider<VRCallViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.pelsaTiaViewModelProvider = new SwitchingProvider<PelsaTiaViewModel>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
    }

    /**
     * Keys are fully qualified class names written as string literals, so they do not change if a
     * class is renamed. ImmutableMap.Builder.build() throws IllegalArgumentException if two keys
     * are equal.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(6).put("com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel", ((Provider) baseAndroidViewModelProvider)).put("com.selmetro.signalmessenger.ui.viewmodels.CallUserChooserViewModel", ((Provider) callUserChooserViewModelProvider)).put("com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel", ((Provider) newChatViewModelProvider)).put("com.selmetro.signalmessenger.ui.viewmodels.UserViewModel", ((Provider) userViewModelProvider)).put("com.selmetro.signalmessenger.call.viewModel.VRCallViewModel", ((Provider) vRCallViewModelProvider)).put("com.selmetro.signalmessenger.ui.viewmodels.PelsaTiaViewModel", ((Provider) pelsaTiaViewModelProvider)).build();
    }

    /** No view model here takes assisted parameters. */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Runs after the constructor, so callNetworkServiceHelper is still unset while the constructor
     * executes.
     */
    @CanIgnoreReturnValue
    public final CallUserChooserViewModel injectCallUserChooserViewModel(
        CallUserChooserViewModel instance) {
      instance.callNetworkServiceHelper = singletonCImpl.chatRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final NewChatViewModel injectNewChatViewModel(NewChatViewModel instance) {
      instance.callNetworkServiceHelper = singletonCImpl.chatRepositoryProvider.get();
      return instance;
    }

    /**
     * Mixes cached and per-call values. fileService, groupService, userNetworkService and
     * userService come from root caches, so userNetworkService and userService are the same
     * UserService instance. fileHelper, ffmpegHelper, configRepository and the two repositories
     * come from fresh calls.
     */
    @CanIgnoreReturnValue
    public final VRCallViewModel injectVRCallViewModel(VRCallViewModel instance) {
      instance.fileService = singletonCImpl.fileServiceProvider.get();
      instance.fileHelper = singletonCImpl.provideCoroutineHelper();
      instance.ffmpegHelper = singletonCImpl.provideDispatcherHelper();
      instance.configRepository = singletonCImpl.provideMyAppHelper();
      instance.client = ExecutorServiceFactory.createService();
      instance.okHttpClient = ExecutorServiceFactory.createService();
      instance.groupService = singletonCImpl.groupServiceProvider.get();
      instance.contactRepository = singletonCImpl.providePreferenceHelper();
      instance.userNetworkService = singletonCImpl.userServiceProvider.get();
      instance.crashlyticsInstance = SingletonServiceFactory.createService();
      instance.conversationThreadRepository = singletonCImpl.provideNetworkHelper();
      instance.userService = singletonCImpl.userServiceProvider.get();
      return instance;
    }

    /**
     * Receives the cached JanusCallNetworkService, which shares its NetworkService with the other
     * root services.
     */
    @CanIgnoreReturnValue
    public final PelsaTiaViewModel injectPelsaTiaViewModel(PelsaTiaViewModel instance) {
      instance.callNetworkService = singletonCImpl.janusCallNetworkServiceProvider.get();
      return instance;
    }

    /**
     * Dispatches on ids 0 to 5 to build one view model each, matching the order the providers are
     * assigned in initialize.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; any value outside 0 to 5 makes get() throw.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case passes the Application from the context module to the constructor. Cases 1, 2,
        // 4 and 5 then run the matching inject method on the new instance, while 0 and 3 return it
        // as is.
        switch (id) {
          case 0: // BaseAndroidViewModel
          return (T) new BaseAndroidViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 1: // CallUserChooserViewModel
          return (T) viewModelCImpl.injectCallUserChooserViewModel(new CallUserChooserViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)));

          case 2: // NewChatViewModel
          return (T) viewModelCImpl.injectNewChatViewModel(new NewChatViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)));

          case 3: // UserViewModel
          return (T) new UserViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 4: // VRCallViewModel
          return (T) viewModelCImpl.injectVRCallViewModel(new VRCallViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)));

          case 5: // PelsaTiaViewModel
          return (T) viewModelCImpl.injectPelsaTiaViewModel(new PelsaTiaViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule)));

          // Reachable only with an id outside 0 to 5.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component between the root and the activity components. It owns one cached
  // ActivityRetainedLifecycle, shared by every activity component built from it.
  public static final class ActivityRetainedCImpl extends ComponentModules.ActivityRetainedComponent {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so the lifecycle is created once per retained
     * component.
     */
    public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // The provider is set before any builder from this component can be handed out, so
      // getActivityRetainedLifecycle never sees null.
      initialize();

    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Repeated calls on the same retained component return the same lifecycle object.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case switch: id 0 is the lifecycle, and any other id throws AssertionError.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
