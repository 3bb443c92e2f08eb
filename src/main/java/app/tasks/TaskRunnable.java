/*
 * Runs one of many small, unrelated jobs, chosen by the integer kind fixed at construction, on two
 * untyped operands that each branch casts to the types its job needs. The jobs include completing
 * or timing out futures and IPC requests, passing results to listeners and continuations, writing
 * a JSON string to a keyed store, appending signals to a click URL before reporting it, draining a
 * task queue in batches, handling connection and sign-in results, and starting or finishing a
 * Worker. Callers must pair each kind with matching operand types; a mismatch only shows up as a
 * ClassCastException when run() executes. Only kind 0 changes toString().
 */
package app.tasks;

import C1.e_2;
import C1.r_2;
import C1.t_2;
import C1.x_2;

import C6.u0_2;

import F4.i_2;
import F4.l_2;
import F4.y_2;

import G8.F_2;
import G8.f0;

import H.g_2;

import N4.n_2;
import N4.o_2;

import P7.E_2;

import Q4.d_2;

import R4.B_2;
import R4.M_2;
import R4.j;
import R4.u_2;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;

import androidx.work.Worker;

import b5.f_2;

import com.google.android.gms.internal.ads.Jk;
import com.google.android.gms.internal.ads.O7_2;
import com.google.android.gms.internal.ads.S7_2;
import com.google.android.gms.internal.ads.Uq;
import com.google.android.gms.internal.ads.Vw;
import com.google.android.gms.internal.ads.Ws;
import com.google.android.gms.internal.ads.dr;
import com.google.android.gms.internal.ads.h5;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.h_2;
import com.google.android.gms.internal.play_billing.p_2;

import app.tasks.b_2;

import work.tag.s_2;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import l1.k;

import app.measurement.A0_2;
import app.measurement.d1_2;
import app.measurement.h0_2;
import app.measurement.v_2;

import org.json.JSONException;
import org.json.JSONObject;

import v4.q_2;

