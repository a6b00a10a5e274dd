/*
 * Self-typed fluent builder contract over items. C is the concrete builder type, so each adder and
 * setter returns C and calls chain without casts. ConfiguredBuilder adds access to stream
 * configurations and setting one stream config. NamedBuilder adds a name, single entries and a
 * streams collector. All three interfaces bound C by ConfiguredBuilder, so any builder type used
 * anywhere in this hierarchy must also support configuration.
 */
package signaling;

import java.util.Collection;

import java.util.stream.Stream;

import items.Item;
import items.QuotesDao;

import config.StreamConfig;
import config.StreamConfigs;

import org.jetbrains.annotations.NotNull;

import markers.Fluent;
import markers.XReadable;

@XReadable
public interface Builder<C extends Builder.ConfiguredBuilder<C>> {
    @Fluent
    @NotNull
    C addItem(@NotNull Item item);

    @Fluent
    @NotNull
    C addItems(@NotNull Item... items);

    @Fluent
    @NotNull
    C setSource(@NotNull Item giphyCore);

    @NotNull
    @Fluent
    C setTitle(@NotNull String str);

    @Fluent
    @NotNull
    C addAll(@NotNull Collection<? extends Item> collection);

    @Fluent
    @NotNull
    QuotesDao.Collector<? extends C> getStream();

    @Fluent
    @NotNull
    C addStream(@NotNull Stream<? extends Item> stream);


    @XReadable
    public static interface ConfiguredBuilder<C extends Builder.ConfiguredBuilder<C>> extends Builder<C> {
        @Fluent
        @NotNull
        StreamConfigs.Entry<? extends C> getConfigs();

        @Fluent
        @NotNull
        C setConfig(@NotNull StreamConfig streamConfig);
    }

    @XReadable
    public static interface NamedBuilder<C extends Builder.ConfiguredBuilder<C>> extends Builder<C> {
        @Fluent
        @NotNull
        C setName(@NotNull String str);

        @Fluent
        @NotNull
        C addEntry(@NotNull Item item);
        @Fluent
        @NotNull
        QuotesDao.Collector<? extends C> getStreams();
    }
}
