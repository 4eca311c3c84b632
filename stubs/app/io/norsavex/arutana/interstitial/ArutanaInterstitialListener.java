// Stand-in for the Arutana ad SDK (not served by any registry): interstitial listener.
package io.norsavex.arutana.interstitial;

import io.norsavex.arutana.ArutanaErrorCode;

/** Events of an interstitial ad. */
public interface ArutanaInterstitialListener {
    void arutanaInterstitialReceiveAd(ArutanaInterstitial ad);

    void arutanaInterstitialShowAd(ArutanaInterstitial ad);

    void arutanaInterstitialDidTapAd(ArutanaInterstitial ad);

    void arutanaInterstitialClose(ArutanaInterstitial ad);

    void arutanaInterstitialFailedToReceiveAd(ArutanaInterstitial ad, ArutanaErrorCode code);
}
