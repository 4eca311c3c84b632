package com.seldedex.ma2.shop.view.shop_search_bar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible

import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.databinding.ShopSearchBarBinding

internal class NautilusShopSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialToolbar(context, attrs) {

    /**
     * Inflates with this toolbar as the parent, so the bar's views become its children.
     */
    private val binding = ShopSearchBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Color.parseColor throws on a malformed config color string, which makes constructing
        // this view fail.
        binding.shopSearchBarEditor.boxBackgroundColor = Color.parseColor(NautilusShop.config.searchSearchWindowBackgroundColor)

        binding.shopSearchBarEditorInput.let {
            it.setHintTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowPlaceholderColor))
            it.setTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowTextColor))
        }
    }

    /** 入力中の文字を取得する. */
    fun getEditorText(): String? {
        // Returns null when the input has no text object, not an empty string.
        return binding.shopSearchBarEditorInput.text?.toString()
    }

    /** x アイコンに onClickListener を登録する */
    fun setClearWordIconOnClickListener(listener: View.OnClickListener?) {
        binding.shopSearchBarEditorEndIcon.setOnClickListener(listener)
    }

    /** 入力エディタに表示するヒントテキストをセットする */
    fun setEditorHint(text: String?) {
        binding.shopSearchBarEditorInput.hint = text
    }

    /** 入力エディタのアイコンをセットする */
    fun setEditorIcons(@DrawableRes endIconResId: Int, @DrawableRes startIconResId: Int) {
        // The start icon sits on the text-input layout and the end icon is a separate image view,
        // which is why the arguments come end first.
        binding.shopSearchBarEditor.setStartIconDrawable(startIconResId)
        binding.shopSearchBarEditorEndIcon.setImageResource(endIconResId)
    }

    /** 入力エディタに onTouchListener を登録する */
    fun setEditorOnTouchListener(listener: View.OnTouchListener) {
        binding.shopSearchBarEditorInput.setOnTouchListener(listener)
    }

    /** 入力中の文字をセットする */
    fun setEditorText(text: String?) {
        binding.shopSearchBarEditorInput.setText(text)
        // Only this call shows or hides the clear icon; null, empty or whitespace-only text hides
        // it.
        binding.shopSearchBarEditorEndIcon.isVisible = !text.isNullOrBlank()
    }

    /** 右端の絞り込み条件アイコンを変更する */
    fun setFilterIcon(@DrawableRes iconResId: Int) {
        binding.shopSearchBarFilterIcon.setImageResource(iconResId)
    }

    /**
     * 右端の絞り込み条件アイコンに OnClickListener を登録する.
     */
    fun setFilterIconOnClickListener(listener: View.OnClickListener?) {
        // The listener goes on the filter container, not on shopSearchBarFilterIcon.
        binding.shopSearchBarFilter.setOnClickListener(listener)
    }
}
