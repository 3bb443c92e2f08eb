/*
 * Presents a call into ScanTransactions as a one-argument function whose argument is a coroutine
 * Continuation. With classId 0 it forwards to ScanTransactions.replaceJoinRows, and with any other
 * value to insertJoinList. Both receive the DAO, the primary list, the secondary list and the
 * continuation, in that order, and invoke returns their result unchanged.
 */
package app.database.query;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendFunctionAdapter implements Function1 {
    // Selects which transaction invoke() runs
    public final int classId;
    public final QuickScanDao dao;
    public final ArrayList primaryList;
    public final ArrayList secondaryList;

    public SuspendFunctionAdapter(QuickScanDao quickScanDao, ArrayList arrayList, ArrayList arrayList2, int classId) {
        this.classId = classId;
        dao = quickScanDao;
        primaryList = arrayList;
        secondaryList = arrayList2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Continuation argument makes this cast throw ClassCastException before anything is
        // forwarded.
        Continuation continuation = (Continuation) obj;
        int i = this.classId;
        ArrayList arrayList = secondaryList;
        ArrayList arrayList2 = primaryList;
        QuickScanDao quickScanDao = dao;
        switch (i) {
            case 0:
                return ScanTransactions.replaceJoinRows(quickScanDao, arrayList2, arrayList, continuation);
            default:
                return ScanTransactions.insertJoinList(quickScanDao, arrayList2, arrayList, continuation);
        }
    }
}
