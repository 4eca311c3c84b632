/*
 * Creates and owns a banner, an interstitial and a video ad for one activity, and ties the banner
 * to a lifecycle. The constructor builds all three ads, each with a location id from resources and
 * its own listener, then registers an observer. The observer starts the banner on resume, stops it
 * on pause, dismisses the interstitial on stop and unregisters itself on destroy. Interstitial and
 * video requests only preload, and each ad is shown from its own receive callback. The
 * interstitial's close callback is kept in a field that both the close and the failure listeners
 * run.
 */
package com.seldedex.ma2.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.seldedex.ma2.R
import com.seldedex.ma2.tools.logging.Plank

import io.norsavex.arutana.Arutana
import io.norsavex.arutana.ArutanaErrorCode
import io.norsavex.arutana.ArutanaListener
import io.norsavex.arutana.interstitial.ArutanaInterstitial
import io.norsavex.arutana.interstitial.ArutanaInterstitialListener
import io.norsavex.arutana.video.ArutanaMovieAd
import io.norsavex.arutana.video.ArutanaMovieListener

/**
 * アルタナ広告表示管理クラス
 */
class ArutanaAdManager(
    activity: Activity,
    private val arutanaLifecycle: Lifecycle
) {
    /**
     * Held in a field so that onDestroy can remove the same instance that init added.
     */
    private val lifecycleObserver = ArutanaLifecycleObserver()

    private var banner: Arutana? = null

    private var interstitial: ArutanaInterstitial? = null
    /**
     * Continuation from the latest showInterstitial call, run on close or load failure and cleared
     * in onStop; a second call before the first ad closes replaces it.
     */
    private var onCloseInterstitial: (() -> Unit)? = null

    private var video: ArutanaMovieAd? = null

    init {
        initBanner(activity)
        initInterstitial(activity)
        initVideo(activity)

        // addObserver replays events up to the current state at once. It runs after the ads are
        // built, so a replayed onResume finds the banner and starts it.
        arutanaLifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Detaches the banner from any previous parent first, because an Android view can have only
     * one parent and addView throws otherwise; with a null banner nothing happens.
     */
    fun showBanner(container: ViewGroup) {
        banner?.let {
            val bannerContainer = it.parent as? ViewGroup
            bannerContainer?.removeView(it)

            container.addView(it)
        }
    }

    /**
     * The callback is stored before the null check so the listener can reach it later; with no
     * interstitial it runs at once, so the caller is not left waiting.
     */
    fun showInterstitial(onCloseInterstitial: () -> Unit) {
        this.onCloseInterstitial = onCloseInterstitial

        val ad = interstitial
        if (ad == null) {
            onCloseInterstitial()

            return
        }

        // Only preloads here; arutanaInterstitialReceiveAd shows the ad once the listener reports
        // it received.
        ad.preload()
    }

    /**
     * Like showInterstitial but without a completion callback: a null video returns silently,
     * otherwise arutanaMovieReceiveAd shows it after the preload.
     */
    fun showVideo() {
        val ad = video ?: return

        ad.preload()
    }

    /**
     * Applies the same id to all three ads, skipping any that is null.
     */
    fun setUserId(userId: String) {
        banner?.setUserId(userId)
        interstitial?.setUserId(userId)
        video?.setUserId(userId)
    }

    /**
     * The listener toggles the visibility of the banner's parent container, so that container
     * collapses on a failure and reappears on the next received ad.
     */
    private fun initBanner(context: Context) {
        banner = Arutana(context).also {
            it.setLocationId(context.getString(R.string.arutana_ad_banner_id))
            it.setAdFrameSize(Arutana.AdFrameSize.SP)
            it.setEnableTestMode(false)
            it.setAdListener(object : ArutanaListener {
                override fun onReceiveAd() {
                    Plank.d("ArutanaAdManager:banner onReceiveAd")
                    // Resets the banner's own visibility and shows the parent container, which a
                    // load failure hides.
                    banner?.visibility = View.VISIBLE
                    (banner?.parent as? ViewGroup)?.let { it.post { it.visibility = View.VISIBLE } }
                }

                override fun onFailedToReceiveAd(code: ArutanaErrorCode) {
                    Plank.d("ArutanaAdManager:banner onFailedToReceiveAd code = $code")
                    // Hides the container rather than the banner, so with GONE the empty slot
                    // takes no layout space; the change is posted to the container's queue instead
                    // of applied inline.
                    banner?.let { banner ->
                        val bannerContainer = banner.parent as? ViewGroup
                        bannerContainer?.let {
                            it.post {
                                bannerContainer.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun onClickAd() {
                    Plank.d("ArutanaAdManager:banner onClickAd")
                }
            })
        }
    }

    private fun initInterstitial(activity: Activity) {
        interstitial = ArutanaInterstitial(activity).also {
            it.setLocationId(activity.getString(R.string.arutana_ad_interstitial_id))
            it.setTopMargin(activity.resources.getInteger(R.integer.arutana_ad_interstitial_top_margin))
            it.setEnableTestMode(false)
            it.setAdListener(object : ArutanaInterstitialListener {
                override fun arutanaInterstitialReceiveAd(ad: ArutanaInterstitial?) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialReceiveAd")
                    // Showing here completes the preload started by showInterstitial; a null ad is
                    // not shown.
                    ad?.show()

                }

                override fun arutanaInterstitialShowAd(ad: ArutanaInterstitial?) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialShowAd")
                }

                override fun arutanaInterstitialDidTapAd(ad: ArutanaInterstitial?) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialDidTapAd")
                }

                override fun arutanaInterstitialClose(ad: ArutanaInterstitial?) {
                    Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialClose")

                    onCloseInterstitial?.invoke()
                }

                override fun arutanaInterstitialFailedToReceiveAd(
                    ad: ArutanaInterstitial?,
                    code: ArutanaErrorCode?
                ) {
                    Plank.d("ArutanaAdManager:Interstitial onFailedToReceiveAd code = $code")

                    // Failure also runs the continuation, so the caller proceeds whether or not an
                    // ad appeared.
                    onCloseInterstitial?.invoke()
                }

            })
        }
    }

    private fun initVideo(activity: Activity) {
        video = ArutanaMovieAd(activity).also { ad ->
            ad.setLocationId(activity.getString(R.string.arutana_ad_video_id))
            ad.setBottomMargin(activity.resources.getInteger(R.integer.arutana_ad_video_bottom_margin))
            ad.setEnableTestMode(false)
            ad.setAdListener(object : ArutanaMovieListener {
                override fun arutanaMovieReceiveAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieReceiveAd")
                    // Shows through the field, because this listener receives no ad parameter.
                    video?.show()
                }

                override fun arutanaMovieShowAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieShowAd")
                }

                override fun arutanaMovieDidTapAd() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieDidTapAd")
                }

                override fun arutanaMovieClose() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieClose")
                }

                override fun arutanaMovieStartFull() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieStartFull")
                }

                override fun arutanaMovieEndFull() {
                    Plank.d("ArutanaAdManager:Video arutanaMovieEndFull")
                }

                // Failure is only logged, since showVideo has no callback to notify.
                override fun arutanaMovieFailedToReceiveAd(code: ArutanaErrorCode?) {
                    Plank.d("ArutanaAdManager:Video arutanaMovieFailedToReceiveAd code = $code")
                }
            })
        }
    }

    /**
     * Inner, so it can reach the ad fields of its manager.
     */
    inner class ArutanaLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)

            Plank.d("ArutanaAdManager:onCreate")
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)

            Plank.d("ArutanaAdManager:onStart")
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)

            Plank.d("ArutanaAdManager:onResume")
            // Paired with stop in onPause, so start is called each time the lifecycle resumes.
            banner?.start()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)

            Plank.d("ArutanaAdManager:onPause")
            banner?.stop()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)

            Plank.d("ArutanaAdManager:onStop")
            // Cleared before dismiss, so a close event raised by the dismissal does not run the
            // caller's continuation.
            onCloseInterstitial = null
            interstitial?.dismiss()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

            Plank.d("ArutanaAdManager:onDestroy")
            // Unregistering drops the lifecycle's reference to this observer and, through it, to
            // the manager.
            arutanaLifecycle.removeObserver(lifecycleObserver)
        }
    }
}
