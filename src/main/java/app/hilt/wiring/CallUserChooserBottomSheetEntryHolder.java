package app.hilt.wiring;

/** Hilt's aggregated-deps entry: installs CallUserChooserFragment's injector in FragmentComponent. */
@dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "app.chooser.CallUserChooserInjector"
)
public class CallUserChooserBottomSheetEntryHolder {
}
