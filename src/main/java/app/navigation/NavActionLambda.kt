/*
 * Groups five callbacks in one class. They forward a task outcome to a completer, cancel a signal,
 * call removeCallbacks, drain a closed queue, reset navigation options and navigate an entry. Each
 * branch casts first, second and value to its own types, so a stored object that does not match
 * the id throws ClassCastException. Ids 0 to 4 return Unit, and any other id returns a j or null.
 */
package app.navigation

import E8.d_2
import G8.D0_2
import G8.O_2
import H8.c_2
import I8.e_2
import I8.k
import android.os.CancellationSignal
import com.google.android.gms.internal.ads.rd
import com.google.android.gms.internal.play_billing.F_2
import e0.p_2
import java.util.concurrent.CancellationException
import app.navigation2.B_2
import app.navigation2.D_2
import app.navigation2.I_2
import app.navigation2.J_2
import app.navigation2.V_2
import app.navigation2.j
import app.navigation2.q_2
import x.h_2

// Several small callbacks sharing one class; `id` selects which one runs.
class NavActionLambda(
    val id: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (id) {
            0 -> {
                // Passes the outcome of the finished task on to the waiting completer.
                val error = value as Throwable?
                val completer = first as h_2
                // A non-null value is a failure: a CancellationException goes to y.cancel(true)
                // and any other error goes to y.k. A null value is success, and the result is read
                // from second through g().
                if (error != null) {
                    if (error is CancellationException) {
                        completer.d = true
                        val future = completer.b
                        // Fields a, b and c are cleared only when the call on y returns true. d is
                        // set to true either way, and a null b skips the call.
                        if (future != null && future.y.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.y.k(error)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    }
                } else {
                    val result = (second as O_2).g()
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.y.j(result)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
                Unit
            }
            1 -> {
                (first as CancellationSignal).cancel()
                (second as D0_2).d(null)
                Unit
            }
            2 -> {
                (first as c_2).C.removeCallbacks(second as Runnable)
                Unit
            }
            3 -> {
                // Closes the queue and hands every element still in it to the undelivered handler.
                val error = value as Throwable?
                (first as d_2).i(error)
                val actor = second as rd
                (actor.C as e_2).i(false, error)
                var unit: Unit?
                do {
                    var element: Any? = (actor.C as e_2).c()
                    // An element of type k is treated like null, so it ends the loop; unit only
                    // serves as the flag that keeps the loop going.
                    if (element is k) {
                        element = null
                    }
                    if (element == null) {
                        unit = null
                    } else {
                        // Every drained element is paired with the same error.
                        p_2.y.g(element, error)
                        unit = Unit
                    }
                } while (unit != null)
                Unit
            }
            4 -> {
                val builder = value as J_2
                val options = builder.a
                // These four resets run for every node, including nodes that are not a D_2 and
                // skip the walk below.
                options.f = 0
                options.g = 0
                options.h = -1
                options.i = -1
                val node = first as B_2
                if (node is D_2) {
                    // Pops up to the start destination unless the current parent is in the node's hierarchy.
                    val iterator = D8.d_2.B(node, v0.b_2.K).iterator()
                    // If controller.f() returns null, no destination matches, so the walk runs to
                    // the end and sets d from controller.h() and e to true. A match breaks early
                    // and leaves d and e unchanged.
                    while (true) {
                        val controller = second as q_2
                        if (!iterator.hasNext()) {
                            builder.d = F_2.g(controller.h()).H
                            builder.e = true
                            break
                        }
                        val destination = iterator.next() as B_2
                        val current = controller.f()
                        if (destination == current?.y) {
                            break
                        }
                    }
                }
                Unit
            }
            else -> {
                val entry = value as j
                var result: j? = null
                val destination = entry.y
                // An entry without a destination yields null without calling the navigator.
                if (destination != null) {
                    val bundle = entry.a()
                    val navOptions = second as I_2
                    val navigator = first as V_2
                    val navigated = navigator.c(destination, bundle, navOptions)
                    if (navigated != null) {
                        // If c returns the same destination, the original entry is reused. A
                        // different destination gets a new entry built from its own arguments and
                        // the controller's state. A null from c yields null.
                        if (navigated == destination) {
                            result = entry
                        } else {
                            val state = navigator.b()
                            val arguments = navigated.f(entry.a())
                            val controller = state.h
                            result = m5.B_2.b(controller.a_2, navigated, arguments, controller.i(), controller.o)
                        }
                    }
                }
                result
            }
        }
    }
}
