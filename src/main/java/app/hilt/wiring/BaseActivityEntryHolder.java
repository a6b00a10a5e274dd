package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs BaseActivity's injector in ActivityComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "app.screens.BaseActivityInjector"
)
public class BaseActivityEntryHolder {
}
