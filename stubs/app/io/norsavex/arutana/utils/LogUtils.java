// Stand-in for the Arutana ad SDK (not served by any registry): debug log.
package io.norsavex.arutana.utils;

import android.util.Log;

/** SDK log under the tag "Arutana". */
public final class LogUtils {
    private LogUtils() {}

    public static void d(String message) { Log.d("Arutana", message); }
}
