/*
 * Hosts NautilusLotteryDetailViewFragment in a frame inflated from activity_lottery_detail and
 * hands it the intent extras, which createIntent fills from LotteryDetailNavParams with the
 * lottery id and optional push id. Edge-to-edge is set up before super.onCreate. When
 * checkModuleStatusOnActivityCreate returns true, the screen is left without content.
 */
package com.seldedex.ma2.lottery_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.lottery_ui.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * 抽選詳細画面Activity
 * @see [NautilusLotteryDetailViewFragment]
 */
open class NautilusLotteryDetailViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        getNautilusEnableEdgeToEdgeScope().setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        if (checkModuleStatusOnActivityCreate()) return
        // The layout's root frame is the fragment container.
        val root = LayoutInflater.from(this).inflate(R.layout.activity_lottery_detail, null)
        // Giving the inflated root the container id is what lets the replace transaction below
        // find it.
        root.id = R.id.container
        setContentView(root)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, NautilusLotteryDetailViewFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Toolbar up simply closes this screen.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, lotteryId: Int, pushId: Int? = null): Intent =
            Intent(context, NautilusLotteryDetailViewActivity::class.java)
                .putExtras(LotteryDetailNavParams.createBundle(lotteryId, pushId))
    }
}
