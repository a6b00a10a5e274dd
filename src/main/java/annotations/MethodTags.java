/*
 * Deprecated annotation for methods that carries a string array. The class file keeps it, but it
 * is unavailable at runtime.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)

public @interface MethodTags {
    public abstract String[] value();
}
