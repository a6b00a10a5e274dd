package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs CallUserChooserViewModel's binding module in ViewModelComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "app.conversation.CallUserChooserViewModelHiltModule.CallUserChooserViewModelBindingModule"
)
public class CallUserChooserViewModelBindsHolder {
}
