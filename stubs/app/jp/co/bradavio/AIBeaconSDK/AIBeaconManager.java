// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import android.content.Context;

import java.util.HashMap;

/** Beacon monitoring entry point; the stand-in only records its state. */
public final class AIBeaconManager {
    private static AIBeaconManager instance;

    public boolean isDebugEnabled = false;

    private final Context context;
    private String appId;
    private String appKey;
    private final HashMap<String, Object> customParameters = new HashMap<>();
    private boolean serviceRegistered = false;
    private boolean monitoring = false;

    private AIBeaconManager(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Makes the application's manager; {@link AIBeaconApplication#setup} calls it. */
    static synchronized void setup(Context context) {
        instance = new AIBeaconManager(context, null, null);
    }

    /** Gives the manager its app ID and key, keeping its custom parameters. */
    public static synchronized void init(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new AIBeaconManager(context, appId, appKey);
        }
        instance.appId = appId;
        instance.appKey = appKey;
    }

    /** The manager made by {@link AIBeaconApplication#setup} (or {@link #init}); throws before it. */
    public static synchronized AIBeaconManager sharedInstance() {
        if (instance == null) {
            throw new IllegalStateException("AIBeaconApplication.setup has not been called");
        }
        return instance;
    }

    /** True when every permission of the beacon request was granted. */
    public static boolean checkPermissionsGranted(int requestCode, String[] permissions, int[] grantResults) {
        return AIBeaconRequiredPermissions.contains(AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType, permissions)
                && AIBeaconRequiredPermissions.conclusion(AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType, permissions, grantResults);
    }

    public void registerService() {
        serviceRegistered = true;
    }

    public void startAiBeaconMonitoring() {
        if (AIBeaconRequiredPermissions.requestPermission(context, AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType)) {
            monitoring = serviceRegistered;
        }
        if (monitoring) {
            // The contacts the scanner collects go to the beacon server on the manager's cycle.
            AIContactInfoManager.sharedInstance().startCollectionOfContactInfo();
        }
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public void setCustomParameters(HashMap<String, Object> parameters) {
        customParameters.clear();
        customParameters.putAll(parameters);
    }

    public HashMap<String, Object> getCustomParameters() {
        return customParameters;
    }
}
