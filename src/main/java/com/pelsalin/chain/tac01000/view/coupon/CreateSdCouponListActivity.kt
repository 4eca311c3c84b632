/*
 * Shows the coupon list screen by hosting a tab fragment in a full-screen, edge-to-edge layout,
 * but only after the shared config reports ready. The companion offers a suspend helper that reads
 * all stored coupon records, keeps those in use and not cancelled, and returns the latest use
 * date, or null when none qualify.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.databinding.ActivityCreateSdCouponListBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper

class CreateSdCouponListActivity : AppCompatActivity() {

    private val viewModel by viewModels<CreateSdCouponViewModel>()

    private lateinit var binding: ActivityCreateSdCouponListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(getNautilusEnableEdgeToEdgeScope()) {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // When config is not ready, the application is asked to restart the activity and onCreate
        // returns before binding or the fragment are set up. If the application does not implement
        // the interface, the screen simply stays empty.
        if(!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(activity = this)
            return
        }

        window.statusBarColor = NautilusView.color.statusBar

        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_sd_coupon_list)

        // Edge to edgeの設定(ナビゲーションバーとStatusBar両方)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Because the decor no longer fits system windows, the content root is padded by the
        // status and navigation bar insets so nothing is drawn beneath them. The insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        // TabLayoutを作成
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, CreateSdCouponListFragmentTab.newInstance("CreateSdCouponListActivity"))
            .commit()

    }

    companion object {
        suspend fun getMaxDateUsingCouponDate(): NautilusZonedDateTime? {
            val entityList = CreateSdCouponDatabaseHelper.getAll()


            // 使用中かつキャンセルされていないクーポンを抽出
            val filteredListSortedByTime = entityList.filter { couponDBEntity ->
                !couponDBEntity.isCancelUsing && couponDBEntity.isUsing()
            }

            return if (filteredListSortedByTime.isEmpty()) {
                null
            } else {
                // 使用日時は文字列のため、NautilusZonedDateTimeに変換
                val localDateTimes: List<NautilusZonedDateTime> = filteredListSortedByTime.map {
                    // Every in-use, non-cancelled coupon must carry a useDate, or the non-null
                    // assertion throws.
                    NautilusZonedDateTime(dateTimeString = it.useDate!!)
                }

                // 最大の日時を計算
                val maxDateTime: NautilusZonedDateTime? = localDateTimes.maxByOrNull {
                    // The maximum is picked by comparing the raw strings character by character,
                    // so the order follows the text order of the stored format.
                    it.dateTimeString
                }
                maxDateTime
            }

        }
    }

    private fun getCouponTabFragment(): CreateSdCouponListFragmentTab? {
        // Returns null when the container is empty or holds a different fragment type.
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as? CreateSdCouponListFragmentTab
    }
}
