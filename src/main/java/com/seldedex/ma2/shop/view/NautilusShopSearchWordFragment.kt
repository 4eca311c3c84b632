/*
 * Shows a toolbar and a single-line search field, pre-filled from the navigation arguments, and
 * ends the hosting activity with the typed word as a result extra. The keyboard's search action or
 * a hardware Enter press goes through submit to finish. The toolbar's navigation icon calls finish
 * directly with a cancel code. ShopSearchWordResultContract passes the caller's Intent through
 * unchanged and reads the same extra key back, so RESULT_SEARCH_WORD ties finish and parseResult
 * together.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.view.NautilusView

/**
 * 検索ワード入力画面. The keyboard's search action returns RESULT_OK with the word (blank words
 * become null, which clears the condition); the back arrow returns RESULT_CANCELED.
 */
class NautilusShopSearchWordFragment : Fragment() {

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them.
     * requireArguments throws if the fragment was created without a bundle.
     */
    private val navParams by lazy { NautilusShopSearchWordNavParams.parse(requireArguments()) }

    /**
     * Assigned in onCreateView, so reading it (or calling submit) before the view exists throws
     * UninitializedPropertyAccessException. Code in the module can read it but not replace it.
     */
    internal lateinit var editText: EditText
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val toolbar = MaterialToolbar(context).apply {
            // The colour lookups are wrapped so that if reading NautilusView.color throws, the
            // toolbar keeps its default colours and the screen still opens.
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            setNavigationOnClickListener { finish(Activity.RESULT_CANCELED, null) }
        }
        editText = EditText(context).apply {
            id = View.generateViewId()
            hint = NautilusShop.config.searchWordScreenPlaceholderText
            setText(navParams.searchWord)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Returns true only when a search was handled, so other editor actions keep their
            // default behaviour. Only ACTION_DOWN of Enter matches, so one key press submits once
            // and not again on key up.
            setOnEditorActionListener { _, actionId, event ->
                val isSearch = actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                if (isSearch) submit()
                isSearch
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            runCatching { setBackgroundColor(NautilusView.color.foundation) }
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(editText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /** Ends the screen with the typed word. */
    internal fun submit() {
        // Surrounding spaces are trimmed and an empty result becomes null. For example, "  cafe "
        // sends "cafe", and "   " sends null, which clears the condition.
        finish(Activity.RESULT_OK, editText.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
    }

    /**
     * Both outcomes put the extra, with a null word on cancel. This finishes the whole host
     * activity, not just this fragment.
     */
    private fun finish(resultCode: Int, word: String?) {
        requireActivity().apply {
            setResult(resultCode, Intent().putExtra(RESULT_SEARCH_WORD, word))
            finish()
        }
    }

    /** 検索ワード入力の結果 */
    data class ShopSearchWordResult(val resultCode: Int, val searchWord: String?)

    /**
     * The caller builds the Intent (router); the result carries the code and the word.
     */
    class ShopSearchWordResultContract : ActivityResultContract<Intent, ShopSearchWordResult>() {
        /**
         * The caller's Intent already names the target and carries the arguments, so it is
         * returned as is.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * A missing intent or extra gives a null word. The result code is passed through
         * unchanged, so a null word with RESULT_OK means "clear" and with RESULT_CANCELED means
         * "no change".
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ShopSearchWordResult =
            ShopSearchWordResult(resultCode, intent?.getStringExtra(RESULT_SEARCH_WORD))
    }

    companion object {
        private const val RESULT_SEARCH_WORD = "searchWord"

        /**
         * The bundle given here is the only source navParams reads from.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopSearchWordFragment().apply { arguments = bundle }
    }
}
