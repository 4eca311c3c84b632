/*
 * Shows a list dialog of nearby shops for the given activity, where tapping a row registers that
 * shop as a favorite through NautilusShop.updateFavorite, plus a register-favorite prompt opened
 * from its positive button. Each Shop is turned by getShopMap into a string map that a
 * SimpleAdapter binds to a row layout. The dialog is built and shown inside a main-dispatcher
 * coroutine, which is also where nearbyShopsDialog gets assigned before the row-tap callbacks read
 * it. Most ways out of the list dialog end by calling the optional
 * ShowNearbyShopsListener.dismiss.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.DialogInterface
import android.widget.ListView
import android.widget.SimpleAdapter

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.Shop
import com.seldedex.ma2.shop.ShopApiError
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdShopUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CreateSdTopDialogUtil(val activity: FragmentActivity) {
    /**
     * Assigned only inside the coroutine in showNearbyShopsDialog; rows can only be tapped once
     * that dialog is shown, so the callbacks find it set.
     */
    private lateinit var nearbyShopsDialog: AlertDialog

    interface OnUpdateFavoriteShopListener {
        fun onUpdate()
    }

    interface ShowNearbyShopsListener {
        fun dismiss()
    }

    fun showNearbyShopsDialog(
        list: List<Shop>, updateListener: OnUpdateFavoriteShopListener,
        searchShopListener: DialogInterface.OnClickListener, showNearbyShopsListener: ShowNearbyShopsListener? = null
    ) {
        val shopList = arrayListOf<Map<String, String>>()

        // Used only for its side effect; shopList keeps the order of list, so an adapter position
        // also indexes list.
        list.map {
            shopList.add(getShopMap(it.shopName, it.distance))
        }

        val nearbyShopListView = ListView(activity.applicationContext)
        nearbyShopListView.divider = null
        // Tapping a row registers that shop as a favorite
        nearbyShopListView.setOnItemClickListener { _, _, position, _ ->
            NautilusShop.updateFavorite(
                arrayListOf(list[position].shopId),
                null,
                object : NautilusShop.UpdateFavoriteResponseListener {
                    // On success the analytics event is sent first, then the caller is told to
                    // refresh, and only then are the dialog and listener closed.
                    override fun onSuccess(result: Unit) {
                        NautilusAnalytics.sendEvent(
                            CreateSdAnalyticsEvent.TapFavoriteStoreAdd(
                                list[position].shopId,
                                list[position].shopName
                            )
                        )
                        updateListener.onUpdate()
                        nearbyShopsDialog.dismiss()
                        showNearbyShopsListener?.dismiss()
                    }

                    // Failures close the dialog without calling updateListener, so the caller does
                    // not refresh.
                    override fun onFailure(exception: Exception) {
                        nearbyShopsDialog.dismiss()
                        showNearbyShopsListener?.dismiss()
                    }

                    override fun onApiProcessFailure(error: ShopApiError) {
                        nearbyShopsDialog.dismiss()
                        showNearbyShopsListener?.dismiss()
                    }
                })
        }

        // The key array must match the keys written by getShopMap, or the row TextViews stay
        // empty.
        val cellular = SimpleAdapter(
            activity,
            shopList,
            R.layout.rowdata_nearby_shops_dialog,
            arrayOf("shopName", "distance"),
            intArrayOf(
                R.id.nearby_shops_row_name,
                R.id.nearby_shops_row_distance
            )
        )
        nearbyShopListView.adapter = cellular

        // Dispatchers.Main keeps building and showing the dialog on the UI thread even when this
        // method is called from another thread.
        GlobalScope.launch(Dispatchers.Main) {
            nearbyShopsDialog = AlertDialog.Builder(activity)
                .setTitle(R.string.top_common_nearby_shops_dialog_title)
                .setPositiveButton(
                    R.string.top_common_nearby_shops_dialog_other_button,
                    { _, _ ->
                        showRegisterFavoriteDialog(searchShopListener) {
                            // Runs only when the follow-up prompt is cancelled; its OK button goes
                            // to searchShopListener instead.
                            showNearbyShopsListener?.dismiss()
                        }
                    })
                .setNeutralButton(
                    R.string.dialog_button_cancel,
                    { _, _ -> showNearbyShopsListener?.dismiss() })
                .setOnCancelListener {
                    showNearbyShopsListener?.dismiss()
                }
                .setView(nearbyShopListView)
                .create()
            nearbyShopsDialog.show()
        }
    }

    fun showRegisterFavoriteDialog(
        searchShopListener: DialogInterface.OnClickListener?, cancelListener: DialogInterface.OnCancelListener
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // Title, message and OK label are resolved from string resources before the call, and
            // cancelListener is passed as the last argument.
            CreateSdDialogUtil().showAlertDialog(activity /* Activity */,
                activity.applicationContext.getString(R.string.top_common_register_favorite_dialog_title), /* String */
                activity.applicationContext.getString(R.string.top_common_register_favorite_dialog_message), /* String */
                activity.applicationContext.getString(R.string.dialog_button_ok), /* String */
                searchShopListener, /* DialogInterface.OnClickListener? */
                null,
                null,
                null,
                null,
                true, /* Boolean */
                cancelListener
            )
        }
    }

    private fun getShopMap(shopName: String?, distance: Double?): Map<String, String> {
        // A null name becomes an empty string. The distance also stays empty when it is null or
        // when getDistanceString returns null, so a shop with distance null maps to "distance" to
        // "".
        val shopNameValue = shopName ?: ""
        var distanceValue = ""
        distance?.let {
            CreateSdShopUtil(activity.applicationContext).getDistanceString(it)?.let { distanceString ->
                distanceValue = distanceString
            }
        }

        return mapOf("shopName" to shopNameValue, "distance" to distanceValue)
    }
}
