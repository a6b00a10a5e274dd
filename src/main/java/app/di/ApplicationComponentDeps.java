package app.di;

import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ActivityComponentManager_ActivityComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_modules_HiltWrapper_ActivityModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_ActivityEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_modules_ApplicationContextModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_DefaultViewModelFactories_ActivityModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_FragmentComponentManager_FragmentComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_flags_FragmentGetContextFix_FragmentGetContextFixEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_flags_HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_FragmentEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ViewModelModule;
import app.hilt.wiring.NewChatViewModelBindsHolder;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_HiltWrapper_SavedStateHandleModule;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ServiceComponentManager_ServiceComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ViewComponentManager_ViewComponentBuilderEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_lifecycle_HiltViewModelFactory_ViewModelFactoriesEntryPoint;
import hilt_aggregated_deps._dagger_hilt_android_internal_managers_ViewComponentManager_ViewWithFragmentComponentBuilderEntryPoint;
import app.hilt.wiring.PelsaTiaViewModelKeyHolder;

/**
 * The class has no members; only this annotation carries data. rootDeps names one class,
 * defineComponentDeps names fifteen Hilt definecomponent classes, and aggregatedDeps names the
 * wiring holders. Entries written by simple name come from the imports above and live in
 * app.hilt.wiring like the fully qualified ones, so both forms point into the same package. Each
 * class appears once. The view-model holders come in Binds and Key pairs for BaseAndroidViewModel,
 * CallUserChooserViewModel, NewChatViewModel, UserViewModel, PelsaTiaViewModel and VRCallViewModel.
 * These pairs match the BindsModule and KeyModule halves installed in ComponentModules, so add or
 * remove both members of a pair together.
 */
@dagger.hilt.internal.componenttreedeps.ComponentTreeDeps(rootDeps = dagger.hilt.internal.aggregatedroot.codegen._com_selmetro_signalmessenger_application_MyApp.class,
               defineComponentDeps = {
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class
        ,
                       dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent.class
        },
               aggregatedDeps = {
                       app.hilt.wiring.MyAppEntryPointHolder.class
        ,
                       app.hilt.wiring.JanusCallServiceEntryHolder.class
        ,
                       app.hilt.wiring.VRCallActivityEntryHolder.class
        ,
                       app.hilt.wiring.VRCallViewModelBindsHolder.class
        ,
                       app.hilt.wiring.VRCallViewModelKeyHolder.class
        ,
                       app.hilt.wiring.ActivityHiltModule.class
        ,
                       app.hilt.wiring.AppHiltModule.class
        ,
                       app.hilt.wiring.BaseServiceEntryHolder.class
        ,
                       app.hilt.wiring.ConversationServiceEntryHolder.class
        ,
                       app.hilt.wiring.BaseActivityEntryHolder.class
        ,
                       app.hilt.wiring.BlenzyActivityEntryHolder.class
        ,
                       app.hilt.wiring.ChatActivityEntryHolder.class
        ,
                       app.hilt.wiring.NewChatActivityEntryHolder.class
        ,
                       app.hilt.wiring.SettingsMenuActivityEntryHolder.class
        ,
                       app.hilt.wiring.CallUserChooserBottomSheetEntryHolder.class
        ,
                       app.hilt.wiring.BaseAndroidViewModelBindsHolder.class
        ,
                       app.hilt.wiring.BaseAndroidViewModelKeyHolder.class
        ,
                       app.hilt.wiring.CallUserChooserViewModelBindsHolder.class
        ,
                       app.hilt.wiring.CallUserChooserViewModelKeyHolder.class
        ,
                       NewChatViewModelBindsHolder.class
        ,
                       app.hilt.wiring.NewChatViewModelKeyHolder.class
        ,
                       app.hilt.wiring.UserViewModelBindsHolder.class
        ,
                       app.hilt.wiring.UserViewModelKeyHolder.class
        ,
                       app.hilt.wiring.PelsaTiaViewModelBindsHolder.class
        ,
                       PelsaTiaViewModelKeyHolder.class
        ,
                       _dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class
        ,
                       _dagger_hilt_android_flags_HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
        ,
                       _dagger_hilt_android_flags_FragmentGetContextFix_FragmentGetContextFixEntryPoint.class
        ,
                       _dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_ActivityEntryPoint.class
        ,
                       _dagger_hilt_android_internal_lifecycle_DefaultViewModelFactories_FragmentEntryPoint.class
        ,
                       _dagger_hilt_android_internal_lifecycle_HiltViewModelFactory_ViewModelFactoriesEntryPoint.class
        ,
                       _dagger_hilt_android_internal_lifecycle_HiltWrapper_DefaultViewModelFactories_ActivityModule.class
        ,
                       _dagger_hilt_android_internal_lifecycle_HiltWrapper_HiltViewModelFactory_ViewModelModule.class
        ,
                       _dagger_hilt_android_internal_managers_ActivityComponentManager_ActivityComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_managers_FragmentComponentManager_FragmentComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_managers_ServiceComponentManager_ServiceComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_managers_HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
        ,
                       _dagger_hilt_android_internal_managers_HiltWrapper_SavedStateHandleModule.class
        ,
                       _dagger_hilt_android_internal_managers_ViewComponentManager_ViewComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_managers_ViewComponentManager_ViewWithFragmentComponentBuilderEntryPoint.class
        ,
                       _dagger_hilt_android_internal_modules_ApplicationContextModule.class
        ,
                       _dagger_hilt_android_internal_modules_HiltWrapper_ActivityModule.class
        })
public final class ApplicationComponentDeps {}
