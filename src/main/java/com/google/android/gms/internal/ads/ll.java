/*
 * Provider whose variant a picks what each zzb call builds from the three wrapped providers,
 * resolving each one through its own zzb. Each call returns a new object. Variants 0 to 3 build
 * different types, variant 2 delegates to a(), and any other value builds Hq.
 */
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class ll implements TD {
    public final int a;

    public final SD b;

    public final SD c;

    public final SD d;

    public ll(SD first, SD second, SD third, int variant) {
        this.a = variant;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    public Jo a() {
        Rd rd = Sd.a;
        lt.s(rd);
        cl first = (cl) this.b.zzb();
        Ll second = (Ll) this.c.zzb();
        Vo third = (Vo) this.d.zzb();
        return new Jo(rd, first, second, third, 2);
    }

    @Override
    public final Object zzb() {
        switch (this.a) {
            case 0:
                nl nlInstance = (nl) this.b.zzb();
                return new kl(nlInstance, (tl) this.c.zzb(), ((Integer) this.d.zzb()).intValue());
            case 1:
                ar arInstance = (ar) this.b.zzb();
                return new br(arInstance, (bl) this.c.zzb(), (ql) this.d.zzb(), 21, false);
            case 2:
                return a();
            case 3:
                Rd rd = Sd.a;
                lt.s(rd);
                jp fallback = new jp(rd, 2);
                ip primary = (ip) this.b.zzb();
                List list = (List) this.c.zzb();
                ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.d.zzb();
                // When the list from c contains "24", up wraps the ip from b; otherwise it wraps
                // the jp built above. The flag S7_2.hc is read again on each call, and the
                // scheduler always comes from d.
                if (list.contains("24")) {
                    return new up(primary, ((Integer) v4.ClientFlags.instance.store.get(S7_2.hc)).intValue(), scheduledExecutorService);
                }
                return new up(fallback, ((Integer) v4.ClientFlags.instance.store.get(S7_2.hc)).intValue(), scheduledExecutorService);
            default:
                return new Hq((Eq) this.b.zzb(), (Bq) this.c.zzb(), (Qq) this.d.zzb());
        }
    }
}
