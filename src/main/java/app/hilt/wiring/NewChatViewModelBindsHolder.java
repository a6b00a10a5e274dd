package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs NewChatViewModel's binding module in ViewModelComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "app.conversation.NewChatViewModelHiltModule.NewChatViewModelBindingModule"
)
public class NewChatViewModelBindsHolder {
}
