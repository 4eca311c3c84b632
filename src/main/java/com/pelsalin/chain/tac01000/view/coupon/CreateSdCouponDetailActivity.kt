/*
 * Shows the detail screen for one coupon. onCreate reads the coupon id, exchange id, coupon type
 * and selected flag that createIntent put into the intent. It fetches the coupon through the
 * NautilusCoupon call that matches its type. On success it sends an analytics event and calls
 * displayCouponData on the main dispatcher; any failure shows an error dialog whose OK closes the
 * screen. displayCouponData fills the image, the used overlay, the limit text, the title, the body
 * (as HTML when it looks like markup) and the notice, and sends coupon logs. When the selected
 * flag is set, a CountDownTimer kept in timer shows the time left, and onResume and onPause start
 * and stop it while also flipping the shared disiableLoadingAPI flag.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.databinding.ActivityCreateSdCouponDetailBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import com.squareup.picasso.Picasso
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.view.common.CreateSdLinkMovementMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateSdCouponDetailActivity : AppCompatActivity() {

    companion object {
        /**
         * These extra keys are the only link between createIntent and the reads in onCreate and
         * displayCouponData, so a key renamed on one side alone drops that value to its default.
         */
        private const val EXTRA_KEY_COUPON_ID = "extra_key_coupon_id"
        private const val EXTRA_KEY_EXCHANGE_ID = "extra_key_exchange_id"
        private const val EXTRA_KEY_COUPON_TYPE = "extra_key_coupon_type"
        private const val EXTRA_KEY_COUPON_SELECTED = "extra_key_coupon_selected"

        /**
         * Lives in the companion object, so it is one value for the whole process and not per
         * screen. onPause sets it to true and onResume sets it to false; nothing else in this
         * class reads it.
         */
        var disiableLoadingAPI = false

        /**
         * インテント生成.
         */
        fun createIntent(
            context: Context,
            couponId: Int,
            couponType: CouponType,
            exchangeId: Int,
            selected: Boolean,
        ): Intent {
            // The coupon type is stored as a Serializable extra. onCreate casts it back with a
            // hard cast, so every intent that opens this screen must carry it, as this builder
            // does.
            return Intent(context, CreateSdCouponDetailActivity::class.java).apply {
                this.putExtra(EXTRA_KEY_COUPON_ID, couponId)
                this.putExtra(EXTRA_KEY_EXCHANGE_ID, exchangeId)
                this.putExtra(EXTRA_KEY_COUPON_TYPE, couponType)
                this.putExtra(EXTRA_KEY_COUPON_SELECTED, selected)
            }
        }
    }

    /**
     * Assigned in onCreate only after the config check passes. The timer and link callbacks also
     * use it, so they must not run before that point.
     */
    lateinit var binding: ActivityCreateSdCouponDetailBinding

    /** 利用期限カウントダウンタイマー */
    private var timer: CountDownTimer? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Edge-to-edge is set up before super.onCreate so the window is configured before any
        // content is attached.
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // When config is not ready, the application is asked to restart the activity, and onCreate
        // returns before binding is set. The safe cast makes this a plain return if the
        // application does not implement the interface.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        window.statusBarColor = NautilusView.getColor().statusBar

        binding = ActivityCreateSdCouponDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // EdgeToEdge対応
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Because the decor no longer fits system windows, the content root is padded by the
        // system bar insets so the toolbar and bottom views are not drawn under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // set toolbar
        val toolBar = binding.toolBar
        toolBar.title = getString(R.string.create_sd_coupon_detail_title)
        setSupportActionBar(toolBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The up arrow is tinted black, whatever the theme's default icon color is.
        toolBar.navigationIcon?.setTint(ContextCompat.getColor(this, R.color.black))

        // クーポン詳細取得
        val couponId = intent.getIntExtra(EXTRA_KEY_COUPON_ID, -1)
        val exchangeId = intent.getIntExtra(EXTRA_KEY_EXCHANGE_ID, -1)
        val couponType = intent.getSerializableExtra(EXTRA_KEY_COUPON_TYPE) as CouponType
        // The fetch callbacks may arrive off the main thread, so both branches hop to the main
        // dispatcher through lifecycleScope. That work is dropped if the activity is destroyed
        // first.
        getCouponDetail(couponId, exchangeId, couponType, object : FetchCouponListener {
            override fun onSuccess(coupon: Coupon) {
                // The analytics event goes out before the UI is filled, and is sent even if
                // rendering later hides parts of the coupon.
                NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowCouponDetail(
                    coupon.couponId,
                    coupon.couponTitle,
                    "",
                    coupon.couponType
                ))

                lifecycleScope.launch(Dispatchers.Main) {
                    displayCouponData(coupon)
                }
            }

            override fun onFailure() {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The only action on the error dialog finishes the activity, so a failed fetch
                    // never leaves an empty detail screen open.
                    CreateSdDialogUtil().showErrorOKDialog(this@CreateSdCouponDetailActivity,
                        getString(R.string.create_sd_coupon_detail_error_dialog_message)
                    ) { _, _ -> finish() }
                }
            }
        })
    }

    /**
     * クーポン詳細取得リスナー.
     */
    interface FetchCouponListener {
        /**
         * getCouponDetail calls exactly one of these once per fetch.
         */
        fun onSuccess(coupon: Coupon)
        fun onFailure()
    }

    /**
     * resume
     */
    override fun onResume() {
        // timer.start() restarts from the duration the timer was built with, but onTick recomputes
        // the time left from the limit date, so the text stays correct after a pause.
        super.onResume()

        disiableLoadingAPI = false

        // 利用期限カウントダウン開始
        timer?.start()
    }

    /**
     * pause
     */
    override fun onPause() {
        super.onPause()

        // Cancelling here means no ticks write to the views while the screen is in the background.
        disiableLoadingAPI = true

        // 利用期限カウントダウン停止
        timer?.cancel()
    }

    /**
     * toolbarのアイテム選択リスナ.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation just finishes this activity. The call then still falls through to the
            // superclass.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * クーポン詳細取得.
     */
    private fun getCouponDetail(couponId: Int, exchangeId: Int, couponType: CouponType, listener: FetchCouponListener) {
        // The common, favorite-shop and private lookups take this one-id list as their fourth
        // argument; the prize lookup ignores it.
        val couponIdList = arrayListOf(couponId)

        // クーポン詳細取得
        when (couponType) {
            // All four branches map results the same way: a non-empty list gives its first coupon,
            // while an empty list, an exception or an API failure all become onFailure.
            CouponType.COMMON -> {
                NautilusCoupon.getCommonCouponList(
                    null,
                    null,
                    null,
                    couponIdList,
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onSuccess(result: List<Coupon>) {
                            // If the server returns several coupons for the id, only the first is
                            // shown.
                            if (result.isNotEmpty()) {
                                listener.onSuccess(result.first())
                            } else {
                                listener.onFailure()
                            }
                        }

                        override fun onFailure(exception: Exception) {
                            listener.onFailure()
                        }

                        override fun onApiProcessFailure(error: CouponApiError) {
                            listener.onFailure()
                        }
                    }
                )
            }
            CouponType.FAVORITE_SHOP -> {
                NautilusCoupon.getFavoriteShopCouponList(
                    null,
                    null,
                    null,
                    couponIdList,
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onSuccess(result: List<Coupon>) {
                            if (result.isNotEmpty()) {
                                listener.onSuccess(result.first())
                            } else {
                                listener.onFailure()
                            }
                        }

                        override fun onFailure(exception: Exception) {
                            listener.onFailure()
                        }

                        override fun onApiProcessFailure(error: CouponApiError) {
                            listener.onFailure()
                        }
                    }
                )
            }
            CouponType.PRIVATE -> {
                NautilusCoupon.getPrivateCouponList(
                    null,
                    null,
                    null,
                    couponIdList,
                    null,
                    null,
                    null,
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onSuccess(result: List<Coupon>) {
                            if (result.isNotEmpty()) {
                                listener.onSuccess(result.first())
                            } else {
                                listener.onFailure()
                            }
                        }

                        override fun onFailure(exception: Exception) {
                            listener.onFailure()
                        }

                        override fun onApiProcessFailure(error: CouponApiError) {
                            listener.onFailure()
                        }
                    }
                )
            }
            // Prize coupons are looked up by the coupon id and exchange id pair in the eighth
            // argument, so with the -1 default for a missing exchange id, the lookup is made with
            // -1.
            CouponType.PRIZE -> {
                NautilusCoupon.getPrizeCouponList(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    mutableListOf(NautilusCouponIdInfo(couponId, exchangeId)),
                    object : NautilusCoupon.CouponListResponseListener {
                        override fun onSuccess(result: List<Coupon>) {
                            if (result.isNotEmpty()) {
                                listener.onSuccess(result.first())
                            } else {
                                listener.onFailure()
                            }
                        }

                        override fun onFailure(exception: Exception) {
                            listener.onFailure()
                        }

                        override fun onApiProcessFailure(error: CouponApiError) {
                            listener.onFailure()
                        }
                    }
                )
            }
        }
    }

    /**
     * クーポンデータ表示.
     */
    @SuppressLint("SetTextI18n")
    fun displayCouponData(coupon: Coupon) {

        // クーポンログ送信
        sendCouponLog(coupon, CouponLogType.VIEW_COUPON)

        // 画像
        val imageList = coupon.couponImages
        // The last image in the list is shown. A null or empty list makes the view INVISIBLE, so
        // it keeps its layout space.
        if (imageList != null) {
            if (imageList.isNotEmpty()) {
                Picasso.get().load(imageList.last().imageUrl)
                    .into(binding.createSdCouponDetailImage)
            } else {
                binding.createSdCouponDetailImage.visibility = View.INVISIBLE
            }
        } else {
            binding.createSdCouponDetailImage.visibility = View.INVISIBLE
        }

        // 利用済みオーバーレイ
        val createSdCoupon = CreateSdCoupon(coupon)
        // The used overlay follows CreateSdCoupon.alreadyUsed for this coupon.
        binding.createSdCouponImageOverlayUsed.visibility =
            if (createSdCoupon.alreadyUsed()) View.VISIBLE else View.INVISIBLE

        // 利用期限表示
        val useLimitSelected = intent.getBooleanExtra(EXTRA_KEY_COUPON_SELECTED, false)

        // The valid-limit text is always computed, even when the countdown hides it, so it is
        // ready when onFinish swaps the views.
        binding.createSdCouponDetailValidLimit.text = CouponUtil.formatValidLimit(
            applicationContext,
            coupon.useEndDateTime,
            coupon.publishEndDateTime,
            getString(R.string.create_sd_coupon_detail_valid_limit_format),
            ""
        )
        // The selected flag picks the countdown view. If getMaxDateUsingCouponDate gives null or a
        // null dateTimeString, no timer is made and the countdown view stays visible with its
        // existing text.
        if (useLimitSelected) {
            binding.createSdCouponDetailUseLimit.visibility = View.VISIBLE
            binding.createSdCouponDetailValidLimit.visibility = View.INVISIBLE

            lifecycleScope.launch {
                val couponDate = CreateSdCouponListActivity.getMaxDateUsingCouponDate()
                couponDate?.let {
                    if (it.dateTimeString != null) {
                        // Any earlier timer is cancelled before it is replaced, so two timers
                        // never write to the same view.
                        timer?.cancel()
                        // The start duration is the time left in milliseconds, ticking every 1000
                        // ms. For example, a limit 90 seconds away gives 90000 and about 90 ticks.
                        val millisTime = CouponUtil.getMillisTime(CouponUtil.getUseLimitDate(couponDate))
                        timer = object : CountDownTimer(millisTime, 1000) {
                            override fun onTick(millisUntilFinished: Long) {

                                // The time left is recomputed from the limit date on each tick
                                // instead of using millisUntilFinished. This keeps the display
                                // right after start() restarts the full duration on resume.
                                val remaining = CouponUtil.getMillisTime(CouponUtil.getUseLimitDate(couponDate))
                                // Once the limit has passed, the timer is stopped and onFinish is
                                // called by hand, so the views swap at once instead of waiting for
                                // the timer's own end.
                                if (remaining <= 0) {
                                    cancel()
                                    onFinish()
                                    return
                                }
                                binding.createSdCouponDetailUseLimit.text = CouponUtil.formatUseLimit(
                                    remaining,
                                    getString(R.string.create_sd_coupon_list_use_limit_format)
                                )
                            }

                            // When the countdown ends, the view goes back to the static
                            // valid-limit text.
                            override fun onFinish() {
                                binding.createSdCouponDetailUseLimit.visibility = View.INVISIBLE
                                binding.createSdCouponDetailValidLimit.visibility = View.VISIBLE
                            }
                        }.start()
                    }
                }
            }
        } else {
            binding.createSdCouponDetailUseLimit.visibility = View.INVISIBLE
            binding.createSdCouponDetailValidLimit.visibility = View.VISIBLE
        }

        // タイトル
        binding.createSdCouponDetailTitle.text = coupon.couponTitle

        // 文言
        binding.createSdCouponDetailText.text = coupon.couponText
        // The text is treated as HTML only if some line begins with '<' and has '>' later on;
        // MULTILINE lets ^ match at any line start. For example, "Hi\n<b>x</b>" matches, but "a <
        // b" and "<3 ok" do not. A null text leaves the plain assignment above as it is.
        coupon.couponText?.let { couponText ->
            // html対応
            if (Regex(
                    pattern = "^<.*>.*.*",
                    options = setOf(
                        RegexOption.MULTILINE,
                        RegexOption.DOT_MATCHES_ALL
                    )
                ).containsMatchIn(couponText)
            ) {
                binding.createSdCouponDetailText.apply {
                    linksClickable = true
                    // Compact mode with the div separator flag puts a single line break between
                    // block elements instead of blank lines.
                    text = HtmlCompat.fromHtml(
                        couponText,
                        HtmlCompat.FROM_HTML_MODE_COMPACT or HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                    )
                    // The listener is stored on the shared CreateSdLinkMovementMethod object, so
                    // it refers to this coupon until another screen assigns its own.
                    CreateSdLinkMovementMethod.onCouponTextLinkClickListener = (object :
                        NautilusLinkMovementMethod.OnTextLinkClickListener {
                        override fun onLinkClicked(transition: String?) {
                            // A link with no transition is ignored entirely: no analytics, no
                            // browser and no log.
                            if (transition == null) {
                                return
                            }
                            NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapCouponWeb(
                                coupon.couponId,
                                coupon.couponTitle,
                                "",
                                coupon.couponType,
                                transition
                            ))

                            // Order on a tap: the analytics event, then the browser opens, then a
                            // TAP_COUPON_URL log is sent.
                            val contentsUtil = CreateSdWebContentsUtil()
                            contentsUtil.transWebBrowser(context, transition)

                            // クーポンログ送信
                            sendCouponLog(coupon, CouponLogType.TAP_COUPON_URL)
                        }
                    })
                    movementMethod = CreateSdLinkMovementMethod
                }
            } else {
                // For plain text, link clicks and the movement method are turned off, so a view
                // reused after HTML does not keep the link handler.
                binding.createSdCouponDetailText.apply {
                    linksClickable = false
                    text = couponText
                    movementMethod = null
                }
            }
        }

        // 補足事項
        val noticeText = coupon.noticeText
        // The notice and its border and title are only made visible when the text is non-empty;
        // otherwise they keep the visibility set in the layout.
        if (!noticeText.isNullOrEmpty()){
            binding.createSdCouponDetailNotice.text = coupon.noticeText
            binding.createSdCouponDetailNoticeBorder.visibility = View.VISIBLE
            binding.createSdCouponDetailNoticeTitle.visibility = View.VISIBLE
            binding.createSdCouponDetailNotice.visibility = View.VISIBLE
        }
    }

    /**
     * クーポンログ送信.
     */
    private fun sendCouponLog(coupon: Coupon, couponLogType: CouponLogType, isRetry: Boolean = false) {
        // Each call sends a one-item log list stamped with the current time converted by
        // DatetimeUtil.
        NautilusCoupon.sendCouponLog(listOf(
            CouponLog(
                coupon = coupon,
                logDatetime = DatetimeUtil.convertNautilusZonedDateTime(DatetimeUtil.now()),
                logType = couponLogType
            )),
            object : NautilusCoupon.SendCouponLogResponseListener {
                // Success needs no action here.
                override fun onSuccess(response: Unit) {
                    // none
                }

                // On failure the same coupon and type are sent once more, stamped with a new time.
                override fun onFailure(exception: Exception) {
                    // A retry passes isRetry as true, so each event is tried at most twice, and a
                    // second failure is dropped silently.
                    if (!isRetry) sendCouponLog(coupon, couponLogType, true)
                }

                // API-level failures are retried the same way as exceptions.
                override fun onApiProcessFailure(error: CouponApiError) {
                    if (!isRetry) sendCouponLog(coupon, couponLogType, true)
                }
            }
        )
    }
}
