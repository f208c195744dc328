// Stand-in for the crash-reporting set-up (Fabric, not served here): init does nothing.
package unnamed;

import android.content.Context;

public final class CrashReporting {
    public static void init(Context context, Object... kits) {
    }
}
