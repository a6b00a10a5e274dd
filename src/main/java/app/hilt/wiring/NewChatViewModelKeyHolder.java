package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs NewChatViewModel's key module in ActivityRetainedComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "app.conversation.NewChatViewModelHiltModule.NewChatViewModelKeyModule"
)
public class NewChatViewModelKeyHolder {
}
