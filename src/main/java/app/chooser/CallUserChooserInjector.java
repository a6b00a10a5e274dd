package app.chooser;

import app.garvaza.CallUserChooserFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt's entry point that injects CallUserChooserFragment; the fragment component implements it.
 */
@OriginatingElement(topLevelClass = CallUserChooserFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface CallUserChooserInjector {
    void injectCallUserChooserBottomSheet(CallUserChooserFragment instance);
}
