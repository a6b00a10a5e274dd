package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs BaseAndroidViewModel's key module in ActivityRetainedComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "app.conversation.BaseAndroidViewModelHiltModule.BaseAndroidViewModelKeyModule"
)
public class BaseAndroidViewModelKeyHolder {
}
