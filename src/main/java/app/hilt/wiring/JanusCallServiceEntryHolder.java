package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs JanusCallService's injector in ServiceComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ServiceComponent",
    entryPoints = "app.calls.JanusCallServiceInjector"
)
public class JanusCallServiceEntryHolder {
}
