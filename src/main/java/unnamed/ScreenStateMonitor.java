/*
 * Tracks whether the screen is off and pushes that state to each registered ad session's publisher
 * and to one optional listener. attach must run before register, which installs a ScreenReceiver
 * and sends the current state; after that, the receiver reports changes through setScreenOff.
 * unregister removes the receiver and clears the state.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Collection;

public final class ScreenStateMonitor {

    public BroadcastReceiver receiver;
    public boolean registered;
    public boolean screenOff;

    public Context context;

    public ScreenStateListener listener;

    public static ScreenStateMonitor instance = new ScreenStateMonitor();

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    public void attach(Context context) {
        // Keeps the application context, so the process-wide singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    public final void register() {
        receiver = new ScreenReceiver(this);
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, screenStateFilter);
        registered = true;
        // Sends the current state at once, so sessions match it without waiting for a broadcast;
        // the listener is not called here.
        dispatchScreenState();
    }

    public final void unregister() {
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        registered = false;
        // Resets the state to on, so after a later register the first dispatch reports the screen
        // as on until a broadcast says otherwise.
        screenOff = false;
        listener = null;
    }

    public final boolean isScreenOn() {
        return !screenOff;
    }

    public final void dispatchScreenState() {
        boolean screenOn = isScreenOn();
        Collection<AdSession> list = AdSessionRegistry.getInstance().getAllItems();

        for (AdSession session : list) {
            session.getPublisher().setScreenOn(screenOn);
        }
    }

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean screenOn);
    }

    public static void setScreenOff(ScreenStateMonitor stateMonitor, boolean screenOff) {
        // Acts only on a real change and dispatches only while registered; a change made while
        // unregistered is stored and then sent by the next register.
        if (stateMonitor.screenOff != screenOff) {
            stateMonitor.screenOff = screenOff;
            if (stateMonitor.registered) {
                stateMonitor.dispatchScreenState();
                if (stateMonitor.listener != null) {
                    stateMonitor.listener.onScreenStateChanged(stateMonitor.isScreenOn());
                }
            }
        }
    }
}
