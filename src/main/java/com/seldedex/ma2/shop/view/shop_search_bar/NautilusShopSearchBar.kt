/*
 * A toolbar that inflates the shop search bar layout into itself and exposes setters for the text
 * input, its hint, the start icon, the clear icon at the end, and the filter icon and its click
 * target. On construction it colors the input box background, hint and text from color strings in
 * the shared shop config. Callers wire listeners and icons after creation, and editorText reads
 * the live input. The clear icon's visibility changes only through setEditorText.
 */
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
     * Passing this as the parent attaches the inflated views directly to the toolbar, so binding
     * fields refer to its children.
     */
    private val binding = ShopSearchBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so a malformed config string makes
        // construction fail.
        binding.shopSearchBarEditor.boxBackgroundColor = Color.parseColor(NautilusShop.config.searchSearchWindowBackgroundColor)

        binding.shopSearchBarEditorInput.let {
            it.setHintTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowPlaceholderColor))
            it.setTextColor(Color.parseColor(NautilusShop.config.searchSearchWindowTextColor))
        }
    }

    /** 入力中の文字. */
    val editorText: String?
        get() = binding.shopSearchBarEditorInput.text?.toString()

    /** x アイコンに onClickListener を登録する */
    fun setClearWordIconOnClickListener(listener: View.OnClickListener?) {
        // Passing null removes any listener already registered.
        binding.shopSearchBarEditorEndIcon.setOnClickListener(listener)
    }

    /** 入力エディタに表示するヒントテキストをセットする */
    fun setEditorHint(hint: String?) {
        binding.shopSearchBarEditorInput.hint = hint
    }

    /** 入力エディタのアイコンをセットする */
    fun setEditorIcons(@DrawableRes clearIcon: Int, @DrawableRes editIcon: Int) {
        // The edit icon sits at the start of the text-input layout and the clear icon is a
        // separate image view at its end, which is why the clear icon comes first.
        binding.shopSearchBarEditor.setStartIconDrawable(editIcon)
        // The clear icon is shown or hidden only by setEditorText.
        binding.shopSearchBarEditorEndIcon.setImageResource(clearIcon)
    }

    /** 入力エディタに onTouchListener を登録する */
    fun setEditorOnTouchListener(listener: View.OnTouchListener) {
        binding.shopSearchBarEditorInput.setOnTouchListener(listener)
    }

    /** 入力中の文字をセットする */
    fun setEditorText(text: String?) {
        binding.shopSearchBarEditorInput.setText(text)
        // Typing does not run this line, so the icon reflects only text set here: "abc" shows it,
        // while null, "" or "  " hides it.
        binding.shopSearchBarEditorEndIcon.isVisible = !text.isNullOrBlank()
    }

    /** 右端の絞り込み条件アイコンを変更する */
    fun setFilterIcon(@DrawableRes icon: Int) {
        binding.shopSearchBarFilterIcon.setImageResource(icon)
    }

    /**
     * 右端の絞り込み条件アイコンに OnClickListener を登録する.
     */
    fun setFilterIconOnClickListener(listener: View.OnClickListener?) {
        // The listener goes on the filter container, not on the image view that setFilterIcon
        // changes.
        binding.shopSearchBarFilter.setOnClickListener(listener)
    }
}
