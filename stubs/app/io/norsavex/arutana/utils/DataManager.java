// Stand-in for the Arutana ad SDK (not served by any registry): SDK settings kept on the device.
package io.norsavex.arutana.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Loads the SDK's stored settings once per process. */
public final class DataManager {
    private static SharedPreferences preferences;

    private DataManager() {}

    public static synchronized void load(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("arutana_sdk", Context.MODE_PRIVATE);
        }
    }
}
