package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.seldedex.ma2.appnavigation.NautilusRouteHandler
import com.pelsalin.chain.tac01000.view.campaign.CampaignBlankFragment
import com.pelsalin.chain.tac01000.view.campaign.CampaignWebViewActivity
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.pelsalin.chain.tac01000.view.coupon.SelectCouponTypeFragment
import com.pelsalin.chain.tac01000.view.drugstore.DrugstoreBlankFragment
import com.pelsalin.chain.tac01000.view.other.OtherFunctionsActivity
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopActivity
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopFragment
import com.pelsalin.chain.tac01000.view.top.CreateSdTopFragment

/** Route "top": the member top page. */
class AddRoutesFromApp1 : NautilusRouteHandler {
    override fun createFragment(context: Context, params: Map<String, String>): Fragment = CreateSdTopFragment.newInstance()
    override fun createIntent(context: Context, params: Map<String, String>): Intent = MainActivity.createIntent(context)
}

/** Route "create_coupon": the coupon tab (special and point coupons). */
class AddRoutesFromApp2 : NautilusRouteHandler {
    override fun createFragment(context: Context, params: Map<String, String>): Fragment = SelectCouponTypeFragment.newInstance()
    override fun createIntent(context: Context, params: Map<String, String>): Intent =
        Intent(context, CreateSdCouponListActivity::class.java)
}

/** Route "create_drugstore": the pharmacy tab, which opens the health care page. */
class AddRoutesFromApp3 : NautilusRouteHandler {
    override fun createFragment(context: Context, params: Map<String, String>): Fragment = DrugstoreBlankFragment.newInstance()
}

/** Route "create_campaign": the campaign tab, which opens the campaign page. */
class AddRoutesFromApp4 : NautilusRouteHandler {
    override fun createFragment(context: Context, params: Map<String, String>): Fragment = CampaignBlankFragment.newInstance()
    override fun createIntent(context: Context, params: Map<String, String>): Intent =
        Intent(context, CampaignWebViewActivity::class.java)
}

/** Route "other_functions": the menu of other functions, in its own activity. */
class AddRoutesFromApp5 : NautilusRouteHandler {
    override fun createIntent(context: Context, params: Map<String, String>): Intent =
        Intent(context, OtherFunctionsActivity::class.java)
}

/** Route "shop_search": the shop search screen with location. */
class AddRoutesFromApp6 : NautilusRouteHandler {
    override fun createIntent(context: Context, params: Map<String, String>): Intent =
        BasicShopSearchViewActivity.createIntent(context)
}

/** Route "shop_prescription": pharmacy shops accepting prescriptions. */
class AddRoutesFromApp7 : NautilusRouteHandler {
    override fun createFragment(context: Context, params: Map<String, String>): Fragment =
        CreateSDPrescriptionShopFragment.createInstance()
    override fun createIntent(context: Context, params: Map<String, String>): Intent =
        Intent(context, CreateSDPrescriptionShopActivity::class.java)
}
