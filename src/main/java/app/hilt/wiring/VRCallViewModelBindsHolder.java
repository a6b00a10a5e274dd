package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs VRCallViewModel's binding module in ViewModelComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "app.calling.VRCallViewModelModules.ViewModelBindingModule"
)
public class VRCallViewModelBindsHolder {
}
