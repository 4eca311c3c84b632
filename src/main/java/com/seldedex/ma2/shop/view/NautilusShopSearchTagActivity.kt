/*
 * Hosts NautilusShopSearchTagFragment in a container layout, passing the launching intent's
 * extras, or an empty bundle, as the fragment's arguments. Edge-to-edge setup runs before
 * super.onCreate.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * タグ絞り込み画面Activity
 * @see [NautilusShopSearchTagFragment]
 */
class NautilusShopSearchTagActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        getNautilusEnableEdgeToEdgeScope().setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)
        // When the module check returns true, the activity returns before any content is set.
        if (checkModuleStatusOnActivityCreate()) return
        // The word screen's layout is a plain container, so it hosts this fragment too.
        setContentView(R.layout.activity_nautilus_shop_search_word)
        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.shop_search_tag_container, NautilusShopSearchTagFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }
}
