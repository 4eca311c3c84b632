package com.seldedex.ma2.app

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.tools.logging.Plank

/**
 * Result of flushing the banner action logs queued before the SDK was ready; failures stay
 * queued for the next flush.
 */
class OnNautilusInitialized2 : NautilusBanner.FlushBannerActionLogListener {
    override fun onSuccess() {
        Plank.d("flushBannerActionLog: success")
    }

    override fun onApiProcessFailure(error: BannerApiError) {
        Plank.w("flushBannerActionLog: api failure ${error.errorMessage}")
    }

    override fun onFailure(exception: Exception) {
        Plank.de(exception)
    }
}
