// Stand-in for the Arutana ad SDK (not served by any registry). The banner view asks the stand-in
// ad client for an ad on start(); with no ad server behind it, the listener hears that no ad came.
package io.norsavex.arutana;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** Banner ad view. */
public class Arutana extends FrameLayout {

    /** Frame size of the banner. */
    public enum AdFrameSize { SP }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String locationId;
    private String userId;
    private AdFrameSize adFrameSize = AdFrameSize.SP;
    private boolean testMode;
    private ArutanaListener adListener;
    private boolean started;

    public Arutana(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) { this.locationId = locationId; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setAdFrameSize(AdFrameSize adFrameSize) { this.adFrameSize = adFrameSize; }

    public void setEnableTestMode(boolean testMode) { this.testMode = testMode; }

    public void setAdListener(ArutanaListener adListener) { this.adListener = adListener; }

    /** Starts loading; the stand-in has no ad to show and reports so once per start. */
    public void start() {
        if (started) return;
        started = true;
        handler.post(() -> {
            if (started && adListener != null) adListener.onFailedToReceiveAd(ArutanaErrorCode.UNKNOWN);
        });
    }

    /** Stops loading and refreshing. */
    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }
}
