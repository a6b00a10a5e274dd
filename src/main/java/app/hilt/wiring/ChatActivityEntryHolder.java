package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs ChatActivity's injector in ActivityComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "app.screens.HomeActivityInjector"
)
public class ChatActivityEntryHolder {
}
