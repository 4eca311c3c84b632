/*
 * Shows the member's point-card barcode and a list of coupon barcodes on a full-brightness screen,
 * with a countdown to the coupons' use limit. onCreateView sets up the toolbar, brightness and
 * member number. onViewCreated scales the stored barcode bitmap, reads the coupon list from the
 * activity intent, and builds the adapter with a close listener. It then launches a coroutine that
 * may start a one-second CountDownTimer. mCouponList is shared by the close listener, the timer
 * and onResume analytics, so onViewCreated must run before either of the others.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.animation.AnimatorInflater
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentCreateSdCouponBarcodeBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import kotlinx.coroutines.launch

class CreateSdCouponBarcodeFragment : Fragment() {

    lateinit var binding: FragmentCreateSdCouponBarcodeBinding
    lateinit var mAdapter: CreateSdCouponBarcodeRecyclerViewAdapter
    /**
     * One list instance, also handed to the adapter; the close listener and onFinish change it in
     * place and then pass it back through updateListData.
     */
    lateinit var mCouponList: ArrayList<CreateSdCouponBarcode>

    /**
     * Stays null unless the coroutine finds a max-date coupon; onDestroy cancels it.
     */
    private var timer: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateSdCouponBarcodeBinding.inflate(inflater, container, false)

        // ツールバー
        val toolBar = binding.toolBar
        toolBar.title = ""
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolBar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        toolBar.navigationIcon?.setTint(
            ContextCompat.getColor(
                requireContext(),
                com.seldedex.ma2.R.color.black
            )
        )
        setHasOptionsMenu(true)

        // 画面の輝度をMAXにする
        val layoutParams = requireActivity().window.attributes
        // Forces the window to full brightness; the changed attributes only take effect once they
        // are assigned back to the window on the next line.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        requireActivity().window.attributes = layoutParams

        // ポイントカード会員番号を表示
        binding.couponBarcodePointCardNumber.text =
            LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // バーコードイメージをリサイズして表示
        setResizeBarcodeImage()

        // クーポン一覧取得
        mCouponList =
            requireActivity().intent.getSerializableExtra(EXTRA_KEY_COUPON_LIST) as ArrayList<CreateSdCouponBarcode>

        val listener = object : CreateSdCouponBarcodeRecyclerViewAdapter.ClickBarcodeCloseListener {
            override fun onCloseClick(position: Int) {
                // position indexes mCouponList, so the row is removed from the shared list before
                // the adapter gets it again.
                mCouponList.removeAt(position)
                mAdapter.updateListData(mCouponList)
            }
        }

        mAdapter = CreateSdCouponBarcodeRecyclerViewAdapter(mCouponList, listener, requireContext())
        binding.createSdCouponBarcodeRecyclerView.adapter = mAdapter

        // クーポンの最大有効期間を取得して利用期間を表示
        lifecycleScope.launch {
            val maxDateCoupon = CreateSdCouponListActivity.getMaxDateUsingCouponDate()
            // When no max-date coupon comes back, no timer starts and the countdown views keep
            // their layout visibility.
            if (null != maxDateCoupon) {
                binding.countDownTitle.visibility = View.VISIBLE
                binding.countDownText.visibility = View.VISIBLE
                // The total timer length is the milliseconds left until the use limit of the
                // max-date coupon.
                val millisUntilLimit = CouponUtil.getMillisTime(
                    CouponUtil.getUseLimitDate(maxDateCoupon)
                )
                timer = object : CountDownTimer(
                    millisUntilLimit,
                    ////////////////////////////////////////////////////////////////////////////////
                    // 1秒ごとにカウントダウンする
                    ////////////////////////////////////////////////////////////////////////////////
                    1000
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                        try {
                            // Each tick recomputes the remaining time from the limit date instead
                            // of using millisUntilFinished, so the text follows the current clock.
                            binding.countDownText.text = CouponUtil.formatUseLimit(
                                CouponUtil.getMillisTime(CouponUtil.getUseLimitDate(maxDateCoupon)),
                                requireActivity().getString(R.string.create_sd_coupon_barcode_use_limit_format),
                            )
                        } catch (e: Exception) {
                            // requireActivity throws if the fragment is no longer attached; this
                            // catch prints that error instead of letting the tick fail.
                            e.printStackTrace()
                        }
                    }

                    override fun onFinish() {
                        binding.countDownTitle.visibility = View.INVISIBLE
                        binding.countDownText.visibility = View.INVISIBLE
                        // When the limit passes, every coupon barcode is removed from the list and
                        // from the adapter.
                        mCouponList.clear()
                        mAdapter.updateListData(mCouponList)
                    }
                }
                timer!!.start()

                // アニメーションを設定
                val countDownTitleAnim = AnimatorInflater.loadAnimator(
                    context,
                    com.seldedex.ma2.R.animator.countdown_text_animation
                )
                // Each view gets its own animator loaded from the same resource, because one
                // Animator instance has a single target.
                countDownTitleAnim.setTarget(binding.countDownTitle)

                val countDownTextAnim = AnimatorInflater.loadAnimator(
                    context,
                    com.seldedex.ma2.R.animator.countdown_text_animation
                )
                countDownTextAnim.setTarget(binding.countDownText)
                ////////////////////////////////////////////////////////////////////////////////
                // アニメーション開始
                ////////////////////////////////////////////////////////////////////////////////
                countDownTitleAnim.start()
                countDownTextAnim.start()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The event reports the current coupon count, which is lower after rows have been closed.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowCouponBarcodeDisplay(mCouponList.size))
    }

    override fun onPause() {
        super.onPause()
        // Only the adapter's timer stops on pause; the fragment's countdown keeps running until
        // onDestroy.
        mAdapter.cancelTimer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home arrow closes the whole activity.
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun setResizeBarcodeImage() {
        val memberId =
            LoginUserUtil().getUserData(requireContext(), "pref_key_member_id")

        // With no member ID the barcode image is hidden; INVISIBLE keeps its layout space.
        if (memberId.isNotEmpty()) {
            val sharedInfoManager = CreateSdSharedInfoManager(requireContext())
            val barcodeBitmap = sharedInfoManager.getBitmap("pref_key_barcode")

            // With no stored bitmap, the image view is left unchanged.
            barcodeBitmap?.let { bitmap ->
                view?.post {
                    val width: Int = requireView().width
                    val resizeBitmap = Bitmap.createScaledBitmap(
                        bitmap, width, width * BARCODE_VERTICAL_RATIO / BARCODE_HORIZONTAL_RATIO, true
                    )
                    binding.couponBarcodePointCardNumberBarcodeImage.setImageBitmap(resizeBitmap)
                }
            }
        } else {
            binding.couponBarcodePointCardNumberBarcodeImage.visibility = View.INVISIBLE
        }
    }

    companion object {
        const val EXTRA_KEY_COUPON_LIST = "JxLWuEHy6RuB"
        /**
         * Width and height proportions used to scale the barcode bitmap.
         */
        private const val BARCODE_HORIZONTAL_RATIO = 303
        private const val BARCODE_VERTICAL_RATIO = 40
    }
}
