/*
 * Reads a phone's device identifier and subscription id from a TelephonyManager, choosing the call
 * by SDK level: public methods on newer releases and reflection on hidden TelephonyManager methods
 * on older ones. On SDK 22 to 25, getDeviceId relies on getSubId to find the SIM slot to ask. The
 * nested reader classes hold each newer-API call in a class of its own, marked with the SDK level
 * it needs.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.core.telephony.SubscriptionManagerCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DeviceIds {

    /**
     * Reflected hidden getSubId(), looked up on first need and reused on later calls; null until
     * then.
     */
    public static Method getSubIdMethod;

    /**
     * Reflected hidden getDeviceId(int), cached the same way; it is used only on SDK 22.
     */
    public static Method getDeviceIdMethod;

    /**
     * @see TelephonyManager#getDeviceId()
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @Nullable
    public static String getDeviceId(@NonNull TelephonyManager manager) {
        String deviceId;
        int sdk = Build.VERSION.SDK_INT;

        if (sdk >= 26) {
            deviceId = ImeiReader.getImei(manager);
        } else if (sdk >= 22) {
            int subId = getSubId(manager);
            // Both no-id results fall back to the plain getDeviceId() call in the else branch.
            if (subId != Integer.MAX_VALUE && subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                // Maps the subscription id to a SIM slot index, the argument the per-slot
                // getDeviceId takes.
                int phoneId = SubscriptionManagerCompat.getSlotIndex(subId);
                if (sdk >= 23) {
                    deviceId = SlotDeviceIdReader.getDeviceId(manager, phoneId);
                } else {
                    // On SDK 22 the per-slot method is hidden, so it is reached by reflection; a
                    // failed lookup or call gives null with no fallback.
                    try {
                        if (getDeviceIdMethod == null) {
                            getDeviceIdMethod = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                            getDeviceIdMethod.setAccessible(true);
                        }
                        deviceId = (String) getDeviceIdMethod.invoke(manager, phoneId);
                    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                        deviceId = null;
                    }
                }
            } else {
                deviceId = manager.getDeviceId();
            }
        } else {
            deviceId = manager.getDeviceId();
        }

        return deviceId;
    }

    /**
     * @see TelephonyManager#getSubId()
     */
    @SuppressLint("SoonBlockedPrivateApi")
    public static int getSubId(@NonNull TelephonyManager manager) {
        // Yields Integer.MAX_VALUE when no id is found: below SDK 22, when reflection fails, or
        // when the hidden call returns null or INVALID_SUBSCRIPTION_ID.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.R) {
            // From SDK 30 the public result is returned as is, without the validity check applied
            // below.
            return SubscriptionIdReader.getSubscriptionId(manager);
        } else if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                if (getSubIdMethod == null) {
                    getSubIdMethod = TelephonyManager.class.getDeclaredMethod("getSubId");
                    // Lets invoke reach the method even though it is not public.
                    getSubIdMethod.setAccessible(true);
                }
                Integer r = (Integer) getSubIdMethod.invoke(manager);
                if (r != null && r != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                    return r;
                }
            } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException ignore) {
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Each reader wraps one newer-API call; getDeviceId and getSubId call them only behind SDK
     * checks that match their RequiresApi levels.
     */
    @RequiresApi(26)
    public static class ImeiReader {
        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Nullable
        @DoNotInline
        public static String getImei(TelephonyManager manager) {
            return manager.getImei();
        }
    }

    @RequiresApi(23)
    public static class SlotDeviceIdReader {
        @SuppressLint("MissingPermission")
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Nullable
        @DoNotInline
        public static String getDeviceId(TelephonyManager manager, int slot) {
            return manager.getDeviceId(slot);
        }
    }

    @RequiresApi(30)
    public static class SubscriptionIdReader {
        @DoNotInline
        public static int getSubscriptionId(TelephonyManager manager) {
            return manager.getSubscriptionId();
        }
    }
}
