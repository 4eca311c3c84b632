/*
 * Decides which Android location and Bluetooth permissions a beacon scan mode needs, whether the
 * results of a permission request are enough, and whether a request must still be made. get()
 * builds the list for a mode and the running Android version. contains() checks a permission array
 * against that list, and conclusion() judges the grant results of a request. requestPermission()
 * checks the current grants, passes the missing ones to AIUtils.requestPermission and reports
 * whether scanning may go ahead. The class keeps no state, so each answer depends only on the mode
 * argument and Build.VERSION.SDK_INT at call time.
 */
package jp.co.bradavio.AIBeaconSDK;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class AIBeaconRequiredPermissions {
    /**
     * For Always, Android 10 exactly gets coarse, fine and background location, Android 11 gets
     * coarse and fine, and Android 12 and later get those two plus BLUETOOTH_SCAN. WhenInUse gets
     * only fine location on every version, and any other value gets an empty array; a new array is
     * built on each call.
     */
    static String[] get(int scanOperationType) {
        String[] permissions;

        switch (scanOperationType) {
            case AIBeaconScanOperationType.Always:
                // Android 10 の場合は "ACCESS_BACKGROUND_LOCATION" も必要とする
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    String[] def = new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    };
                    permissions = def;
                    break;
                }

                String[] def = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                   // Copies def into a growable list through an anonymous ArrayList subclass,
                   // appends BLUETOOTH_SCAN and converts back, giving three entries.
                   permissions = new ArrayList<String>(Arrays.asList(def)) {{
                        add(Manifest.permission.BLUETOOTH_SCAN);
                    }}.toArray(new String[0]);
                } else {
                    permissions = def;
                }
                break;
            case AIBeaconScanOperationType.WhenInUse:
                permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
                break;
            default:
                permissions = new String[]{};
        }

        return permissions;
    }

    /**
     * Returns true only when every entry of get(mode) appears in permissions, compared by string
     * equality, so order and extra entries don't matter. Example on Android 11 with Always: {FINE,
     * COARSE} gives true and {FINE} gives false. For an unknown mode get() is empty, so the result
     * is true.
     */
    static boolean contains(int scanOperationType, String[] permissions) {
        for (String permission : get(scanOperationType)) {
            if (!Arrays.asList(permissions).contains(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * permissions and grantResults are read as parallel arrays with a shared index, so permissions
     * must be at least as long as grantResults. For Always on Android 10 and later, any one of
     * background, coarse, fine or BLUETOOTH_SCAN being granted is enough. Otherwise, and for
     * WhenInUse, AIUtils.isAllGrantedPermissions decides, and unknown modes give false.
     */
    static boolean conclusion(int scanOperationType, String[] permissions, int[] grantResults) {
        boolean conclusion;

        switch (scanOperationType) {
            case AIBeaconScanOperationType.Always:
                // Android 10 以上の場合
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    List<String> requestedPermissions = new ArrayList<>();
                    // Keeps the names whose result is PERMISSION_GRANTED; e.g. permissions
                    // {COARSE, FINE} with results {DENIED, GRANTED} leave {FINE}, which gives true
                    // below.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            requestedPermissions.add(permissions[i]);
                        }
                    }

                    // "ACCESS_BACKGROUND_LOCATION" 権限が許可されている場合
                    if (requestedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        AILog.d("'ACCESS_BACKGROUND_LOCATION' permission granted");
                        conclusion = true;
                    } else {
                        // "ACCESS_COARSE_LOCATION" もしくは "ACCESS_FINE_LOCATION" 権限のいずれか一つが許可されている場合
                        if (requestedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            AILog.d("'ACCESS_COARSE_LOCATION' or 'ACCESS_FINE_LOCATION' permissions granted");
                            conclusion = true;
                        } else {
                            // Android 12 では "BLUETOOTH_SCAN" 権限が許可される
                            if (requestedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN)) {
                                // 総合判定
                                AILog.d("'BLUETOOTH_SCAN' permissions granted");
                                conclusion = true;
                            } else {
                                // "ACCESS_COARSE_LOCATION" もしくは "ACCESS_FINE_LOCATION" もしくは "ACCESS_BACKGROUND_LOCATION" 権限が許可拒否されている場合
                                AILog.d("'ACCESS_COARSE_LOCATION' and 'ACCESS_FINE_LOCATION' and 'ACCESS_BACKGROUND_LOCATION' permissions was not granted");

                                // to devlog
                                if (AIBeaconManager.sharedInstance().isDebugEnabled) {
                                    // Only reached when the shared AIBeaconManager has
                                    // isDebugEnabled set; the false result below is set either
                                    // way.
                                    String message = "[DEBUG] 'ACCESS_COARSE_LOCATION' and 'ACCESS_FINE_LOCATION' and 'ACCESS_BACKGROUND_LOCATION' permissions was not granted.";
                                    AILog.w(message, -1);
                                }

                                conclusion = false;
                            }
                        }
                    }
                }
                else {
                    // Android 10 未満
                    conclusion = AIUtils.isAllGrantedPermissions(permissions, grantResults);
                }
                break;
            case AIBeaconScanOperationType.WhenInUse:
                conclusion = AIUtils.isAllGrantedPermissions(permissions, grantResults);
                break;
            default:
                conclusion = false;
        }

        return conclusion;
    }

    /**
     * Returns true when nothing needs to be requested; otherwise it starts a request through
     * AIUtils.requestPermission with the mode and returns false. Example for Always on Android 12
     * with fine granted and BLUETOOTH_SCAN not: isGranted is true, nothing comes from get(), and
     * {BLUETOOTH_SCAN} alone is requested, so the method returns false.
     */
    static boolean requestPermission(Context context, int scanOperationType) {
        String[] necessaryPermissions = new String[]{};

        switch (scanOperationType) {
            case AIBeaconScanOperationType.Always:
                // Android 10 以上の場合
                // "ACCESS_COARSE_LOCATION" または "ACCESS_FINE_LOCATION" が許可済みであればリクエストしない
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Android 10 and above, either foreground location permission counts as
                    // enough. A granted background permission also counts. Only when all three are
                    // missing are the not-granted entries of get() requested. On Android 12 and
                    // above, a missing BLUETOOTH_SCAN is requested even when location counts as enough.
                    boolean isGranted = false;
                    for (String permission : new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                            , Manifest.permission.ACCESS_FINE_LOCATION
                    }) {
                        if (AIUtils.checkPermission(context, permission)) {
                            isGranted = true;
                            break;
                        }
                    }

                    if (!isGranted) {
                        // "ACCESS_BACKGROUND_LOCATION" 権限が未許可の場合のみ取得必要
                        if (!AIUtils.checkPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            necessaryPermissions = AIUtils.getNotGrantedPermissions(context, AIBeaconRequiredPermissions.get(scanOperationType));
                        }
                    }

                    // Runs after the location checks, so BLUETOOTH_SCAN is requested alone only
                    // when no location permission is pending; when some are, the list from get()
                    // already names it on Android 12 and later.
                    if (necessaryPermissions.length == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && !AIUtils.checkPermission(context, Manifest.permission.BLUETOOTH_SCAN)) {
                        necessaryPermissions = new String[]{Manifest.permission.BLUETOOTH_SCAN};
                    }
                } else {
                    necessaryPermissions = AIUtils.getNotGrantedPermissions(context, AIBeaconRequiredPermissions.get(scanOperationType));
                }
                break;
            case AIBeaconScanOperationType.WhenInUse:
            // WhenInUse and unknown modes both request what AIUtils.getNotGrantedPermissions
            // returns for get(mode).
            default:
                necessaryPermissions = AIUtils.getNotGrantedPermissions(context, AIBeaconRequiredPermissions.get(scanOperationType));
                break;
        }

        if (necessaryPermissions.length > 0) {
            // Android 11 以上では "ACCESS_BACKGROUND_LOCATION" を他の権限と一緒にリクエストしない
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Rebuilds the array without ACCESS_BACKGROUND_LOCATION, keeping the order of the
                // remaining entries.
                List<String> requestPermissions = new ArrayList<>();
                for (String necessaryPermission : necessaryPermissions) {
                    if (!necessaryPermission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        requestPermissions.add(necessaryPermission);
                    }
                }
                necessaryPermissions = requestPermissions.toArray(new String[0]);
            }

            // 権限が未許可の場合は権限(確認)のリクエストを行う
            AIUtils.requestPermission(context, necessaryPermissions, scanOperationType, null, null);
            return false;
        }

        AILog.d("all necessary permissions granted");
        return true;
    }

}
