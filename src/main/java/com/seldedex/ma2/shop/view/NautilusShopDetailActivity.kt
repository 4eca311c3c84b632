/*
 * Shop detail screen. The activity sets up edge-to-edge, checks the module status and hosts the
 * fragment, passing its intent extras as the fragment's arguments. The fragment reads
 * NautilusShopDetailNavParams from those arguments and loads the shop with fetchShopDetailRequest.
 * On success it fills a content column in bind. The favourite button appears only after a shop is
 * bound, and it toggles through NautilusShop.updateFavoriteShop. The shop and isFavorite fields
 * are the state that loading, binding and toggling share.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.load
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.viewmodel.fetchShopDetailRequest
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import kotlinx.coroutines.launch

/**
 * 店舗詳細画面Activity
 * @see [NautilusShopDetailFragment]
 */
class NautilusShopDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate.
        getNautilusEnableEdgeToEdgeScope().setup { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        // When the module check returns true, the activity returns before setting content, so no
        // UI is built.
        if (checkModuleStatusOnActivityCreate()) return
        // This layout supplies the shop_container id that the transaction below targets.
        setContentView(R.layout.activity_nautilus_favorite_shop)
        // The fragment is added only on first creation, and a missing extras bundle is replaced by
        // an empty one, which parses to null for both the shop id and the client shop code.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.shop_container, NautilusShopDetailFragment.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    /**
     * Finishes the activity before handing up-navigation to the superclass.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        /** 店舗詳細画面を開くIntent (Router経由) */
        @JvmStatic
        fun createIntent(context: Context, shopId: Int): Intent =
            NautilusShop.router.routeShopDetail(context, NautilusShopDetailNavParams.createBundle(shopId))
    }
}

/**
 * 店舗詳細: image, name, catch copy, business data, external links and the favourite toggle.
 */
class NautilusShopDetailFragment : Fragment() {

    /**
     * Lazy, so the arguments are read on first use after the fragment has them; requireArguments
     * throws if none were set.
     */
    private val navParams by lazy { NautilusShopDetailNavParams.parse(requireArguments()) }

    /** 表示中の店舗 */
    internal var shop: ShopForView? = null
        private set
    /**
     * Set from flagFavorite when the shop loads, and flipped only after a toggle request succeeds.
     */
    internal var isFavorite: Boolean = false
        private set

    private lateinit var content: LinearLayout
    internal lateinit var favoriteButton: Button
        private set
    internal lateinit var messageView: TextView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusShop.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.detailScreenTitle
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener { requireActivity().finish() }
        }
        messageView = TextView(context).apply { text = config.searchListLoadingText }
        // Stays hidden until bind runs, so no toggle can start before a shop is loaded.
        favoriteButton = Button(context).apply {
            visibility = View.GONE
            setOnClickListener { toggleFavorite() }
        }
        content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Converts 16dp to pixels; at a density of 2.0 this is 32px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            runCatching { setBackgroundColor(NautilusView.color.foundation) }
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(ScrollView(context).apply {
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(padding, padding, padding, padding)
                    addView(messageView)
                    addView(content)
                    addView(favoriteButton)
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Both identifiers are passed as parsed, and either one may be null.
            runCatching { fetchShopDetailRequest(navParams.shopId, navParams.clientShopCode) }
                .onSuccess { result ->
                    if (result == null) {
                        messageView.text = NautilusShop.config.searchListEmptyStateTitle
                    } else {
                        messageView.visibility = View.GONE
                        shop = result
                        // A null flagFavorite counts as not a favourite.
                        isFavorite = result.flagFavorite == true
                        bind(result)
                    }
                }
                .onFailure {
                    // On failure the error is logged and the error title is shown in place of the
                    // loading text.
                    Plank.de(it)
                    messageView.text = NautilusShop.config.searchListLoadErrorTitle
                }
        }
    }

    private fun bind(shop: ShopForView) {
        val context = requireContext()
        val config = NautilusShop.config
        // Clearing first keeps a repeated bind from adding a second set of rows.
        content.removeAllViews()
        // Only the first image is shown, and none when the list or its path is null. A load error
        // falls back to the placeholder drawable.
        shop.shopImageList?.firstOrNull()?.imagePath?.let { path ->
            content.addView(ImageView(context).apply {
                adjustViewBounds = true
                load(path) { error(R.drawable.ma_shop_search_list_cell_no_image) }
            })
        }
        // Null or empty text adds no row.
        fun addText(text: String?, sizeSp: Float = 14f) {
            if (text.isNullOrEmpty()) return
            content.addView(TextView(context).apply {
                this.text = text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
                runCatching { setTextColor(NautilusView.color.onFoundation) }
            })
        }
        addText(shop.shopName, 20f)
        addText(shop.copy)
        addText(shop.shopAppeal)
        shop.emergencyNotification?.let { addText(it) }
        // These lines go through let, so a null value adds no row. A non-null empty value still
        // adds a row, because the title prefix keeps the string from being empty.
        shop.openTime?.let { addText("${config.detailOpenTimeTitle}: $it") }
        shop.holiday?.let { addText("${config.detailHolidayTitle}: $it") }
        shop.address?.let { addText("${config.detailAddressTitle}: $it") }
        shop.tel?.let { tel ->
            addText("${config.detailTelTitle}: $tel")
            // The string passed above always holds the title prefix, so addText has just added a
            // row, and the last child is that telephone row.
            content.getChildAt(content.childCount - 1).setOnClickListener {
                // runCatching swallows the exception thrown when no app can handle the dial
                // intent.
                runCatching { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))) }
            }
        }
        shop.mobileAccess?.let { addText("${config.detailAccessTitle}: $it") }
        // Links with a null or empty url are skipped, and a link with no title shows its url.
        shop.shopExternalLinkList.orEmpty().filter { !it.url.isNullOrEmpty() }.forEach { link ->
            content.addView(TextView(context).apply {
                text = link.title ?: link.url
                runCatching { setTextColor(NautilusView.color.textLink) }
                setOnClickListener { runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url))) } }
            })
        }
        // Shown only here, after a shop is bound.
        favoriteButton.visibility = View.VISIBLE
        updateFavoriteButton()
    }

    private fun updateFavoriteButton() {
        favoriteButton.text = if (isFavorite) NautilusShop.config.detailFavoriteRemoveButtonTitle else NautilusShop.config.detailFavoriteAddButtonTitle
    }

    /** Adds or removes this shop from the favourites; the button follows the server result. */
    internal fun toggleFavorite() {
        // Does nothing until a shop has loaded.
        val shopId = shop?.shopId ?: return
        val add = !isFavorite
        // Disabled while the request runs, so a second tap cannot start an overlapping toggle.
        favoriteButton.isEnabled = false
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                // Adding passes the id as the add list with no removals; removing passes an empty
                // add list and the id as the removal list.
                if (add) NautilusShop.updateFavoriteShop(listOf(shopId), null)
                else NautilusShop.updateFavoriteShop(listOf(), listOf(shopId))
            }.onSuccess {
                // State changes only on success. On failure the error is logged and the label
                // stays as it was.
                isFavorite = add
                updateFavoriteButton()
            }.onFailure(Plank::de)
            // The button is enabled again whether the request succeeded or failed.
            favoriteButton.isEnabled = true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopDetailFragment().apply { arguments = bundle }
    }
}
