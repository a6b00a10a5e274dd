/*
 * Declares the Dagger graph behind Hilt's standard Android components: one root Component
 * annotated Singleton and seven scoped subcomponents for retained activity state, activities, view
 * models, fragments, views, fragment-hosted views and services. Each subcomponent nests a builder
 * that extends Hilt's matching builder type. A one-method builder module binds the generated
 * builder to that Hilt type and names the subcomponent as a child, so any parent that lists the
 * module can create it. Most builders reach Hilt's component managers through builder entry-point
 * interfaces the parent implements. Components also implement the app's injector interfaces, so
 * Dagger must satisfy what those declare from the component's bindings and its ancestors'.
 */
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
import app.di.providers.AppModule;
import app.screens.HomeActivityInjector;
import app.screens.BaseActivityInjector;
import app.screens.NewChatActivityInjector;
import app.screens.SettingsMenuActivityInjector;
import app.screens.BlenzyActivityInjector;
import app.base.BaseServiceInjector;
import app.base.ConversationServiceInjector;
import app.calling.VRCallViewModelModules;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * The module lists form a tree. SingletonComponent installs the ActivityRetained and
 * Service builder modules. ActivityRetainedComponent installs the Activity and
 * ViewModel ones, ActivityComponent the Fragment and View ones, and FragmentComponent the
 * ViewWithFragment one.
 */
public final class ComponentModules {

    /**
     * This component is reached through ActivityRetainedComponent, which installs
     * ActivityComponentBuilderModule.
     */
    @dagger.Subcomponent(modules = {ActivityModule.class, dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class, dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
            FragmentComponentBuilderModule.class, ViewComponentBuilderModule.class})
    @dagger.hilt.android.scopes.ActivityScoped
    public static abstract class ActivityComponent
            implements VRCallActivityInjector, BaseActivityInjector, HomeActivityInjector, BlenzyActivityInjector, NewChatActivityInjector,
            SettingsMenuActivityInjector, dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

