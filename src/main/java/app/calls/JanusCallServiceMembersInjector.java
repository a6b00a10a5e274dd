/*
 * Fills seven fields of a JanusCallService by assigning them directly. Each provider is stored at
 * construction, and injectMembers calls get() on every provider in a fixed order and passes each
 * result to the matching static setter. The static setters can also be called on their own to set
 * a single field without going through a provider. Each InjectedFieldSignature string names the
 * service field its setter writes.
 */
package app.calls;

import app.auth.BackupStore;
import app.call.ProximityManager;
import app.call.session.CallNotificationIntents;
import app.call.session.CallSettingsStore;
import com.selmetro.signalmessenger.callV2.janus.JanusCallService;
import com.selmetro.signalmessenger.netutils.interfaces.GroupService;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@QualifierMetadata
public final class JanusCallServiceMembersInjector implements dagger.MembersInjector<JanusCallService> {
    /**
     * Providers are stored as given with no null check, so a null provider fails only when
     * injectMembers calls its get().
     */
    public final Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider;

    /**
     * Supplies the CallNotificationIntents that is written into the service's vrExtension field.
     */
    public final Provider<CallNotificationIntents> vrExtensionProvider;

    /**
     * Supplies the BackupStore that is written into the service's storage field.
     */
    public final Provider<BackupStore> storageProvider;

    public final Provider<ProximityManager> proximityManagerProvider;

    public final Provider<GroupService> groupServiceProvider;

    public final Provider<CallSettingsStore> callSettingStorageProvider;

    public final Provider<CallNotificationManager> callNotificationManagerProvider;

    /**
     * Parameter order matches create and the field list. Each parameter has a distinct type, so
     * two swapped arguments fail to compile.
     */
    public JanusCallServiceMembersInjector(
            Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider,
            Provider<CallNotificationIntents> vrExtensionProvider,
            Provider<BackupStore> storageProvider,
            Provider<ProximityManager> proximityManagerProvider,
            Provider<GroupService> groupServiceProvider,
            Provider<CallSettingsStore> callSettingStorageProvider,
            Provider<CallNotificationManager> callNotificationManagerProvider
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
     * Returns a new injector on every call with no caching. Two injectors built from the same
     * providers behave the same.
     */
    public static dagger.MembersInjector<JanusCallService> create(
            Provider<CallNetworkServiceHelper> callNetworkServiceHelperProvider,
            Provider<CallNotificationIntents> vrExtensionProvider,
            Provider<BackupStore> storageProvider,
            Provider<ProximityManager> proximityManagerProvider,
            Provider<GroupService> groupServiceProvider,
            Provider<CallSettingsStore> callSettingStorageProvider,
            Provider<CallNotificationManager> callNotificationManagerProvider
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

    /**
     * Each call runs every provider's get() once, so injecting the same service twice can assign
     * fresh objects, depending on how each provider scopes its value. If one get() throws, the
     * fields set before it keep their new values and the later fields are left as they were.
     */
    @Override
    public void injectMembers(JanusCallService instance) {
        injectCallNetworkServiceHelper(instance, callNetworkServiceHelperProvider.get());
        injectVrExtension(instance, vrExtensionProvider.get());
        injectStorage(instance, storageProvider.get());
        injectProximityManager(instance, proximityManagerProvider.get());
        injectGroupService(instance, groupServiceProvider.get());
        injectCallSettingStorage(instance, callSettingStorageProvider.get());
        injectCallNotificationManager(instance, callNotificationManagerProvider.get());
    }

    /**
     * The service lives in another package, so every field these setters assign must be public for
     * the code to compile.
     */
    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.callNetworkServiceHelper")
    public static void injectCallNetworkServiceHelper(
            JanusCallService instance,
            CallNetworkServiceHelper callNetworkServiceHelper
    ) {
        // Overwrites any value already in the field, including one set earlier by hand.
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

    /**
     * Last setter called by injectMembers, so this field is written only after the other six.
     */
    @InjectedFieldSignature("com.selmetro.signalmessenger.callV2.janus.JanusCallService.callNotificationManager")
    public static void injectCallNotificationManager(
            JanusCallService instance,
            CallNotificationManager callNotificationManager
    ) {
        instance.callNotificationManager = callNotificationManager;
    }
}
