/*
 * Binds one content list row: inflate builds view_content_list_item without attaching, optionally
 * adds it to the parent, and bind finds the image, favourite check box, publish date and title
 * views by id under the LinearLayout root.
 */
package com.seldedex.ma2.content.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.seldedex.ma2.content.R

/**
 * View binding of layout view_content_list_item.
 */
class ViewContentListItemBinding private constructor(
    private val rootView: LinearLayout,
    val constraint: ConstraintLayout,
    val imageViewContent: ImageView,
    val checkboxFavorite: CheckBox,
    val textViewPublishStartDatetime: TextView,
    val textViewTitle: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewContentListItemBinding {
            val root = inflater.inflate(R.layout.view_content_list_item, parent, false)
            // When the row is added to the parent here, the caller must not add it again, or
            // addView throws because the view already has a parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind keeps no state between calls, so it works on any row view already inflated from
         * this layout.
         */
        @JvmStatic
        fun bind(rootView: View): ViewContentListItemBinding = ViewContentListItemBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.constraint),
            rootView.findViewById(R.id.image_view_content),
            rootView.findViewById(R.id.checkbox_favorite),
            rootView.findViewById(R.id.text_view_publish_start_datetime),
            rootView.findViewById(R.id.text_view_title),
        )
    }
}
