// Stand-in for Fabric, the crash-reporting set-up (not served here): with does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    /**
     * Returns nothing and starts no kits; Fabric.with returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