/**
 * Runnable whose work is selected by {@code kind}; {@code first} and {@code second} are its operands.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run() and toString(); any value outside 0 to 28 goes to the default
     * branch, which expects a String and a b1.u_2.
     */
    public final int kind;
    /**
     * Not final because case 17 overwrites it with the next task taken from the dispatcher, so a
     * resubmitted instance starts with that task.
     */
    public Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The operands are stored swapped and flag is ignored, so new TaskRunnable(a, b, k, true)
     * behaves like new TaskRunnable(k, b, a).
     */
    public TaskRunnable(Object first, Object second, int kind, boolean flag) {
        this.kind = kind;
        this.first = second;
        this.second = first;
    }

    public void run() {
        switch (kind) {
            case 0: {
                s_2 callback = (s_2) second;
                b_2 future = (b_2) first;
                // The returned value is discarded; the call only decides the path. An
                // ExecutionException passes its cause to callback.e, a RuntimeException or Error
                // passes itself, and both return before any state changes.
                try {
                    u0_2.l(future);
                }
                catch (ExecutionException e2) {
                    callback.e(e2.getCause());
                    return;
                }
                catch (RuntimeException | Error e2) {
                    callback.e(e2);
                    return;
                }
                A0_2 manager = (A0_2) callback.y;
                manager.q();
                // Both paths clear J and call Q. Only the enabled path also stores trigger.y under
                // key trigger.C and sets K to 1.
                boolean enabled = ((h0_2) manager.y_3).G.B(null, v_2.M0);
                d1_2 trigger = (d1_2) callback.x;
                String uri = trigger.x;
                if (enabled) {
                    // Read, modify, write back: the new entry persists only because the changed
                    // array is passed to u().
                    SparseArray array = manager.o().z();
                    Long value = trigger.y;
                    array.put(trigger.C, value);
                    manager.o().u(array);
                    manager.J = false;
                    manager.K = 1;
                    manager.zzj().N.e(uri, "Successfully registered trigger URI");
                    manager.Q();
                } else {
                    manager.J = false;
                    manager.Q();
                    manager.zzj().N.e(uri, "registerTriggerAsync ran. uri");
                }
            }
                break;
            // Cases 1, 2 and 4 share one shape: they report r_2.b(24, n, t_2.k) through f.A, with
            // n equal to 9, 7 and 3, then hand t_2.k to the callback in second.
            case 1: {
                ((C1.b_2) this.first).f.A(r_2.b(24, 9, t_2.k));
                c_2 ignored = com.google.android.gms.internal.play_billing.e_2.y;
                ((h8.c_2) this.second).b(t_2.k, h_2.E);
            }
                break;
            case 2: {
                ((C1.b_2) this.first).f.A(r_2.b(24, 7, t_2.k));
                ((h8.c_2) this.second).a(t_2.k, new ArrayList());
            }
                break;
            case 3: {
                C1.b_2 client = (C1.b_2) this.first;
                // With no listener set, the value in second goes nowhere and only a log line
                // records it.
                if (client.d.C != null) {
                    ((h8.b_2) client.d.C).b((e_2) this.second, null);
                } else {
                    p_2.e("BillingClient", "No valid listener is set in BroadcastManager");
                }
            }
                break;
            case 4: {
                ((C1.b_2) this.first).f.A(r_2.b(24, 3, t_2.k));
                ((h8.b_2) this.second).a(t_2.k);
            }
                break;
            case 5: {
                // Acts only while the future is still running; cancel(true) may interrupt its
                // thread, and the optional runnable in second runs only after that cancellation. A
                // finished future leaves this case doing nothing.
                Future future = (Future) this.first;
                if ((!future.isDone()) && (!future.isCancelled())) {
                    future.cancel(true);
                    p_2.e("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable runnable = (Runnable) this.second;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }
                break;
            case 6: {
                // Only element 0 of the array is read; a null element queues nothing.
                Jk jk = ((Jk[]) this.second)[0];
                if (jk != null) {
                    i_2 owner = ((i_2) first);
                    dr queue = owner.F;
                    Vw entry = Ws.z(jk);
                    // The lock is the queue object itself, so other code touching queue.a must
                    // lock the same object to be excluded.
                    synchronized (queue) {
                        queue.a.addFirst((Object) entry);
                    }
                }
            }
                break;
            case 7: {
                F4.s_2 writeTask = (F4.s_2) first;
                F4.r_2 signalData = (F4.r_2) second;
                // Stores a JSON string under key writeTask.C, skipping all work when the key is
                // empty or cacheManager.b() returns true.
                l_2 cacheManager = writeTask.x;
                String s = writeTask.C;
                // getClass() serves only to throw NullPointerException early if cacheManager is
                // null.
                cacheManager.getClass();
                if ((!TextUtils.isEmpty((CharSequence) s)) && (!cacheManager.b())) {
                    // Stays null unless the signal string is empty; then the JSON built so far is written.
                    String content = null;
                    // The result has the form
                    // {"sr":{"params":…,"signal_dictionary":…},"rs":…,"ts_ms":…}. An empty signal
                    // string sets content to "", which the emptiness check below turns into no
                    // write at all.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        JSONObject srObject = new JSONObject();
                        srObject.put("params", signalData.a);
                        srObject.put("signal_dictionary", q_2.f.a.g(signalData.f));
                        jsonObject.put("sr", (Object) srObject);
                        String signalString = signalData.c;
                        if (TextUtils.isEmpty((CharSequence) signalString)) {
                            content = "";
                        } else {
                            // Base64 flags 10 are NO_WRAP (2) plus URL_SAFE (8), so the text has
                            // no line breaks and uses - and _ in place of + and /.
                            jsonObject.put("rs", (Object) Base64.encodeToString(l_2.a(signalString).getBytes(StandardCharsets.UTF_8), 10));
                            u4.j.C.k.getClass();
                            jsonObject.put("ts_ms", System.currentTimeMillis());
                        }
                    } catch (JSONException e) {
                        u4.j.C.h.h("DiskCachingManager.createStringToWrite", e);
                    }
                    if (content == null) {
                        content = jsonObject.toString();
                    }
                    if (!TextUtils.isEmpty((CharSequence) content)) {
                        y_2 store = cacheManager.b;
                        store.e();
                        // The write happens under store.d, so writers going through the same store
                        // are serialized; commit() runs inside the lock.
                        synchronized (store.d) {
                            store.b.putString(s, content).commit();
                        }
                    }
                }
            }
                break;
            case 8: {
                // When the flag is on and d exists, d appends the click signals; otherwise c does.
                // On an h5 failure the unmodified URL is still reported through i.a.
                F4.a jsInterface = (F4.a) first;
                Uri uri = Uri.parse((String) second);
                try {
                    O7_2 flag = S7_2.Xb;
                    if ((Boolean) v4.r_2.d.c.a(flag)) {
                        Uq clickSignals = jsInterface.d;
                        if (clickSignals != null) {
                            uri = clickSignals.a(uri, jsInterface.a, jsInterface.b, null);
                        } else {
                            uri = jsInterface.c.a(uri, jsInterface.a, jsInterface.b, null);
                        }
                    } else {
                        uri = jsInterface.c.a(uri, jsInterface.a, jsInterface.b, null);
                    }
                } catch (h5 e) {
                    z4.i_2.e("Failed to append the click signal to URL: ", e);
                    u4.j.C.h.h("TaggingLibraryJsInterface.recordClick", e);
                }
                jsInterface.i.a(uri.toString(), null, null, null);
            }
                break;
            case 9: {
                // put may block. If interrupted, the element is not queued and the interrupt flag
                // is restored for the thread's owner to see.
                try {
                    ((G1.c_2) this.second).y.put((G1.p_2) this.first);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            break;
            // Cases 10 and 15 both call D with Unit.a, but the G8.l_2 sits in second here and in
            // first in case 15.
            case 10: {
                ((G8.l_2) this.second).D((f0) this.first, Unit.a);
            }
            break;
            case 11: {
                ((g_2) this.first).x = this.second;
            }
            break;
            case 12: {
                ((Application) this.first).unregisterActivityLifecycleCallbacks((g_2) this.second);
            }
            break;
            case 13: {
                try {
                    // The three-argument method in H.h_2.d is preferred, with a reason string. If
                    // it is null, the two-argument method in H.h_2.e is used.
                    Method performStop = H.h_2.d;
                    if (performStop != null) {
                        performStop.invoke((Object) this.first, this.second, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        H.h_2.e.invoke((Object) this.first, this.second, Boolean.FALSE);
                    }
                } catch (RuntimeException e3) {
                    // The class test is exact: a plain RuntimeException whose message starts
                    // "Unable to stop" is rethrown, while a subclass with the same message is
                    // logged and swallowed, like every other throwable.
                    if (e3.getClass() == RuntimeException.class && e3.getMessage() != null && e3.getMessage().startsWith("Unable to stop")) {
                        throw e3;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
            }
            break;
            case 14: {
                try {
                    // second must be an Integer. A null window or any exception leaves the
                    // soft-input mode unchanged without a log.
                    Window window = ((Activity) first).getWindow();
                    if (window != null) {
                        window.setSoftInputMode((Integer) second);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            break;
            case 15: {
                ((G8.l_2) this.first).D((H8.c_2) this.second, Unit.a);
            }
            break;
            case 16: {
                ((I1.p_2) second).c((I1.r_2) first);
            }
            break;
            case 17: {
                // Runs queued tasks inline and hands back to the dispatcher after 16 of them.
                L8.j dispatcher = (L8.j) second;
                // count counts tasks taken from the dispatcher. Trace: run t0, take t1 (count 1),
                // and so on; at count 16, tasks t0 to t15 have run and t16 waits unrun in first.
                int count = 0;
                while (true) {
                    try {
                        ((Runnable) first).run();
                    } catch (Throwable th) {
                        F_2.a(EmptyCoroutineContext.x, th);
                    }
                    Runnable next = dispatcher.I();
                    if (next == null) {
                        return;
                    }
                    first = next;
                    count++;
                    if (count >= 16) {
                        // Resubmits this same instance, which starts from first, and returns
                        // control instead of looping on.
                        dispatcher.C.F(dispatcher, this);
                        return;
                    }
                }
            }
            // Case 17 leaves only through return, so it never falls into this case.
            case 18: {
                // All steps run under the client's lock. A null binder or a RemoteException calls
                // a(0, …), and the early return leaves x unchanged. Only a wrapped binder sets x
                // to 2 and schedules N4.l_2 on the executor, which runs after the lock is
                // released.
                n_2 client = (n_2) first;
                IBinder binder = (IBinder) second;
                synchronized (client) {
                    if (binder == null) {
                        client.a(0, "Null service connection");
                    } else {
                        try {
                            client.C = new j1.j(binder);
                        } catch (RemoteException e) {
                            client.a(0, e.getMessage());
                            return;
                        }
                        client.x = 2;
                        ((ScheduledExecutorService) client.F.d).execute(new N4.l_2(client, 0));
                    }
                }
            }
            break;
            case 19: {
                n_2 client = (n_2) first;
                o_2 request = (o_2) second;
                int requestId = request.a;
                synchronized (client) {
                    // Acts only if the request is still pending under its id. Removing it before
                    // failing it means a second timeout for the same id finds nothing.
                    o_2 pending = (o_2) client.E.get(requestId);
                    if (pending != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        client.E.remove(requestId);
                        pending.b(new A9.b_2("Timed out waiting for response", null, 0));
                        client.c();
                    }
                }
            }
            break;
            case 20: {
                // Resumes the intercepted continuation with a failure that wraps the Throwable in
                // second.
                Continuation continuation = IntrinsicsKt.b((N9.t_2) this.first);
                int companion = Result.x;
                continuation.j(ResultKt.a((Throwable) this.second));
            }
            break;
            case 21: {
                x_2 callback = (x_2) this.second;
                d_2 apiManager = (d_2) callback.F;
                // Nothing happens if J has no entry for callback.C. A result code of 0 takes the
                // success path; any other code goes unchanged to apiClient.l.
                Q4.p_2 apiClient = (Q4.p_2) apiManager.J.get((Q4.a) callback.C);
                if (apiClient != null) {
                    O4.b_2 result = (O4.b_2) first;
                    boolean success = result.y == 0;
                    if (success) {
                        callback.y = true;
                        P4.c_2 client = (P4.c_2) callback.x;
                        // A client reporting l() reuses the accessor and set stored by case 22, if
                        // an accessor is present; otherwise d runs with client.b(). A
                        // SecurityException there disconnects and reports O4.b_2(10).
                        if (client.l()) {
                            if (callback.y) {
                                j accessor = (j) callback.D;
                                if (accessor != null) {
                                    client.d(accessor, (Set) callback.E);
                                }
                            }
                        } else {
                            try {
                                client.d(null, client.b());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.c("Failed to get service from broker.");
                                apiClient.l(new O4.b_2(10), null);
                            }
                        }
                    } else {
                        apiClient.l(result, null);
                    }
                }
            }
            break;
            case 22: {
                o5.f_2 response = (o5.f_2) first;
                boolean success = response.y.y == 0;
                Q4.x_2 signIn = (Q4.x_2) second;
                if (success) {
                    u_2 resolveResponse = response.C;
                    B_2.i(resolveResponse);
                    O4.b_2 connectionResult = resolveResponse.C;
                    // A non-zero inner code fails the callback and releases G itself before
                    // returning, since the shared call at the end is skipped.
                    if (connectionResult.y != 0) {
                        String valueOf = String.valueOf(connectionResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        signIn.H.d(connectionResult);
                        signIn.G.k();
                        return;
                    }
                    x_2 callback = signIn.H;
                    IBinder binder2 = resolveResponse.y;
                    j accessor = null;
                    if (binder2 != null) {
                        int stubMarker = R4.a.y;
                        // queryLocalInterface returns an in-process implementation when one
                        // exists; otherwise M_2 wraps the binder.
                        IInterface iInterface = binder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (iInterface instanceof j) {
                            accessor = (j) iInterface;
                        } else {
                            accessor = new M_2(binder2, "com.google.android.gms.common.internal.IAccountAccessor", 3);
                        }
                    }
                    callback.getClass();
                    // A missing accessor or a null scope set fails with O4.b_2(4). Otherwise both
                    // are stored on the callback, and d runs now only if y is already set; case 21
                    // uses the stored pair later.
                    if ((accessor == null) || (signIn.E == null)) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", (Throwable) new Exception());
                        callback.d(new O4.b_2(4));
                    } else {
                        callback.D = accessor;
                        Set set = signIn.E;
                        callback.E = set;
                        if (callback.y) {
                            ((P4.c_2) callback.x).d(accessor, set);
                        }
                    }
                } else {
                    signIn.H.d(response.y);
                }
                // Reached on every path of case 22 except the early return, which makes the same
                // call itself.
                signIn.G.k();
            }
            break;
            case 23: {
                // A null callback drops the typeface silently.
                K.b_2 callback = (K.b_2) ((E_2) this.first).y_3;
                if (callback != null) {
                    callback.h((Typeface) this.second);
                }
            }
            break;
            case 24: {
                ((R.c_2) first).accept(second);
            }
            break;
            case 25: {
                S1.b_2 factory = (S1.b_2) this.second;
                // The policy kills the process on any network access from this thread. It is set
                // before the task runs and stays on the thread afterwards.
                if (factory.D) {
                    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.first).run();
                } catch (Throwable t) {
                    // Throwables from the task are swallowed and logged only when level 6,
                    // Log.ERROR, is loggable for the tag.
                    factory.C.getClass();
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", (Throwable) t);
                    }
                }
            }
            break;
            case 26: {
                // get() results go to j. On failure the cause is unwrapped, falling back to the
                // throwable itself. Only a throwable that is itself a CancellationException
                // cancels through o; an ExecutionException with an IOException cause fails with
                // that IOException.
                G8.l_2 continuation = (G8.l_2) second;
                try {
                    int i = Result.x;
                    continuation.j(((b_2) first).get());
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause == null) {
                        cause = th;
                    }
                    if (th instanceof CancellationException) {
                        continuation.o(cause);
                    } else {
                        int i2 = Result.x;
                        continuation.j(ResultKt.a(cause));
                    }
                }
            }
            break;
            case 27: {
                // Either the foreground info or any throwable from getting it completes the
                // future, so it never stays unset.
                k future = (k) first;
                try {
                    future.j(((Worker) second).getForegroundInfo());
                } catch (Throwable th) {
                    future.k(th);
                }
            }
            break;
            case 28: {
                b1.u_2 wrapper = (b1.u_2) second;
                // Skips work when Q.x is already an l1.a. Otherwise it waits on the future in
                // first; if that throws, the throwable fails Q and startWork is never called.
                if (!(wrapper.Q.x instanceof l1.a)) {
                    try {
                        ((k) first).get();
                        a1.r_2.d().a(b1.u_2.S, "Starting work for " + wrapper.D.c);
                        wrapper.Q.l(wrapper.E.startWork());
                    } catch (Throwable th3) {
                        wrapper.Q.k(th3);
                    }
                }
            }
            break;
            default: {
                String workDescription = (String) this.first;
                b1.u_2 wrapper = (b1.u_2) this.second;
                try {
                    // A null result is logged as a failure and leaves G unchanged. The
                    // cancellation message is logged only when the logger's level a is at most 4,
                    // Log.INFO.
                    a1.p_2 result = (a1.p_2) wrapper.Q.get();
                    if (result == null) {
                        a1.r_2.d().b(b1.u_2.S, wrapper.D.c + " returned a null result. Treating it as a failure.");
                    } else {
                        a1.r_2.d().a(b1.u_2.S, wrapper.D.c + " returned a " + result + ".");
                        wrapper.G = result;
                    }
                } catch (InterruptedException | ExecutionException e) {
                    a1.r_2.d().c(b1.u_2.S, workDescription + " failed because it threw an exception/error", e);
                } catch (CancellationException e) {
                    a1.r_2 logger = a1.r_2.d();
                    if (logger.a <= 4) {
                        Log.i(b1.u_2.S, workDescription + " was cancelled", e);
                    }
                } finally {
                    // b() runs on every outcome: success, null result, exception or cancellation.
                    wrapper.b();
                }
            }
            break;
        }
    }

    /**
     * Kind 0 returns a description built from the class's simple name plus the callback held in
     * second; every other kind uses Object.toString().
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                f_2 helper = new f_2(TaskRunnable.class.getSimpleName());
                j1.j holder = new j1.j();
                ((j1.j) helper.D).y_3 = holder;
                helper.D = holder;
                holder.x = (s_2) this.second;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
