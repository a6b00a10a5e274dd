/*
 * Holds an event and a descriptor so that a dispatcher can later replay them onto an
 * FRelativeLayout listener.
 */
package callbacks;

import descriptors.Descriptor;

public final class ApplyU implements dispatch.ListenerDispatcher.Action {
    public final FRelativeLayout.Event event;
    public final Descriptor descriptor;

    public ApplyU(FRelativeLayout.Event event, Descriptor getDescriptor) {
        this.event = event;
        this.descriptor = getDescriptor;
    }

    /**
     * If self is not an FRelativeLayout, the cast throws ClassCastException.
     */
    @Override
    public final void invoke(Object self) {
        ((FRelativeLayout) self).onDescriptor(this.event, this.descriptor);
    }
}
