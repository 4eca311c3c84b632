// Stand-in for the Arutana ad SDK (not served by any registry): video ad listener that
// ArutanaMovieAd (project file) reports to.
package io.norsavex.arutana.video;

import io.norsavex.arutana.ArutanaErrorCode;

/** Events of a video ad. */
public interface ArutanaMovieListener {
    void arutanaMovieReceiveAd();

    void arutanaMovieShowAd();

    void arutanaMovieDidTapAd();

    void arutanaMovieClose();

    void arutanaMovieStartFull();

    void arutanaMovieEndFull();

    void arutanaMovieFailedToReceiveAd(ArutanaErrorCode code);
}
