/*
 * Marker annotation kept only in source for both Java and Kotlin, so compiled classes never carry
 * it.
 */
package app.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyAnnotation {

}
