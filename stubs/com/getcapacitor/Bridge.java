// Stand-in for Capacitor's com.getcapacitor.Bridge (Capacitor is not served by a registry):
// loads the plugins of a BridgeActivity and runs the @PluginMethod that the web app names in a
// message posted to window.androidBridge; the result goes back through window.Capacitor.fromNative.
package com.getcapacitor;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {
    private final Activity activity;
    private final WebView webView;
    private final Map<String, Plugin> plugins = new HashMap<>();

    public Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.webView = webView;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            // Only @NativePlugin classes are accepted here, while Capacitor 3 also loads plugins
            // marked @CapacitorPlugin.
            if (!pluginClass.isAnnotationPresent(NativePlugin.class)) {
                throw new IllegalArgumentException(pluginClass.getName() + " is not a @NativePlugin");
            }
            try {
                Plugin plugin = pluginClass.getDeclaredConstructor().newInstance();
                plugin.bridge = this;
                // Plugins are keyed by their simple class name here, while Capacitor keys them by
                // the name given in the plugin's annotation.
                plugins.put(pluginClass.getSimpleName(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load plugin " + pluginClass.getName(), e);
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Runs methodName of the plugin pluginId with the call; false when no such @PluginMethod. */
    public boolean callPluginMethod(String pluginId, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginId);
        if (plugin == null) {
            return false;
        }
        try {
            Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
            if (!method.isAnnotationPresent(PluginMethod.class)) {
                return false;
            }
            method.invoke(plugin, call);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    /** A call from the web app: {callbackId, pluginId, methodName, options}. */
    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String callbackId = json.optString("callbackId");
            String pluginId = json.getString("pluginId");
            String methodName = json.getString("methodName");
            JSONObject options = json.optJSONObject("options");
            JSObject data = new JSObject(options == null ? "{}" : options.toString());
            // The plugin method runs on the UI thread here, while Capacitor runs plugin calls on a
            // background handler thread.
            activity.runOnUiThread(() -> callPluginMethod(pluginId, methodName, new PluginCall(data,
                    result -> sendResult(callbackId, pluginId, methodName, result))));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad bridge message: " + message, e);
        }
    }

    private void sendResult(String callbackId, String pluginId, String methodName, JSObject result) {
        JSObject reply = new JSObject();
        reply.put("callbackId", callbackId);
        reply.put("pluginId", pluginId);
        reply.put("methodName", methodName);
        reply.put("success", true);
        try {
            reply.put("data", result);
        } catch (JSONException ignored) {
        }
        String script = "window.Capacitor.fromNative(" + reply + ")";
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }
}
