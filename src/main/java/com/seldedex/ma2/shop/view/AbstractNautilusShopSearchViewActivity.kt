/*
 * Base activity for shop search screens. On creation it applies edge-to-edge setup, runs the
 * module status check, and then hosts a NautilusShopSearchViewFragment built from the launching
 * intent's extras.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

abstract class AbstractNautilusShopSearchViewActivity : AppCompatActivity(),
    NautilusLocationProvider {
    override fun onCreate(savedInstanceState: Bundle?) {
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        // When the check returns true, creation stops before any layout or fragment is set.
        if (ActivityUtils.checkModuleStatusOnActivityCreate(this)) return
        setContentView(R.layout.activity_nautilus_shop_search_view)
        supportFragmentManager.beginTransaction().apply {
            // Missing extras become an empty Bundle, so the fragment always receives an arguments
            // bundle.
            replace(R.id.shop_search_view_container, NautilusShopSearchViewFragment.newInstance(intent.extras ?: Bundle()))
        }.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
