package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Names the builder and the component of the annotated type.
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ComponentBuilder {

	// Both names default to empty, so either may be left out.
	String builder() default "";

	String component() default "";
	
}
