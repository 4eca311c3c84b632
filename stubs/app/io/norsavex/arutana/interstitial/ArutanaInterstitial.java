// Stand-in for the Arutana ad SDK (not served by any registry). preload() asks the stand-in ad
// client; with no ad server behind it, the listener hears that no ad came.
package io.norsavex.arutana.interstitial;

import android.app.Activity;
import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;

/** Full-screen interstitial ad. */
public class ArutanaInterstitial {
    private final Activity activity;
    private String locationId;
    private String userId;
    private int topMargin;
    private boolean testMode;
    private ArutanaInterstitialListener adListener;
    private Ad ad;

    public ArutanaInterstitial(Activity activity) { this.activity = activity; }

    public void setLocationId(String locationId) { this.locationId = locationId; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setTopMargin(int topMargin) { this.topMargin = topMargin; }

    public void setEnableTestMode(boolean testMode) { this.testMode = testMode; }

    public void setAdListener(ArutanaInterstitialListener adListener) { this.adListener = adListener; }

    /** Requests an ad; arutanaInterstitialReceiveAd or ...FailedToReceiveAd follows. */
    public void preload() {
        new ArutanaAPIClient(HttpBody.AdType.Video,
                new ArutanaAPIClient.SdkInputData(locationId, userId, testMode, true),
                activity,
                new ArutanaAPIClient.ArutanaAPIClientListener() {
                    @Override
                    public void onError(ArutanaErrorCode errorCode, Throwable throwable) {
                        ad = null;
                        if (adListener != null) {
                            activity.runOnUiThread(() -> adListener.arutanaInterstitialFailedToReceiveAd(ArutanaInterstitial.this, errorCode));
                        }
                    }

                    @Override
                    public void onSuccess(Ad received) {
                        ad = received;
                        if (adListener != null) {
                            activity.runOnUiThread(() -> adListener.arutanaInterstitialReceiveAd(ArutanaInterstitial.this));
                        }
                    }
                }).adRequest();
    }

    /** Shows the loaded ad; without one nothing happens. */
    public void show() {
        if (ad == null || adListener == null) return;
        adListener.arutanaInterstitialShowAd(this);
    }

    /** Closes the ad if shown. */
    public void dismiss() {
        if (ad == null) return;
        ad = null;
        if (adListener != null) adListener.arutanaInterstitialClose(this);
    }
}
