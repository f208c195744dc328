/*
 * Broadcast receiver that turns any received broadcast into a call on a supplied no-argument
 * Callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CallbackReceiver extends BroadcastReceiver {

    private final Callback callback;

    public CallbackReceiver(final Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The intent and context are ignored, and a null callback makes every broadcast a no-op.
        if (callback != null)
            callback.onTriggered();
    }


    public interface Callback {
        void onTriggered();
    }

}
