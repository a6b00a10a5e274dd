package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs VRCallActivity's injector in ActivityComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "app.call.VRCallActivityInjector"
)
public class VRCallActivityEntryHolder {
}
