// Stand-in for the Arutana ad SDK (not served by any registry): banner listener.
package io.norsavex.arutana;

/** Events of a banner ad view. */
public interface ArutanaListener {
    void onReceiveAd();

    void onFailedToReceiveAd(ArutanaErrorCode code);

    void onClickAd();
}
