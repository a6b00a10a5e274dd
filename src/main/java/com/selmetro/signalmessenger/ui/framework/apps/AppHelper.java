/*
 * Declares a final class with no members, so it carries no behavior.
 */
package com.selmetro.signalmessenger.ui.framework.apps;

public final class AppHelper {
}
