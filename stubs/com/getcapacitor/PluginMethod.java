// Stand-in for Capacitor's com.getcapacitor.PluginMethod (Capacitor is not served by a registry):
// marks a plugin method that the web app may call through the Bridge.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginMethod {
}
