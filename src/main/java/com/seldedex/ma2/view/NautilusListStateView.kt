/*
 * Covers a list with one of several states, built from a progress bar, title, message and button
 * stacked in a centred column. Callers first store texts with loading, error and empty, then call
 * state(); the setters do not redraw, so new texts show only on the next state call. LOADING shows
 * the spinner and loading text, and EMPTY and ERROR show their stored texts. UNINITIALIZED and
 * RESTRICTED use fixed resource strings without a button, and LOADED hides the whole view. A new
 * view starts in LOADING.
 */
package com.seldedex.ma2.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.seldedex.ma2.core.R as coreR

/**
 * Overlay of a list screen: shows loading, empty, error and unavailable states, and hides itself
 * when the list is loaded.
 */
class NautilusListStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Content of one state. The button appears only when showButton is true and listener is
     * non-null.
     */
    private class Texts(
        val title: String?,
        val message: String?,
        val showButton: Boolean,
        val buttonText: String?,
        val listener: (() -> Unit)?,
    )

    private var loadingText: String? = null
    /**
     * Until error or empty is called, these states show nothing but the empty column.
     */
    private var errorTexts = Texts(null, null, false, null, null)
    private var emptyTexts = Texts(null, null, false, null, null)

    private val progress = ProgressBar(context)
    private val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER
    }
    private val messageView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
    }
    private val button = Button(context)

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // 24 dp converted to pixels; for example, a density of 2.0 gives 48 px on every side.
            val pad = (24 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(progress)
            addView(titleView)
            addView(messageView)
            addView(button)
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        titleView.setTextColor(NautilusView.color.onFoundation)
        messageView.setTextColor(NautilusView.color.onFoundationModestText)
        // This runs before loading() can set a text, so at first only the progress bar is visible.
        state(ListLoadState.LOADING)
    }

    /** Text shown under the progress indicator. */
    fun loading(text: String?) {
        loadingText = text
    }

    /** Texts and reload action of the error state. */
    fun error(
        title: String?,
        message: String?,
        reloadButtonText: String? = null,
        textButtonListener: (() -> Unit)? = null,
    ) {
        // The button is shown exactly when a listener is given; reloadButtonText on its own does
        // not show it.
        errorTexts = Texts(title, message, textButtonListener != null, reloadButtonText, textButtonListener)
    }

    /** Texts and optional reload action of the empty state. */
    fun empty(
        title: String?,
        message: String?,
        showTextButton: Boolean,
        reloadButtonText: String? = null,
        textButtonListener: (() -> Unit)? = null,
    ) {
        // Unlike error, the empty state needs both showTextButton and a listener before the button
        // appears.
        emptyTexts = Texts(title, message, showTextButton, reloadButtonText, textButtonListener)
    }

    /** Shows [state]; LOADED hides the view. */
    fun state(state: ListLoadState) {
        when (state) {
            ListLoadState.LOADED -> {
                visibility = View.GONE
                // Returning here skips the final VISIBLE assignment, so LOADED stays hidden.
                return
            }
            ListLoadState.LOADING -> {
                progress.visibility = View.VISIBLE
                // Passing null hides the title, so the loading state shows only the spinner and
                // the optional loading text.
                show(titleView, null)
                show(messageView, loadingText)
                button.visibility = View.GONE
            }
            ListLoadState.EMPTY -> showTexts(emptyTexts)
            ListLoadState.ERROR -> showTexts(errorTexts)
            ListLoadState.UNINITIALIZED -> showTexts(
                Texts(
                    context.getString(coreR.string.ma_feature_uninitialized_error_title),
                    context.getString(coreR.string.ma_feature_uninitialized_error_message),
                    false, null, null,
                )
            )
            ListLoadState.RESTRICTED -> showTexts(
                Texts(
                    context.getString(coreR.string.ma_feature_unavailable_error_title),
                    context.getString(coreR.string.ma_feature_unavailable_error_message),
                    false, null, null,
                )
            )
        }
        // Every state other than LOADED makes the view visible again, including one reached after
        // LOADED.
        visibility = View.VISIBLE
    }

    private fun showTexts(texts: Texts) {
        progress.visibility = View.GONE
        show(titleView, texts.title)
        show(messageView, texts.message)
        if (texts.showButton && texts.listener != null) {
            button.visibility = View.VISIBLE
            button.text = texts.buttonText
            // The click handler captures this Texts object, so a later error or empty call changes
            // the action only after state is called again.
            button.setOnClickListener { texts.listener.invoke() }
        } else {
            button.visibility = View.GONE
            // The listener is cleared so a hidden button keeps no old action.
            button.setOnClickListener(null)
        }
    }

    private fun show(view: TextView, text: String?) {
        view.text = text
        // Null and empty text both hide the view, so missing parts leave no blank space in the
        // column.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
