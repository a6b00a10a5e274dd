// Stand-in for Capacitor's com.getcapacitor.PluginCall (Capacitor is not served by a registry):
// one call from the web app, with its options and the handler that takes its result.
package com.getcapacitor;

public class PluginCall {
    public interface ResultHandler {
        void onResolve(JSObject result);
    }

    private final JSObject data;
    private final ResultHandler handler;

    public PluginCall(JSObject data, ResultHandler handler) {
        this.data = data;
        this.handler = handler;
    }

    public String getString(String name) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : null;
    }

    public Integer getInt(String name) {
        Object value = data.opt(name);
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    public void resolve(JSObject result) {
        handler.onResolve(result);
    }
}
