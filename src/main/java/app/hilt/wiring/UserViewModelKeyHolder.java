package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs UserViewModel's key module in ActivityRetainedComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "app.conversation.UserViewModelHiltModule.UserViewModelKeyModule"
)
public class UserViewModelKeyHolder {
}
