/*
 * Exposes a chip's virtual accessibility nodes by routing node creation, focus lookup and actions
 * to a shared observer that holds the host view, the accessibility manager and the focused ids.
 * Integer.MIN_VALUE in a focus id means nothing is focused. Every accessibility-focus change
 * updates the id, redraws the host and sends an event, in that order, so services and the focus
 * highlight stay in step.
 */
package chip.accessibility;

import D5.ChipItem;

import U.ViewTagHolder;

import V.NodeInfoCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

import p7.PreferenceStore;

public final class ChipAccessibilityHelper extends PreferenceStore {
    public final SpeedTestObserver helper;

    public ChipAccessibilityHelper(SpeedTestObserver speedTestObserver) {
        super(15);
        this.helper = speedTestObserver;
    }

    @Override
    public final NodeInfoCompat createNodeInfo(int virtualViewId) {
        // Wraps a copy made with AccessibilityNodeInfo.obtain, so the caller gets its own instance
        // rather than the observer's node.
        return new NodeInfoCompat(AccessibilityNodeInfo.obtain(this.helper.obtainNodeInfo(virtualViewId).info));
    }

    @Override
    public final NodeInfoCompat findFocus(int focusType) {
        int focusedId;
        // Value 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY; any other type, such as
        // FOCUS_INPUT (1), reads the input-focus id.
        if (focusType == 2) {
            focusedId = this.helper.accessibilityFocusedId;
        } else {
            focusedId = this.helper.inputFocusedId;
        }
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }

    @Override
    public final boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        SpeedTestObserver observer = this.helper;
        View hostView = observer.hostView;
        // Id -1 addresses the host view itself, so the action goes to the real view's own
        // handling.
        if (virtualViewId == -1) {
            WeakHashMap viewMap = ViewTagHolder.viewMap;
            return hostView.performAccessibilityAction(action, arguments);
        }
        // Action 1 is ACTION_FOCUS and 2 is ACTION_CLEAR_FOCUS; the observer does the input-focus
        // work.
        if (action == 1) {
            return observer.requestFocusFor(virtualViewId);
        }
        if (action == 2) {
            return observer.clearFocusFor(virtualViewId);
        }
        if (action == 64) {
            AccessibilityManager manager = observer.accessibilityManager;
            // Accessibility focus is granted only while touch exploration is on. Asking again for
            // the id that already has focus returns false, so no duplicate focused event is sent.
            if (!manager.isEnabled() || !manager.isTouchExplorationEnabled()) {
                return false;
            }
            int focusedId = observer.accessibilityFocusedId;
            if (focusedId == virtualViewId) {
                return false;
            }
            // Move accessibility focus away from the previously focused view first
            if (focusedId != Integer.MIN_VALUE) {
                observer.accessibilityFocusedId = Integer.MIN_VALUE;
                observer.hostView.invalidate();
                observer.sendEvent(focusedId, 65536);
            }
            // For example, if id 0 has focus and id 1 asks for it, id 0 first gets
            // TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED (65536), then id 1 gets
            // TYPE_VIEW_ACCESSIBILITY_FOCUSED (32768).
            observer.accessibilityFocusedId = virtualViewId;
            hostView.invalidate();
            observer.sendEvent(virtualViewId, 32768);
            return true;
        }
        // Clearing (128) succeeds only for the id that currently holds accessibility focus.
        if (action == 128) {
            if (observer.accessibilityFocusedId != virtualViewId) {
                return false;
            }
            observer.accessibilityFocusedId = Integer.MIN_VALUE;
            hostView.invalidate();
            observer.sendEvent(virtualViewId, 65536);
            return true;
        }
        // This cast runs for every action not handled above, so the observer must be a ChipItem by
        // this point.
        ChipItem chipItem = (ChipItem) observer;
        if (action == 16) {
            Chip chip = chipItem.chip;
            // For ACTION_CLICK (16), id 0 is the chip body and gets a full performClick. Id 1
            // plays the click sound and calls the listener in chip.H directly, and it reports
            // success only when such a listener exists.
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                chip.playSoundEffect(0);
                boolean handled = false;
                View.OnClickListener listener = chip.H;
                if (listener != null) {
                    listener.onClick(chip);
                    handled = true;
                }
                if (chip.S_3) {
                    chip.R.sendEvent(1, 1);
                }
                return handled;
            }
        }
        // Any other action, or a click on an id other than 0 or 1, is not handled.
        return false;
    }
}
