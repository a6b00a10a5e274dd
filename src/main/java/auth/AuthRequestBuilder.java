package auth;

import org.jetbrains.annotations.NotNull;

/**
 * Self-typed through OptionsBuilder, so every with-call returns Builder, and the chain can end in
 * build().
 */
@annotations.DoNotImplement
public interface AuthRequestBuilder
        extends OptionsBuilder<AuthRequestBuilder.Builder>
{
    @annotations.DoNotImplement
    public interface Builder
            extends AuthRequestBuilder,
                    OptionsBuilder<AuthRequestBuilder.Builder>
    {

        /**
         * Builds a new {@link AuthChallenge} instance.
         *
         * @return a new {@link AuthChallenge} instance.
         */
        @NotNull
        @annotations.UseReturnValue
        AuthChallenge build();
    }

    /**
     *
     * @param <P>
     *            the type of the value
     */
    @annotations.DoNotImplement
    interface TypedBuilder<P>
            extends OptionsBuilder<TypedBuilder.TypedResult<P>>
    {

        /**
         * TypedResult extends TypedBuilder, so a typed chain can keep setting options before
         * reading the value.
         */
        @annotations.DoNotImplement
        public interface TypedResult<P>
                extends TypedBuilder<P>,
                        OptionsBuilder<TypedResult<P>>
        {

            /**
             * Gets the value of this result.
             *
             * @return A non-null value
             */
            @NotNull
            P getValue();
        }
    }
}
