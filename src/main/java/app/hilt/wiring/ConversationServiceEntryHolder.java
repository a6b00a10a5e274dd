package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs ConversationService's injector in ServiceComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ServiceComponent",
    entryPoints = "app.base.ConversationServiceInjector"
)
public class ConversationServiceEntryHolder {
}
