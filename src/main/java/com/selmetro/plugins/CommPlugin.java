/*
 * Exposes native calls to a Capacitor web layer: each method reads its arguments from the
 * PluginCall and resolves it with a JSObject. getToken reads session values from the bridge's host
 * activity, which must be a SessionActivity or the cast fails. closeApp and sendSticker end the
 * host activity, and sendSticker first hands an OK result with the sticker details to whatever
 * started it. The group methods only echo the given groupId back, with joinGroup and leaveGroup
 * reporting success as false.
 */
package com.selmetro.plugins;

import android.app.Activity;
import android.content.Intent;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.NativePlugin;

import java.io.Serializable;

import session.SessionActivity;

@NativePlugin
public class CommPlugin extends Plugin {

    @PluginMethod
    public void getToken(PluginCall call) {
        JSObject ret = new JSObject();
        // Throws ClassCastException when the host activity is any other type, so this plugin only
        // works inside a SessionActivity.
        SessionActivity sessionActivity = (SessionActivity) bridge.getActivity();
        ret.put("accessToken", sessionActivity.getAccessToken());
        ret.put("refreshToken", sessionActivity.getRefreshToken());
        ret.put("userId", sessionActivity.getSessionUserId());
        ret.put("user_device_id", sessionActivity.getUserDeviceId());
        ret.put("name", sessionActivity.getName());
        ret.put("phoneNumber", sessionActivity.getPhoneNumber());
        ret.put("lang", sessionActivity.getLang());
        call.resolve(ret);
    }

    @PluginMethod
    public void closeApp(PluginCall call) {
        JSObject ret = new JSObject();
        call.getString("appName");
        bridge.getActivity().finish();
        ret.put("success", true);
        call.resolve(ret);
    }

    @PluginMethod
    public void openGroup(PluginCall call) {
        String groupId = call.getString("groupId");
        JSObject ret = new JSObject();
        ret.put("groupId", groupId);
        call.resolve(ret);
    }

    @PluginMethod
    public void joinGroup(PluginCall call) {
        String groupId = call.getString("groupId");
        JSObject ret = new JSObject();
        ret.put("groupId", groupId);
        ret.put("success", false);
        call.resolve(ret);
    }

    @PluginMethod
    public void leaveGroup(PluginCall call) {
        String groupId = call.getString("groupId");
        JSObject ret = new JSObject();
        ret.put("groupId", groupId);
        ret.put("success", false);
        call.resolve(ret);
    }

    @PluginMethod
    public void sendSticker(PluginCall call) {
        String stickerUrl = call.getString("stickerUrl");
        String stickerId = call.getString("stickerId");
        Serializable stickerWidth = call.getInt("stickerWidth");
        Serializable stickerHeight = call.getInt("stickerHeight");
        String thumbnailUrl = call.getString("thumbnailUrl");
        JSObject ret = new JSObject();
        ret.put("stickerUrl", stickerUrl);
        ret.put("success", true);
        // The web side gets its reply here; the steps below build the result that the activity's
        // caller receives once it finishes.
        call.resolve(ret);
        Intent returnIntent = new Intent();
        // Missing values become empty strings so these four keys are always present.
        returnIntent.putExtra("stickerUrl", (stickerUrl == null) ? "" : stickerUrl);
        returnIntent.putExtra("stickerId", (stickerId == null) ? "" : stickerId);
        // The ternary mixes String and Serializable, so the extra is an Integer when given and a
        // String "" when missing; readers must handle both types.
        returnIntent.putExtra("stickerWidth", (stickerWidth == null) ? "" : stickerWidth);
        returnIntent.putExtra("stickerHeight", (stickerHeight == null) ? "" : stickerHeight);
        // Unlike the four keys above, thumbnailUrl is left out entirely when absent.
        if (thumbnailUrl != null) {
            returnIntent.putExtra("thumbnailUrl", thumbnailUrl);
        }
        // The result has to be set before finish() for the caller to receive it.
        bridge.getActivity().setResult(Activity.RESULT_OK, returnIntent);
        bridge.getActivity().finish();
    }
}
