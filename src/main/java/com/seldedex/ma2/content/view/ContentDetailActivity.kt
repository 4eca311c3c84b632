/*
 * Opens a content detail screen. The companion builds the launching Intent, and onCreate sets a
 * layout and hands its container id to transactContentDetailFragment, which comes from
 * ContentDetailActivityInterface. When the module is still uninitialized, the activity asks the
 * application to restart it instead of building its view.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.R
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

class ContentDetailActivity : AppCompatActivity(), ContentDetailActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge setup runs before super.onCreate and before any layout is set.
        getNautilusEnableEdgeToEdgeScope().setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)

        // This path returns without setContentView; if the application does not implement
        // NautilusApplicationInterface, nothing else happens.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_content_detail)

        transactContentDetailFragment(
            R.id.container,
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation finishes this activity, and the superclass result is still returned.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object : ContentDetailActivityInterface.Builder {
        @JvmStatic
        override fun createIntent(context: Context, contentId: Int, contentType: ContentType, pushId: Int?): Intent {
            return Intent(context, ContentDetailActivity::class.java).apply {
                // ContentDetailNavParams packs the content id, the type and the optional push id,
                // and they are added as extras, so whatever reads them must use the same bundle
                // layout.
                val bundle = ContentDetailNavParams.createBundle(
                    contentId = contentId,
                    contentType = contentType,
                    pushId = pushId
                )
                putExtras(bundle)
            }
        }

        /**
         * Level ERROR makes any Kotlin call to this overload fail to compile.
         */
        @Deprecated(
            message = "コンテンツIDとコンテンツ種別を引数に取る実装に差し替えてください",
            replaceWith = ReplaceWith("createIntent(context, contentId, contentType)"),
            level = DeprecationLevel.ERROR
        )
        @JvmStatic
        override fun createIntent(context: Context, contentId: Int): Intent {
            return Intent(context, ContentDetailActivity::class.java)
        }
    }
}
