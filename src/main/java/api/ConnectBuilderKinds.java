package api;

import connect.ConnectPacket;

/**
 * The kinds of builder for the simple authentication of a connect.
 */
public interface ConnectBuilderKinds {

    /** Builds the authentication itself. */
    interface PlainBuilder {

        ConnectPacket build();
    }

    interface Mapping {

        /** Hands the built authentication on and returns what that gives. */
        interface MappingBuilder<P> {

            P create();
        }
    }
}
