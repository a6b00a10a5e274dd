/*
 * Stores an event and a toolbar binding so that a dispatcher can later pass both to an
 * FRelativeLayout's onSetupToolbar.
 */
package callbacks;

import databinding.SetupToolbarBinding;

public final class ApplyV implements dispatch.ListenerDispatcher.Action {
    public final FRelativeLayout.Event event;
    public final SetupToolbarBinding binding;

    public ApplyV(FRelativeLayout.Event event, SetupToolbarBinding c) {
        this.event = event;
        this.binding = c;
    }

    /**
     * The fields are final, so every invocation delivers the same event and binding references.
     */
    @Override
    public final void invoke(Object self) {
        ((FRelativeLayout) self).onSetupToolbar(this.event, this.binding);
    }
}
