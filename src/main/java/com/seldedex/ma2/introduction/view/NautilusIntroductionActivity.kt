/*
 * Hosts the introduction screen. onCreate sets up edge-to-edge display and, if the module is
 * uninitialized, asks for a forced restart and stops. Otherwise it reads the serialized
 * introduction list from the intent and hands it to a fragment placed in the container.
 * createIntent builds the launching intent under the same EXTRA_INTRO_LIST key, so both sides must
 * use that key.
 */
package com.seldedex.ma2.introduction.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.introduction.R
import com.seldedex.ma2.introduction.databinding.ActivityIntroductionBinding
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * イントロのアクティビティ
 *
 */
class NautilusIntroductionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIntroductionBinding
    
    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        // 必要な初期化ができていない場合は強制再起動を依頼して終了する
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            ((application as? NautilusApplicationInterface))?.onActivityForceRestart(this)
            // Returning here skips inflating the layout and adding the fragment, so binding stays
            // uninitialized in this path.
            return
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // INTENTからイントロ情報を取得し、ない場合は例外を出す
        val introList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload. Older releases use the untyped call with a
            // safe cast, so a value of the wrong type becomes null and then raises the exception
            // below.
            intent.getSerializableExtra(EXTRA_INTRO_LIST, NautilusIntroductionList::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_INTRO_LIST) as? NautilusIntroductionList
        })
            ?: throw IllegalArgumentException("イントロ情報が存在しない")

        binding = ActivityIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // イントロ表示用のフラグメントを設定
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                NautilusIntroductionFragment.newInstance().apply {
                    // The list is stored only if newInstance already created an arguments bundle.
                    // If arguments is null, the fragment receives no list.
                    arguments?.putSerializable(EXTRA_INTRO_LIST, introList)
                }
            )
            .commit()
    }

    companion object {
        const val EXTRA_INTRO_LIST = "EXTRA_INTRO_LIST"
        internal fun createIntent(context: Context, introList: NautilusIntroductionList) =
            Intent(context, NautilusIntroductionActivity::class.java)
                .apply { putExtra(EXTRA_INTRO_LIST, introList) }
    }
}
