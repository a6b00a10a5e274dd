package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;

/** Hilt's aggregated-root entry naming the application, MyApp, as the root of the component tree. */
@AggregatedRoot(
    root = "com.selmetro.signalmessenger.application.MyApp",
    rootPackage = "com.selmetro.signalmessenger.application",
    originatingRoot = "com.selmetro.signalmessenger.application.MyApp",
    originatingRootPackage = "com.selmetro.signalmessenger.application",
    rootAnnotation = HiltAndroidApp.class,
    rootSimpleNames = "MyApp",
    originatingRootSimpleNames = "MyApp"
)
public class _com_selmetro_signalmessenger_application_MyApp {
}
