package signaling;

import org.jetbrains.annotations.NotNull;

import markers.Fluent;
import markers.XReadable;

@XReadable
public interface SessionBuilder2 extends Builder<SessionBuilder2.Finishable> {

    @XReadable
    interface Extendable extends SessionBuilder2, Builder.NamedBuilder<SessionBuilder2.Finishable> {}

    @XReadable
    interface Finishable extends SessionBuilder2, Builder.ConfiguredBuilder<SessionBuilder2.Finishable> {
        @Fluent
        @NotNull
        Session build();
    }

    @XReadable
    interface ConfigBuilder<P> extends Builder<SessionBuilder2.ConfigBuilder.Readable<P>> {
        @XReadable
        interface Mutable<P> extends Builder.NamedBuilder<SessionBuilder2.ConfigBuilder.Readable<P>>, SessionBuilder2.ConfigBuilder<P> {}

        @XReadable
        interface Readable<P> extends Builder.ConfiguredBuilder<SessionBuilder2.ConfigBuilder.Readable<P>>, SessionBuilder2.ConfigBuilder<P> {
            @NotNull
            P getHandle();
        }
    }

    @XReadable
    interface ParamBuilder<P> extends Builder<SessionBuilder2.ParamBuilder.Readable<P>> {
        @XReadable
        interface Mutable<P> extends Builder.NamedBuilder<SessionBuilder2.ParamBuilder.Readable<P>>, SessionBuilder2.ParamBuilder<P> {}

        @XReadable
        interface Readable<P> extends Builder.ConfiguredBuilder<SessionBuilder2.ParamBuilder.Readable<P>>, SessionBuilder2.ParamBuilder<P> {
            @NotNull
            P getParam();
        }
    }
}
