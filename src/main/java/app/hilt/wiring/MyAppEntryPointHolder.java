package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs MyApp's injector in SingletonComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "app.di.ApplicationInjector"
)
public class MyAppEntryPointHolder {
}
