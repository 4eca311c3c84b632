/*
 * Binds a list of Shop records to reusable list rows, each showing the shop's first image, name,
 * distance text and opening time. createView inflates a row once and stores a ViewHolder in its
 * tag. getView then refills those cached views for whichever position the widget asks for.
 * updateListData swaps the backing list and tells the widget to redraw.
 */
package com.pelsalin.chain.tac01000.view.favoriteshop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.shop.Shop
import com.squareup.picasso.Picasso
import com.pelsalin.chain.tac01000.common.CreateSdShopUtil

class CreateSDFavoriteShopListViewAdapter(
    private var mShopList: ArrayList<Shop>,
    private val context: Context
) : BaseAdapter() {

    private val inflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return mShopList.size
    }

    override fun getItem(position: Int): Any {
        return mShopList[position]
    }

    /**
     * The row position is used as the id, so ids are not stable across updateListData.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row already carries a ViewHolder tag, and new rows get one from createView,
        // so the cast below holds for every row.
        val rowView = convertView ?: createView(parent)
        val viewHolder = rowView.tag as ViewHolder
        // Cancelling any pending load and resetting the placeholder stops an image requested for
        // an earlier position from landing in this reused row. Shops with a null or empty image
        // list keep the placeholder.
        Picasso.get().cancelRequest(viewHolder.shopImage)
        viewHolder.shopImage.setImageResource(R.drawable.default_shop_image)
        val shopImageList = mShopList[position].shopImageList
        shopImageList?.let {
            if (shopImageList.isNotEmpty()) {
                Picasso.get().load(shopImageList[0].imagePath).into(viewHolder.shopImage)
            }
        }
        viewHolder.shopName.text = mShopList[position].shopName
        val sdShopUtil = CreateSdShopUtil(context)
        viewHolder.shopDistance.text = sdShopUtil.getDistanceString(mShopList[position].distance)
        viewHolder.shopOpenTime.text = mShopList[position].openTime
        return rowView
    }

    fun updateListData(shopList: ArrayList<Shop>) {
        // Only the reference is stored, so later changes to the caller's list appear here after
        // the next notify.
        mShopList = shopList
        notifyDataSetChanged()
    }

    private fun createView(parent: ViewGroup?): View {
        val rowView = inflater.inflate(R.layout.rowdata_create_sd_shop_list, parent, false)
        rowView.tag = ViewHolder(rowView)
        return rowView
    }

    private class ViewHolder(rowView: View) {
        val shopImage: ImageView = rowView.findViewById(R.id.create_sd_favorite_shop_list_shop_image)
        val shopName: TextView = rowView.findViewById(R.id.create_sd_favorite_shop_list_shop_name_text)
        val shopDistance: TextView = rowView.findViewById(R.id.create_sd_favorite_shop_list_shop_distance_text)
        val shopOpenTime: TextView = rowView.findViewById(R.id.create_sd_favorite_shop_list_shop_openTime_text)
    }
}
