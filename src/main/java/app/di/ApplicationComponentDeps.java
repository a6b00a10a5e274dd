package app.di;

import app.hilt.wiring.ActivityComponentBuilderEntryHolder;
import app.hilt.wiring.ActivityContextHiltModule;
import app.hilt.wiring.ActivityRetainedLifecycleHiltModule;
import app.hilt.wiring.ActivityViewModelFactoriesEntryHolder;
import app.hilt.wiring.AppScreensToolbarWithAvatarBinding;
import app.hilt.wiring.BaseThreadViewModel;
import app.hilt.wiring.DefaultViewModelFactoriesHiltModule;
import app.hilt.wiring.FragmentComponentBuilderEntryHolder;
import app.hilt.wiring.FragmentGetContextFixEntryHolder;
import app.hilt.wiring.FragmentGetContextFixHiltModule;
import app.hilt.wiring.FragmentViewModelFactoriesEntryHolder;
import app.hilt.wiring.HiltViewModelFactoryHiltModule;
import app.hilt.wiring.NewChatViewModelBindsHolder;
import app.hilt.wiring.SavedStateHandleHiltModule;
import app.hilt.wiring.ServiceComponentBuilderEntryHolder;
import app.hilt.wiring.SettingsMenuBinding;
import app.hilt.wiring.ViewComponentBuilderEntryHolder;
import app.hilt.wiring.ViewModelFactoriesEntryHolder;
import app.hilt.wiring.ViewWithFragmentBuilderEntryHolder;
import app.hilt.wiring.PelsaTiaViewModelKeyHolder;

/**
 * The class has no members; only this annotation carries data. rootDeps names one class,
 * defineComponentDeps names the fifteen f50 classes a_2 to o_2, and aggregatedDeps names the
 * wiring holders. Entries written by simple name come from the imports above and live in
 * app.hilt.wiring like the fully qualified ones, so both forms point into the same package. Each
 * class appears once. The view-model holders come in Binds and Key pairs for BaseAndroidViewModel,
 * CallUserChooserViewModel, NewChatViewModel, UserViewModel, PelsaTiaViewModel and VRCallViewModel.
 * These pairs match the BindsModule and KeyModule halves installed in ComponentModules, so add or
 * remove both members of a pair together.
 */
@y40.a_2(rootDeps = w40.a_2.class,
               defineComponentDeps = {
                       f50.a_2.class
        ,
                       f50.b_2.class
        ,
                       f50.c_2.class
        ,
                       f50.d_2.class
        ,
                       f50.e_2.class
        ,
                       f50.f_2.class
        ,
                       f50.g_2.class
        ,
                       f50.h_2.class
        ,
                       f50.i_2.class
        ,
                       f50.j_2.class
        ,
                       f50.k_2.class
        ,
                       f50.l_2.class
        ,
                       f50.m_2.class
        ,
                       f50.n_2.class
        ,
                       f50.o_2.class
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
                       SettingsMenuBinding.class
        ,
                       FragmentGetContextFixHiltModule.class
        ,
                       FragmentGetContextFixEntryHolder.class
        ,
                       ActivityViewModelFactoriesEntryHolder.class
        ,
                       FragmentViewModelFactoriesEntryHolder.class
        ,
                       ViewModelFactoriesEntryHolder.class
        ,
                       DefaultViewModelFactoriesHiltModule.class
        ,
                       HiltViewModelFactoryHiltModule.class
        ,
                       ActivityComponentBuilderEntryHolder.class
        ,
                       FragmentComponentBuilderEntryHolder.class
        ,
                       BaseThreadViewModel.class
        ,
                       ServiceComponentBuilderEntryHolder.class
        ,
                       ActivityRetainedLifecycleHiltModule.class
        ,
                       SavedStateHandleHiltModule.class
        ,
                       ViewComponentBuilderEntryHolder.class
        ,
                       ViewWithFragmentBuilderEntryHolder.class
        ,
                       AppScreensToolbarWithAvatarBinding.class
        ,
                       ActivityContextHiltModule.class
        })
public final class ApplicationComponentDeps {}