        // Declares no methods of its own and inherits them all from Hilt's
        // ActivityComponentBuilder. Hilt's activity component manager gets it through the
        // ActivityComponentBuilderEntryPoint that ActivityRetainedComponent implements.
        @dagger.Subcomponent.Builder
        public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        }
    }

    /**
     * Each view-model HiltModule puts its KeyModule here and its BindsModule on ViewModelComponent,
     * so a new view model needs an entry in both lists.
     */
    @dagger.Subcomponent(modules = {BaseAndroidViewModelHiltModule.BaseAndroidViewModelKeyModule.class, CallUserChooserViewModelHiltModule.CallUserChooserViewModelKeyModule.class,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, ActivityComponentBuilderModule.class,
            ViewModelComponentBuilderModule.class, NewChatViewModelHiltModule.NewChatViewModelKeyModule.class,
            UserViewModelHiltModule.UserViewModelKeyModule.class, VRCallViewModelModules.ViewModelKeyProvider.class,
            PelsaTiaViewModelHiltModule.PelsaTiaViewModelKeyModule.class})
    @dagger.hilt.android.scopes.ActivityRetainedScoped
    public static abstract class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
            dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {

        // The root exposes this builder to Hilt's retained-component manager through the retained
        // builder entry point that SingletonComponent implements.
        @dagger.Subcomponent.Builder
        public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        }
    }

    /**
     * ViewWithFragmentComponent and ViewComponent both carry ViewScoped; every other component
     * here carries a different scope.
     */
    @dagger.Subcomponent
    @dagger.hilt.android.scopes.ViewScoped
    public static abstract class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {

        /**
         * FragmentComponent exposes this builder through
         * ViewWithFragmentComponentBuilderEntryPoint, so a fragment-hosted view's component is
         * always created from a fragment's component.
         */
        @dagger.Subcomponent.Builder
        public interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * The three service injectors are implemented here.
     */
    @dagger.Subcomponent
    @dagger.hilt.android.scopes.ServiceScoped
    public static abstract class ServiceComponent
            implements JanusCallServiceInjector, BaseServiceInjector, ConversationServiceInjector, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {

        /**
         * SingletonComponent implements ServiceComponentBuilderEntryPoint, so services build their
         * component straight from the root and see no activity, fragment or view-model bindings.
         */
        @dagger.Subcomponent.Builder
        public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        }
    }

    /**
     * Each builder module binds a nested builder interface to its Hilt builder supertype, and its
     * subcomponents attribute names the same component. Only FragmentComponent lists this module.
     */
    @dagger.Module(subcomponents = ViewWithFragmentComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ViewWithFragmentComponentBuilderModule {

        /**
         * The method has no body; Dagger only checks that the parameter type is assignable to the
         * return type, so changing the nested builder's supertype breaks compilation here.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder builder);
    }

    /**
     * Its only module is the fragment-hosted view builder module, so every binding it resolves for
     * CallUserChooserInjector comes from ActivityComponent or an ancestor, and FragmentScoped
     * bindings live as long as one instance of this component.
     */
    @dagger.Subcomponent(modules = ViewWithFragmentComponentBuilderModule.class)
    @dagger.hilt.android.scopes.FragmentScoped
    public static abstract class FragmentComponent implements CallUserChooserInjector, dagger.hilt.android.components.FragmentComponent,
            dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

        /**
         * ActivityComponent implements FragmentComponentBuilderEntryPoint, which is how Hilt's
         * fragment component manager obtains this builder from a fragment's host activity
         * component.
         */
        @dagger.Subcomponent.Builder
        public interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        }
    }

    /**
     * Because ActivityComponent lists this module, a fragment component can read activity-scoped
     * bindings from its parent.
     */
    @dagger.Module(subcomponents = FragmentComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface FragmentComponentBuilderModule {

        /**
         * Requests for Hilt's FragmentComponentBuilder type receive the Dagger-generated
         * implementation of the nested builder.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.FragmentComponentBuilder bindFragmentComponentBuilder(FragmentComponent.FragmentComponentBuilder builder);
    }

    /**
     * Its parent is ActivityComponent, not FragmentComponent, so fragment-scoped bindings are out
     * of reach here; it installs no modules and resolves everything from its ancestors.
     */
    @dagger.Subcomponent
    @dagger.hilt.android.scopes.ViewScoped
    public static abstract class ViewComponent implements dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {

        /**
         * Hilt's view component manager reaches this builder through the
         * ViewComponentBuilderEntryPoint that ActivityComponent implements.
         */
        @dagger.Subcomponent.Builder
        public interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
        }
    }

    /**
     * Being listed by ActivityComponent makes each view component a child of one activity
     * component.
     */
    @dagger.Module(subcomponents = ViewComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ViewComponentBuilderModule {

        /**
         * No implementation is written by hand; Dagger supplies the generated ViewComponentBuilder
         * wherever Hilt's builder type is requested.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ViewComponentBuilder bindViewComponentBuilder(ViewComponent.ViewComponentBuilder builder);
    }

    /**
     * Listed only by the root, so service components sit directly under SingletonComponent.
     */
    @dagger.Module(subcomponents = ServiceComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ServiceComponentBuilderModule {

        /**
         * The return type must stay Hilt's ServiceComponentBuilder for the entry point on
         * SingletonComponent to resolve.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ServiceComponentBuilder bindServiceComponentBuilder(ServiceComponent.ServiceComponentBuilder builder);
    }

    /**
     * Six view-model binding modules here pair one-to-one with six key modules on
     * ActivityRetainedComponent, with the VRCall pair coming from VRCallViewModelModules instead
     * of a HiltModule class. ViewModelFactoriesEntryPoint exposes this component's view-model
     * providers to HiltViewModelFactory.
     */
    @dagger.Subcomponent(modules = {BaseAndroidViewModelHiltModule.BaseAndroidViewModelBindingModule.class, CallUserChooserViewModelHiltModule.CallUserChooserViewModelBindingModule.class,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class, NewChatViewModelHiltModule.NewChatViewModelBindingModule.class,
            UserViewModelHiltModule.UserViewModelBindingModule.class, VRCallViewModelModules.ViewModelBindingModule.class,
            PelsaTiaViewModelHiltModule.PelsaTiaViewModelBindingModule.class})
    @dagger.hilt.android.scopes.ViewModelScoped
    public static abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
            dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {

        // ActivityRetainedComponent implements no entry point for this builder; it is reached as a
        // binding of Hilt's ViewModelComponentBuilder type, which ActivityRetainedComponent and
        // its descendants can inject.
        @dagger.Subcomponent.Builder
        public interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        }
    }

    /**
     * Because the parent is ActivityRetainedComponent, view-model components see retained-scoped
     * and singleton bindings but nothing scoped to an activity, fragment or view.
     */
    @dagger.Module(subcomponents = ViewModelComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ViewModelComponentBuilderModule {

        /**
         * Dagger satisfies requests for Hilt's ViewModelComponentBuilder with the generated nested
         * builder through this binding.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder bindViewModelComponentBuilder(ViewModelComponent.ViewModelComponentBuilder builder);
    }

    /**
     * Listing it on the root makes each retained component a direct child of SingletonComponent,
     * so retained-scoped bindings can depend on singletons.
     */
    @dagger.Module(subcomponents = ActivityRetainedComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ActivityRetainedComponentBuilderModule {

        /**
         * The binding lets the root's retained builder entry point return Hilt's
         * ActivityRetainedComponentBuilder type.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
    }

    /**
     * Through this module ActivityComponent becomes a child of ActivityRetainedComponent, so
     * activity bindings can read retained-scoped bindings, including the view-model keys.
     */
    @dagger.Module(subcomponents = ActivityComponent.class)
    @dagger.hilt.migration.DisableInstallInCheck
    public interface ActivityComponentBuilderModule {

        /**
         * Dagger provides the generated ActivityComponentBuilder for this binding; the method body
         * is never written or called directly.
         */
        @dagger.Binds
        dagger.hilt.android.internal.builders.ActivityComponentBuilder bindActivityComponentBuilder(ActivityComponent.ActivityComponentBuilder builder);
    }

    /**
     * This is the root: no module here names it in subcomponents, it alone implements
     * ApplicationInjector, and it is the only component annotated with Component instead of
     * Subcomponent.
     */
    @dagger.Component(modules = {AppModule.class, dagger.hilt.android.internal.modules.ApplicationContextModule.class, dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, ActivityRetainedComponentBuilderModule.class,
            ServiceComponentBuilderModule.class})
    @javax.inject.Singleton
    public static abstract class SingletonComponent
            implements ApplicationInjector, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, dagger.hilt.internal.GeneratedComponent {

    }
}
