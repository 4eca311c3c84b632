/*
 * Base activity for the wide-map shop search. It sets up edge-to-edge, checks the module status
 * and, on first creation, hosts the wide-map fragment with the intent's extras. Subclasses must
 * implement NautilusLocationProvider, which the fragment finds by casting its activity.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * 広域地図ストアサーチ画面のスーパークラス. The app supplies the user location
 * ([NautilusLocationProvider]).
 * @see [NautilusShopSearchWideMapFragment]
 */
abstract class NautilusShopSearchWideMapActivity : AppCompatActivity(), NautilusLocationProvider {
    override fun onCreate(savedInstanceState: Bundle?) {
        getNautilusEnableEdgeToEdgeScope().setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        // When the module check returns true, the activity returns before setting content, so the
        // fragment is never added.
        if (checkModuleStatusOnActivityCreate()) return
        setContentView(R.layout.activity_nautilus_shop_search_view)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.shop_search_view_container, NautilusShopSearchWideMapFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    /**
     * Up navigation finishes the activity before the superclass handles it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
