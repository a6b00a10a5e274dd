package app.generic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import meta.MarkerAnnotation;

/**
 * No Retention is given, so it defaults to CLASS and is invisible to runtime reflection.
 */
@Target(ElementType.TYPE)
@MarkerAnnotation
public @interface TypeMarker {

}
