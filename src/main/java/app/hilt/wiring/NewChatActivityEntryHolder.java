package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs NewChatActivity's injector in ActivityComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "app.screens.NewChatActivityInjector"
)
public class NewChatActivityEntryHolder {
}
