// Stand-in for Capacitor's com.getcapacitor.Plugin (Capacitor is not served by a registry):
// the base of a plugin; the Bridge that loads it sets the field below.
package com.getcapacitor;

public class Plugin {
    protected Bridge bridge;
}
