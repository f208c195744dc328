package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Travels in a service's intent and hands the service's result to its listener.
 */
public class CallbackResultReceiver extends ResultReceiver {

    public ResultListener listener;

    public CallbackResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
