package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs the application module in SingletonComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "app.di.providers.AppModule"
)
public class AppHiltModule {
}
