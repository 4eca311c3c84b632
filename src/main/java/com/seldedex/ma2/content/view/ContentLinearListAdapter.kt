/*
 * Shows content items as rows in a RecyclerView. DiffUtil, the image loader, the config and both
 * click listeners are passed up to AbstractContentListAdapter. onCreateViewHolder inflates a row
 * binding and wraps it in the inner holder, and onBindViewHolder hands the item at that position
 * to the holder's bind. bind fills the image, the favorite checkbox, the publish date and the
 * title, and sends row taps and favorite toggles to the listeners kept by the base adapter.
 */
package com.seldedex.ma2.content.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil

import coil.ImageLoader
import coil.load

import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.ViewContentListItemBinding
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.applyVerticalBaseDimensionRatio

internal class ContentLinearListAdapter(
    diffCallback: DiffUtil.ItemCallback<ContentForView>,
    imageLoader: ImageLoader,
    config: NautilusContentConfig,
    itemClickListener: AbstractContentListAdapter.OnListItemClickListener<ContentForView>,
    favoriteButtonClickListener: AbstractContentListAdapter.OnFavoriteButtonClickListener<ContentForView>,
): AbstractContentListAdapter(
    diffCallback = diffCallback,
    imageLoader = imageLoader,
    config = config,
    onListItemClickListener = itemClickListener,
    onFavoriteButtonClickListener = favoriteButtonClickListener,
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentListViewHolder =
        ViewContentListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { ContentListItemBindingHolder(it) }

    override fun onBindViewHolder(holder: ContentListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContentListItemBindingHolder(
        private val binding: ViewContentListItemBinding,
    ) : ContentListViewHolder(binding) {

        override fun bind(content: ContentForView?) {
            // A null item returns at once, leaving whatever this recycled holder showed before.
            val getContent = content ?: return

            binding.constraint.let {
                it.setBackgroundColor(NautilusView.color.foundation)
            }
            binding.constraint.let { constraint ->
                val imageView = binding.imageViewContent
                // The image view's dimension ratio is set to 1f through the row's constraint
                // layout.
                constraint.applyVerticalBaseDimensionRatio(
                    imageView,
                    1f
                )
            }
            binding.imageViewContent.let {
                // The image with the smallest sortNo is shown. With no list, an empty list or a
                // null path, the load gets null data, and the same no-image drawable serves as
                // both the placeholder and the error image.
                val imageData = getContent.contentImageList?.minByOrNull { image -> image.sortNo }
                it.load(imageData?.imagePath, imageLoader) {
                    placeholder(R.drawable.ma_contents_list_cell_no_image)
                    error(R.drawable.ma_contents_list_cell_no_image)
                }
            }

            binding.checkboxFavorite.let { checkBox ->
                checkBox.isVisible = config.useFavorite
                if (checkBox.isVisible) {
                    checkBox.buttonDrawable = ImagingUtil.createCheckboxStateListDrawable(
                        binding.root.context,
                        R.drawable::class.java,
                        "ma_contents_list_cell_remove_favorite_button",
                        R.drawable.ma_contents_list_cell_remove_favorite_button,
                        "ma_contents_list_cell_add_favorite_button",
                        R.drawable.ma_contents_list_cell_add_favorite_button
                    )
                    // The old listener is detached before the checked state is set. Otherwise a
                    // recycled holder's listener would fire for the previous item and report a
                    // toggle the user never made.
                    checkBox.setOnCheckedChangeListener(null)
                    // A null flagFavorite shows as unchecked.
                    checkBox.isChecked = getContent.flagFavorite ?: false
                    // A toggle writes the new state into the item itself, so a later rebind shows
                    // it, and then tells the favorite listener.
                    checkBox.setOnCheckedChangeListener { _, isChecked: Boolean ->
                        getContent.flagFavorite = isChecked
                        checkBox.isChecked = isChecked
                        onFavoriteButtonClickListener.onClick(checkBox, getContent, isChecked)
                    }
                }
            }

            with(binding.textViewPublishStartDatetime) {
                // The publish start text is reformatted into config.listCellPublishDatetimeFormat.
                text = DatetimeUtil.changeFormat(
                    getContent.publishStartDatetimeText,
                    newFormatString = config.listCellPublishDatetimeFormat,
                )
                NautilusView.color.onFoundationModestText.let { setTextColor(it) }
            }
            binding.textViewTitle.let { textViewTitle ->
                if (getContent.contentTitle.isNullOrBlank()) {
                    textViewTitle.text = null
                    textViewTitle.visibility = View.GONE
                } else {
                    textViewTitle.text = getContent.contentTitle
                    NautilusView.color.onFoundation.let { textViewTitle.setTextColor(it) }
                    textViewTitle.visibility = View.VISIBLE
                }
            }

            // A row tap logs the holder's adapter position and passes the bound item to the item
            // click listener.
            binding.root.setOnClickListener { view ->
                Plank.dd("onItemClick:" + this.absoluteAdapterPosition)
                onListItemClickListener.onItemClick(view, getContent)
            }
        }
    }
}
