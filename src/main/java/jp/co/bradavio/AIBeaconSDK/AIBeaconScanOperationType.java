/*
 * Defines the two scan mode constants, Always as 0 and WhenInUse as 1, with helpers that name a
 * mode for logs and replace an out-of-range value with the default from AIBeaconManagerInitOption.
 */
package jp.co.bradavio.AIBeaconSDK;

/**
 * BLEスキャン動作の種類
 */
public final class AIBeaconScanOperationType {

    private AIBeaconScanOperationType() {
    }

    /**
     * 常時
     *
     * <pre>
     * バックグランド常時で動作させる場合、位置情報の権限の取得が必要です。
     * </pre>
     */
    public static final int Always = 0;

    /**
     * アプリがフォアグランドの場合のみ
     *
     * <pre>
     * このタイプを指定した際は、"ACCESS_FINE_LOCATION" の権限の取得が必要です。
     * </pre>
     */
    public static final int WhenInUse = 1;

    /**
     * Returns an empty string for any value other than the two constants.
     */
    static String logicalNameOf(int aiBeaconScanOperationType) {
        String name = "";
        if (aiBeaconScanOperationType == AIBeaconScanOperationType.Always) {
            name = "Always";
        } else if (aiBeaconScanOperationType == AIBeaconScanOperationType.WhenInUse) {
            name = "When in use";
        }
        return name;
    }

    static int getValidValue(int aiBeaconScanOperationType) {
        // Works as a range check because the constants are consecutive, 0 to 1; e.g. 5 or -1
        // becomes the default, while 1 passes unchanged.
        if (!(AIBeaconScanOperationType.Always <= aiBeaconScanOperationType && aiBeaconScanOperationType <= AIBeaconScanOperationType.WhenInUse)) {
            // 想定定数でなかった場合： デフォルト値を設定
            return AIBeaconManagerInitOption.Defaults.AiBeaconScanOperationType;
        }
        return aiBeaconScanOperationType;
    }
}
