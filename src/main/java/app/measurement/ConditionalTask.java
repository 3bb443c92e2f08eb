/*
 * Packs one of two deferred calls into a Runnable, with the constructor used deciding which call
 * it is and storing that choice in kind. Kind 0 runs a ServiceEvent through MeasurementManager's
 * update, handle and finish steps. Kind 1 hands two EventRecord objects to
 * EventDispatcher.dispatch. The fields are typed Object so one class can carry both shapes, and
 * run casts them back to their real types.
 */
package app.measurement;

/**
 * kind 0: MeasurementManager에서 이벤트를 처리한다.
 * kind 1: 두 EventRecord를 EventDispatcher로 전달한다.
 */
public final class ConditionalTask implements Runnable {
    /**
     * Set only by the constructors: 1 for the EventDispatcher form and 0 for the
     * MeasurementManager form; run treats any value other than 0 as kind 1.
     */
    public final int kind;
    public final Object primary;
    public final long time;
    public final boolean flag;
    public final Object payload;
    public final TaskOwner target;

    public ConditionalTask(EventDispatcher eventDispatcher, EventRecord eventRecord, EventRecord eventRecord2, long j, boolean z) {
        this.kind = 1;
        this.time = j;
        this.flag = z;
        this.primary = eventRecord;
        this.payload = eventRecord2;
        this.target = eventDispatcher;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementManager measurementManager = (MeasurementManager) this.target;
                ServiceEvent serviceEvent = (ServiceEvent) this.primary;
                measurementManager.updateEvent(serviceEvent);
                // Passes false as the fourth argument, where DeferredResetTask passes true in the
                // same call.
                MeasurementManager.handleEvent((MeasurementManager) this.target, (ServiceEvent) this.primary, this.time, false, this.flag);
                MeasurementManager.finishEvent(measurementManager, serviceEvent, (ServiceEvent) this.payload);
                return;
            default:
                EventRecord eventRecord = (EventRecord) this.primary;
                ((EventDispatcher) this.target).dispatch(eventRecord, (EventRecord) this.payload, this.time, this.flag, null);
                return;
        }
    }

    public ConditionalTask(MeasurementManager measurementManager, ServiceEvent serviceEvent, long j, boolean z, ServiceEvent serviceEvent2) {
        this.kind = 0;
        this.primary = serviceEvent;
        this.time = j;
        this.flag = z;
        this.payload = serviceEvent2;
        this.target = measurementManager;
    }
}
