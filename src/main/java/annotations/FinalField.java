package annotations;

import bp.k_2;
import bp.o_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets this marker be read by reflection on fields.
 */
@k_2(modifier = o_2.FINAL)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)

public @interface FinalField {
}
