package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs the activity module in ActivityComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    modules = "app.module.ActivityModule"
)
public class ActivityHiltModule {
}
