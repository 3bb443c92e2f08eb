/*
 * Captures every argument of a MeasurementManager.logEvent call so the call can run later as a
 * Runnable; run passes them back in the order the constructor received them.
 */
package app.measurement;

import android.os.Bundle;

/**
 * 저장된 인자로 MeasurementManager.logEvent를 나중에 호출하는 작업.
 */
public final class DelayedServiceCall implements Runnable {
    public final String origin;
    public final String name;
    public final Bundle params;
    public final MeasurementManager owner;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final long timestamp;

    public DelayedServiceCall(MeasurementManager measurementManager, String str, String str2, long j, Bundle bundle, boolean z, boolean z2, boolean z3) {
        this.origin = str;
        this.name = str2;
        this.timestamp = j;
        this.params = bundle;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.owner = measurementManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The Bundle reference is stored without a copy, so any change made to it after
        // construction is what logEvent sees when this runs.
        this.owner.logEvent(this.origin, this.name, this.timestamp, this.params, this.firstFlag, this.secondFlag, this.thirdFlag);
    }
}
