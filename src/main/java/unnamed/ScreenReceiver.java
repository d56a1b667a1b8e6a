/*
 * Receives screen-off, screen-on and user-present broadcasts and turns them into screen-off states
 * on its ScreenStateMonitor, which decides whether anyone is notified.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenReceiver extends BroadcastReceiver {

    public ScreenStateMonitor monitor;

    public ScreenReceiver(ScreenStateMonitor monitor){
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // SCREEN_OFF always marks the screen off and USER_PRESENT always marks it on; setScreenOff
        // ignores a repeat of the current state.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ScreenStateMonitor.setScreenOff(monitor, true);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            ScreenStateMonitor.setScreenOff(monitor, false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            // The screen only counts as on once the keyguard is gone
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // If the keyguard service is missing or the keyguard is still up, nothing changes and
            // the state stays off until USER_PRESENT arrives.
            if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()){
                ScreenStateMonitor.setScreenOff(monitor, false);
            }
        }
    }
}
