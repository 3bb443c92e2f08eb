/*
 * Timeout task for a pending result. Under the shared lock, if the future is not yet done, it
 * reports the event key as timed out with the elapsed milliseconds, records "timeout" with two
 * trackers, emits a failed log entry and completes the pending result with false. If the task runs
 * after completion, it does nothing.
 */
package com.google.android.gms.internal.ads;

import android.os.SystemClock;

public final class Il implements Runnable {
    public final Ll x;
    public final Object y;
    public final Td C;
    public final String D;
    public final Gr F;
    public final long E;

    public Il(long startTime, Td pending, Ll reporter, Gr logBuilder, Object lock, String eventKey) {
        this.x = reporter;
        this.y = lock;
        this.C = pending;
        this.D = eventKey;
        this.E = startTime;
        this.F = logBuilder;
    }

    @Override
    public final void run() {
        Ll reporter = this.x;
        Object lock = this.y;
        Td pending = this.C;
        String eventKey = this.D;
        long startTime = this.E;
        Gr logBuilder = this.F;
        synchronized (lock) {
            if (!pending.x.isDone()) {
                u4.AdsServices.instance.clock.getClass();
                // For example, a start of 1000 ms and a clock reading of 6000 ms report 5000.
                reporter.d(eventKey, (int) (SystemClock.elapsedRealtime() - startTime), "Timeout.", false);
                reporter.l.a(eventKey, "timeout");
                reporter.o.e(eventKey, "timeout");
                Kr logSink = reporter.p;
                logBuilder.f("Timeout");
                logBuilder.d(false);
                logSink.b(logBuilder.zzm());
                pending.b(Boolean.FALSE);
            }
        }
    }
}
