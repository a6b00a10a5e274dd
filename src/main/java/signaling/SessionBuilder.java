package signaling;

import org.jetbrains.annotations.NotNull;

import markers.Fluent;
import markers.XReadable;

@XReadable
public interface SessionBuilder extends Builder<SessionBuilder.Finishable> {

    @XReadable
    interface Extendable extends SessionBuilder, Builder.NamedBuilder<SessionBuilder.Finishable> {}

    @XReadable
    interface Finishable extends SessionBuilder, Builder.ConfiguredBuilder<SessionBuilder.Finishable> {
        @Fluent
        @NotNull
        Session build();
    }

    @XReadable
    interface ConfigBuilder<P> extends Builder<SessionBuilder.ConfigBuilder.Readable<P>> {
        @XReadable
        interface Mutable<P> extends Builder.NamedBuilder<SessionBuilder.ConfigBuilder.Readable<P>>, SessionBuilder.ConfigBuilder<P> {}

        @XReadable
        interface Readable<P> extends Builder.ConfiguredBuilder<SessionBuilder.ConfigBuilder.Readable<P>>, SessionBuilder.ConfigBuilder<P> {
            @NotNull
            P getHandle();
        }
    }

    @XReadable
    interface ParamBuilder<P> extends Builder<SessionBuilder.ParamBuilder.Readable<P>> {
        @XReadable
        interface Mutable<P> extends Builder.NamedBuilder<SessionBuilder.ParamBuilder.Readable<P>>, SessionBuilder.ParamBuilder<P> {}

        @XReadable
        interface Readable<P> extends Builder.ConfiguredBuilder<SessionBuilder.ParamBuilder.Readable<P>>, SessionBuilder.ParamBuilder<P> {
            @NotNull
            P getParam();
        }
    }
}
