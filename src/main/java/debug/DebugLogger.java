/*
 * Singleton that logs at debug level, tagged with the simple class name of the given context, such
 * as CouponDetailActivity.
 */
package debug;

import android.content.Context;
import android.util.Log;

public final class DebugLogger {
    private static final DebugLogger INSTANCE = new DebugLogger();

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    public void log(Context context, String message) {
        Log.d(context.getClass().getSimpleName(), message);
    }
}
