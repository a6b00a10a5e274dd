package properties;

/**
 * Builds {@link Properties}.
 */
@annotations.DoNotImplement
public interface PropertiesBuilder {

    /**
     * A builder nested in another one; applying it returns to the outer builder.
     */
    @annotations.DoNotImplement
    interface Nested<P> extends PropertiesBuilder {

        P applyProperties();
    }
}
