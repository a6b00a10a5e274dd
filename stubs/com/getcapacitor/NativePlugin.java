// Stand-in for Capacitor's com.getcapacitor.NativePlugin (Capacitor is not served by a registry):
// marks a class as a plugin that a Bridge can load.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
}
