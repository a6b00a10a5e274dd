package app.calls;

import app.auth.BackupStore;
import app.call.ProximityManager;
import app.call.session.CallNotificationIntents;
import app.call.session.CallSettingsStore;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;
import com.selmetro.signalmessenger.netutils.interfaces.GroupService;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.r_2;
import za0.c_2;

@dagger.internal.e_2
@r_2
public final class JanusCallServiceMembersInjector implements c40.g_2<JanusCallService> {
    public final c_2<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

    public final c_2<CallNotificationIntents> vrExtensionProvider;

    public final c_2<BackupStore> storageProvider;

    public final c_2<ProximityManager> proximityManagerProvider;

    public final c_2<GroupService> groupServiceProvider;

    public final c_2<CallSettingsStore> callSettingStorageProvider;

    public final c_2<CallNotificationManager> callNotificationManagerProvider;

    public JanusCallServiceMembersInjector(
            c_2<CallNetworkServiceHelper> callNetworkServiceHelperProvider,
            c_2<CallNotificationIntents> vrExtensionProvider,
            c_2<BackupStore> storageProvider,
            c_2<ProximityManager> proximityManagerProvider,
            c_2<GroupService> groupServiceProvider,
            c_2<CallSettingsStore> callSettingStorageProvider,
            c_2<CallNotificationManager> callNotificationManagerProvider
    ) {
        this.callNetworkServiceHelperProvider = callNetworkServiceHelperProvider;
        this.vrExtensionProvider = vrExtensionProvider;
        this.storageProvider = storageProvider;
        this.proximityManagerProvider = proximityManagerProvider;
        this.groupServiceProvider = groupServiceProvider;
        this.callSettingStorageProvider = callSettingStorageProvider;
        this.callNotificationManagerProvider = callNotificationManagerProvider;
    }

    /**
     * Equivalent to the constructor. Each provider is generic over its own field type, so swapping
     * two arguments fails to compile.
     */
    public static c40.g_2<JanusCallService> create(
            c_2<CallNetworkServiceHelper> callNetworkServiceHelperProvider,
            c_2<CallNotificationIntents> vrExtensionProvider,
            c_2<BackupStore> storageProvider,
            c_2<ProximityManager> proximityManagerProvider,
            c_2<GroupService> groupServiceProvider,
            c_2<CallSettingsStore> callSettingStorageProvider,
            c_2<CallNotificationManager> callNotificationManagerProvider
    ) {
        return new JanusCallServiceMembersInjector(
                callNetworkServiceHelperProvider,
                vrExtensionProvider,
                storageProvider,
                proximityManagerProvider,
                groupServiceProvider,
                callSettingStorageProvider,
                callNotificationManagerProvider
        );
    }

    @Override
    public void injectMembers(JanusCallService instance) {
        // Each provider's get() is called once per call, in this fixed order. If one throws, the
        // fields after it stay unset.
        injectCallNetworkServiceHelper(instance, callNetworkServiceHelperProvider.get());
        injectVrExtension(instance, vrExtensionProvider.get());
        injectStorage(instance, storageProvider.get());
        injectProximityManager(instance, proximityManagerProvider.get());
        injectGroupService(instance, groupServiceProvider.get());
        injectCallSettingStorage(instance, callSettingStorageProvider.get());
        injectCallNotificationManager(instance, callNotificationManagerProvider.get());
    }

    /**
     * The annotation string names the exact target field. Keep it in step if that field is
     * renamed.
     */
    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.callNetworkServiceHelper")
    public static void injectCallNetworkServiceHelper(
            JanusCallService instance,
            CallNetworkServiceHelper callNetworkServiceHelper
    ) {
        // These static setters only assign. They do no null check, so a null value is stored as
        // given.
        instance.callNetworkServiceHelper = callNetworkServiceHelper;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.vrExtension")
    public static void injectVrExtension(JanusCallService instance, CallNotificationIntents vrExtension) {
        instance.vrExtension = vrExtension;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.storage")
    public static void injectStorage(JanusCallService instance, BackupStore storage) {
        instance.storage = storage;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.proximityManager")
    public static void injectProximityManager(
            JanusCallService instance,
            ProximityManager proximityManager
    ) {
        instance.proximityManager = proximityManager;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.groupService")
    public static void injectGroupService(JanusCallService instance, GroupService groupService) {
        instance.groupService = groupService;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.callSettingStorage")
    public static void injectCallSettingStorage(
            JanusCallService instance,
            CallSettingsStore callSettingStorage
    ) {
        instance.callSettingStorage = callSettingStorage;
    }

    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.callNotificationManager")
    public static void injectCallNotificationManager(
            JanusCallService instance,
            CallNotificationManager callNotificationManager
    ) {
        instance.callNotificationManager = callNotificationManager;
    }
}
