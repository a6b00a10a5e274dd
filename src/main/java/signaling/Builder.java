package signaling;

import java.util.Collection;

import java9.util.stream.Stream;

import core.GiphyCore;

import items.Item;
import items.QuotesDao;

import config.StreamConfig;
import config.StreamConfigs;

import nullness.NonNull;

import markers.Fluent;
import markers.XReadable;

@XReadable
public interface Builder<C extends Builder.ConfiguredBuilder<C>> {
    @Fluent
    @NonNull
    C addItem(@NonNull Item item);

    @Fluent
    @NonNull
    C addItems(@NonNull Item... items);

    @Fluent
    @NonNull
    C setSource(@NonNull GiphyCore giphyCore);

    @NonNull
    @Fluent
    C setTitle(@NonNull String str);

    @Fluent
    @NonNull
    C addAll(@NonNull Collection<? extends Item> collection);

    /**
     * Unlike the other methods, this returns a collector rather than the builder; its type
     * parameter is C or a subtype.
     */
    @Fluent
    @NonNull
    QuotesDao.Collector<? extends C> getStream();

    @Fluent
    @NonNull
    C addStream(@NonNull Stream<? extends Item> stream);


    @XReadable
    public static interface ConfiguredBuilder<C extends Builder.ConfiguredBuilder<C>> extends Builder<C> {
        @Fluent
        @NonNull
        StreamConfigs.Entry<? extends C> getConfigs();

        @Fluent
        @NonNull
        C setConfig(@NonNull StreamConfig streamConfig);
    }

    @XReadable
    public static interface NamedBuilder<C extends Builder.ConfiguredBuilder<C>> extends Builder<C> {
        @Fluent
        @NonNull
        C setName(@NonNull String str);

        @Fluent
        @NonNull
        C addEntry(@NonNull Item item);
        @Fluent
        @NonNull
        QuotesDao.Collector<? extends C> getStreams();
    }
}
