/*
 * Starts the content list with category tabs as an activity. On first creation it puts a pager
 * fragment into the container, chosen by a category id or alias from the extras that createIntent
 * writes. When the module is uninitialised, it hands itself to the application for a restart and
 * builds no view. The detail intent for a tapped row comes from this activity through
 * ContentListActivityInterface.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.R
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * コンテンツ一覧画面 (category tabs) as an activity. A category chosen in the intent (see
 * [createIntent]) is handed to the pager; rows open [ContentDetailActivity].
 */
class CommonContentListPagerActivity : AppCompatActivity(), ContentListActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate.
        nautilusEnableEdgeToEdgeScope.setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)

        // The early return skips setContentView, so no fragment is created while the application
        // restarts the activity.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_common_content_list_pager)
        // On recreation the fragment manager restores the pager fragment, so a new one is added
        // only the first time.
        if (savedInstanceState == null) {
            val categoryId = intent.getCategoryId()
            val categoryAlias = intent.getCategoryAlias()
            // The id wins over the alias when both are in the intent. With neither, the pager
            // starts with no preselected tab.
            val fragment = when {
                categoryId != null -> CommonContentListPagerFragment.newInstance(categoryId)
                categoryAlias != null -> CommonContentListPagerFragment.newInstance(categoryAlias)
                else -> CommonContentListPagerFragment.newInstance()
            }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes this activity instead of navigating to a parent screen.
        finish()
        return super.onSupportNavigateUp()
    }

    /** Null when the content has no type, so no detail screen opens. */
    override fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent? =
        content.contentType?.let { ContentDetailActivity.createIntent(context, content.contentId, it) }

    companion object {
        /**
         * The list activity; [categoryId] (or else [categoryAlias]) selects a category tab.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, categoryId: Int? = null, categoryAlias: String? = null): Intent =
            Intent(context, CommonContentListPagerActivity::class.java).apply {
                // The selected flag is written only when a category is given. Both id and alias
                // can be present at once.
                if (categoryId != null || categoryAlias != null) {
                    putExtra(ContentListActivityInterface.ARG_CATEGORY_SELECTED, true)
                    categoryId?.let { putExtra(ContentListActivityInterface.ARG_CATEGORY_ID, it) }
                    categoryAlias?.let { putExtra(ContentListActivityInterface.ARG_CATEGORY_ALIAS, it) }
                }
            }
    }
}
