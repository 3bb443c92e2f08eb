/*
 * Runs a ServiceEvent through the same MeasurementManager steps as ConditionalTask kind 0, with
 * one extra step and one different argument. When FeatureFlags.DEFERRED_RESET is not enabled,
 * resetState(false, resetTime) runs between updateEvent and handleEvent. handleEvent then gets
 * true where ConditionalTask passes false.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.a3_2;

/**
 * 이벤트를 반영하고, 플래그가 꺼져 있으면 상태를 초기화한 뒤 후속 처리를 호출하는 작업.
 */
public final class DeferredResetTask implements Runnable {
    public final ServiceEvent event;
    /**
     * Used only by resetState; handleEvent gets the separate time field instead.
     */
    public final long resetTime;
    public final boolean flag;
    public final ServiceEvent nextEvent;
    public final MeasurementManager owner;
    public final long time;

    public DeferredResetTask(MeasurementManager measurementManager, ServiceEvent serviceEvent, long j, long j2, boolean z, ServiceEvent serviceEvent2) {
        this.event = serviceEvent;
        this.resetTime = j;
        this.time = j2;
        this.flag = z;
        this.nextEvent = serviceEvent2;
        this.owner = measurementManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ServiceEvent serviceEvent = this.event;
        MeasurementManager measurementManager = this.owner;
        measurementManager.updateEvent(serviceEvent);
        a3_2.a();
        AppSettings appSettings = (AppSettings) measurementManager.settings;
        if (!appSettings.flags.isEnabled(null, FeatureFlags.DEFERRED_RESET)) {
            measurementManager.resetState(false, this.resetTime);
        }
        MeasurementManager.handleEvent(this.owner, serviceEvent, this.time, true, this.flag);
        MeasurementManager.finishEvent(measurementManager, serviceEvent, this.nextEvent);
    }
}
