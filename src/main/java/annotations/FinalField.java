/*
 * Marks fields that must not be declared final; Error Prone reports any use on a final field. It
 * is kept at runtime, so reflection can read it.
 */
package annotations;

import com.google.errorprone.annotations.IncompatibleModifiers;
import com.google.errorprone.annotations.Modifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IncompatibleModifiers(modifier = Modifier.FINAL)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)

public @interface FinalField {
}
