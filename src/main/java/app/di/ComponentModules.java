package app.di;

import app.call.VRCallActivityInjector;
import app.chooser.CallUserChooserInjector;
import app.conversation.BaseAndroidViewModelHiltModule;
import app.conversation.CallUserChooserViewModelHiltModule;
import app.conversation.NewChatViewModelHiltModule;
import app.conversation.UserViewModelHiltModule;
import app.conversation.PelsaTiaViewModelHiltModule;
import app.calls.JanusCallServiceInjector;
import app.module.ActivityModule;
import app.module.AppModule;
import app.screens.HomeActivityInjector;
import app.screens.LoadState;
import app.screens.NewChatActivityInjector;
import app.screens.SettingsMenuActivityInjector;
import app.screens.UserViewModel2;
import app.service.BaseServiceInjector;
import app.base.ConversationServiceInjector;
import app.vrcall.VRCallViewModelHiltModule;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * The module lists form a tree. SingletonComponent installs the ActivityRetained and
 * ViewWithFragment builder modules. ActivityRetainedComponent installs the Application and
 * Fragment ones, ApplicationComponent the Activity and View ones, and ActivityComponent the
 * Service one. The component names do not follow their place in this tree.
 */
public final class ComponentModules {

    /**
     * This component is reached through ActivityRetainedComponent, which installs
     * ApplicationComponentBuilderModule.
     */
    @c40.k_2(modules = {ActivityModule.class, n40.f_2.class, dagger.hilt.android.internal.lifecycle.f_2.class,
            ActivityComponentBuilderModule.class, ViewComponentBuilderModule.class})
    @r40.b_2
    public static abstract class ApplicationComponent
            implements VRCallActivityInjector, LoadState, HomeActivityInjector, UserViewModel2, NewChatActivityInjector,
            SettingsMenuActivityInjector, g40.a_2, dagger.hilt.android.internal.lifecycle.a_2.a_3,
            dagger.hilt.android.internal.lifecycle.g_2, dagger.hilt.android.internal.managers.g_2.a_2,
            ViewComponentManager.a_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ApplicationComponentBuilder extends j40.a_2 {
        }
    }

    /**
     * Each view-model HiltModule puts its KeyModule here and its BindsModule on FragmentComponent,
     * so a new view model needs an entry in both lists.
     */
    @c40.k_2(modules = {BaseAndroidViewModelHiltModule.KeyModule.class, CallUserChooserViewModelHiltModule.KeyModule.class,
            dagger.hilt.android.internal.managers.j_2.class, ApplicationComponentBuilderModule.class,
            FragmentComponentBuilderModule.class, NewChatViewModelHiltModule.KeyModule.class,
            UserViewModelHiltModule.KeyModule.class, VRCallViewModelHiltModule.KeyModule.class,
            PelsaTiaViewModelHiltModule.KeyModule.class})
    @r40.a_2
    public static abstract class ActivityRetainedComponent implements g40.b_2,
            dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.i_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ActivityRetainedComponentBuilder extends j40.b_2 {
        }
    }

    /**
     * ServiceComponent and ViewComponent share the r40.f_2 annotation; every other component here
     * carries a different r40 one.
     */
    @c40.k_2
    @r40.f_2
    public static abstract class ServiceComponent implements g40.g_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ServiceComponentBuilder extends j40.g_2 {
        }
    }

    /**
     * The three service injectors are implemented here, not on ServiceComponent.
     */
    @c40.k_2
    @r40.d_2
    public static abstract class ViewWithFragmentComponent
            implements JanusCallServiceInjector, BaseServiceInjector, ConversationServiceInjector, g40.d_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ViewWithFragmentComponentBuilder extends j40.d_2 {
        }
    }

    /**
     * Each builder module binds a nested builder interface to its j40 supertype, and its
     * subcomponents attribute names the same component. Only ActivityComponent lists this module.
     */
    @c40.h_2(subcomponents = ServiceComponent.class)
    @d50.b_2
    public interface ServiceComponentBuilderModule {

        @c40.a_2
        j40.g_2 bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
    }

    @c40.k_2(modules = ServiceComponentBuilderModule.class)
    @r40.c_2
    public static abstract class ActivityComponent implements CallUserChooserInjector, g40.c_2,
            dagger.hilt.android.internal.lifecycle.a_2.c_2, ViewComponentManager.b_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ActivityComponentBuilder extends j40.c_2 {
        }
    }

    @c40.h_2(subcomponents = ActivityComponent.class)
    @d50.b_2
    public interface ActivityComponentBuilderModule {

        @c40.a_2
        j40.c_2 bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
    }

    @c40.k_2
    @r40.f_2
    public static abstract class ViewComponent implements g40.e_2, u40.b_2 {

        @c40.k_2.a_2
        public interface ViewComponentBuilder extends j40.e_2 {
        }
    }

    @c40.h_2(subcomponents = ViewComponent.class)
    @d50.b_2
    public interface ViewComponentBuilderModule {

        @c40.a_2
        j40.e_2 bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
    }

    @c40.h_2(subcomponents = ViewWithFragmentComponent.class)
    @d50.b_2
    public interface ViewWithFragmentComponentBuilderModule {

        @c40.a_2
        j40.d_2 bindViewWithFragmentComponentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
    }

    @c40.k_2(modules = {BaseAndroidViewModelHiltModule.BindsModule.class, CallUserChooserViewModelHiltModule.BindsModule.class,
            dagger.hilt.android.internal.lifecycle.h_2.class, NewChatViewModelHiltModule.BindsModule.class,
            UserViewModelHiltModule.BindsModule.class, VRCallViewModelHiltModule.BindsModule.class,
            PelsaTiaViewModelHiltModule.BindsModule.class})
    @r40.e_2
    public static abstract class FragmentComponent implements g40.f_2,
            dagger.hilt.android.internal.lifecycle.d_2.c_2, u40.b_2 {

        @c40.k_2.a_2
        public interface FragmentComponentBuilder extends j40.f_2 {
        }
    }

    @c40.h_2(subcomponents = FragmentComponent.class)
    @d50.b_2
    public interface FragmentComponentBuilderModule {

        @c40.a_2
        j40.f_2 bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
    }

    @c40.h_2(subcomponents = ActivityRetainedComponent.class)
    @d50.b_2
    public interface ActivityRetainedComponentBuilderModule {

        @c40.a_2
        j40.b_2 bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    @c40.h_2(subcomponents = ApplicationComponent.class)
    @d50.b_2
    public interface ApplicationComponentBuilderModule {

        @c40.a_2
        j40.a_2 bindApplicationComponentBuilder(ApplicationComponent.ApplicationComponentBuilder builder);
    }

    /**
     * This is the root: no module here names it in subcomponents, it alone implements
     * ApplicationInjector, and it is the only component annotated with c40.d_2 instead of c40.k_2.
     */
    @c40.d_2(modules = {AppModule.class, n40.c_2.class, h40.b_2.class, ActivityRetainedComponentBuilderModule.class,
            ViewWithFragmentComponentBuilderModule.class})
    @za0.f_2
    public static abstract class SingletonComponent
            implements ApplicationInjector, h40.a_2.b_2, dagger.hilt.android.internal.managers.h_2,
            dagger.hilt.android.internal.managers.k_2.a_2, t40.a_2, u40.b_2 {

    }
}
