/*
 * Type-only Hilt root-input annotation; default retention keeps it in class files only.
 */
package app.generic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import dagger.hilt.GeneratesRootInput;

@Target(ElementType.TYPE)
@GeneratesRootInput
public @interface TypeMarker {

}
