package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs BaseService's injector in ServiceComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ServiceComponent",
    entryPoints = "app.base.BaseServiceInjector"
)
public class BaseServiceEntryHolder {
}
