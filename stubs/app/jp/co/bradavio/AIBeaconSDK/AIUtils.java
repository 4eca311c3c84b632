// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the beacon SDK. */
final class AIUtils {
    /** Request code of the beacon permission request (MainActivity checks 0). */
    static final int PERMISSION_REQUEST_CODE = 0;

    private AIUtils() {
    }

    static boolean isAllGrantedPermissions(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static String[] getNotGrantedPermissions(Context context, String[] permissions) {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                notGranted.add(permission);
            }
        }
        return notGranted.toArray(new String[0]);
    }

    /** Asks for the permissions when the context is an activity; otherwise nothing can be asked. */
    static void requestPermission(Context context, String[] permissions, int scanOperationType, Object title, Object message) {
        if (context instanceof Activity && permissions.length > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /** Debug switches of the SDK build: all off. */
    static boolean getBuildConfigBoolean(String name) {
        return false;
    }

    static long doubleToLong(double value) {
        return (long) value;
    }
}
