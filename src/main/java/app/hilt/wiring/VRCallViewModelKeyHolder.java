package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs VRCallViewModel's key module in ActivityRetainedComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "app.calling.VRCallViewModelModules.ViewModelKeyProvider"
)
public class VRCallViewModelKeyHolder {
}
