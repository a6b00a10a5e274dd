package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds a message's delivery status.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeliveryStatus {
}
