/*
 * Routes taps and Enter presses on links in a TextView. A touch is mapped from view coordinates to
 * a text offset. A released tap on a URLSpan hands its URL to onCouponTextLinkClickListener
 * instead of the default click. Enter without modifiers goes to customAction, which opens the one
 * link inside the visible selection in a Custom Tab. Because this is an object, every TextView
 * using it shares one listener field, and any case not handled here falls through to
 * LinkMovementMethod.
 */
package com.pelsalin.chain.tac01000.view.common

import android.net.Uri
import android.text.NoCopySpan
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent

import com.seldedex.ma2.view.browser.NautilusLinkMovementMethod

object CreateSdLinkMovementMethod : LinkMovementMethod() {
    /**
     * Receives the URLs of tapped URLSpans; when it is null those taps are still consumed, so
     * nothing happens on release.
     */
    var onCouponTextLinkClickListener: NautilusLinkMovementMethod.OnTextLinkClickListener? = null
    /**
     * Marker span read in customAction: when there is no selection and this span is attached, the
     * search starts from the end of the text.
     */
    private val FROM_BELOW = NoCopySpan.Concrete()

    override fun handleMovementKey(
        widget: TextView,
        buffer: Spannable,
        keyCode: Int,
        movementMetaState: Int,
        event: KeyEvent?
    ): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    // Only the first ACTION_DOWN of a press acts, so repeats of a held key and its
                    // ACTION_UP get the default handling.
                    if (event?.action == KeyEvent.ACTION_DOWN &&
                        event.repeatCount == 0 && customAction(widget, buffer)
                    ) {
                        return true
                    }
                }
            }
        }
        // Other keys, modified Enter, and Enter presses for which customAction opened nothing take
        // the default path.
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent?): Boolean {
        event?.run {
            when (action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                    val x = event.x.toInt()
                    val y = event.y.toInt()

                    // Converts view coordinates to layout coordinates: for x=120,
                    // totalPaddingLeft=20 and scrollX=0, dx is 100.
                    val dx = x - widget.totalPaddingLeft + widget.scrollX
                    val dy = y - widget.totalPaddingTop + widget.scrollY

                    val layout = widget.layout
                    val line = layout.getLineForVertical(dy)
                    val off = layout.getOffsetForHorizontal(line, dx.toFloat())

                    val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                    if (links.isNotEmpty()) {
                        val link = links[0]

                        // ACTION_DOWN and spans that are not URLSpan fall through to super, so its
                        // default selection and click handling applies.
                        if (action == MotionEvent.ACTION_UP && link is URLSpan) {
                            val url = link.url
                            onCouponTextLinkClickListener?.onLinkClicked(url)
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    /**
     * Opens the single link inside the current selection of the visible area in a Custom Tab.
     *
     * @param widget
     * @param buffer
     *
     * @return true if a link was opened
     */
    private fun customAction(widget: TextView?, buffer: Spannable?): Boolean {
        var result = false
        widget?.layout?.run {
            val selStart: Int
            val selEnd: Int

            // The visible text area in layout coordinates runs from scrollY down by the view
            // height minus the vertical padding.
            val padding: Int =
                widget.totalPaddingTop + widget.totalPaddingBottom
            val areaTop: Int = widget.scrollY
            val areaBot: Int = areaTop + widget.height - padding

            val lineTop: Int = getLineForVertical(areaTop)
            val lineBot: Int = getLineForVertical(areaBot)

            // Character range of the lines that are at least partly visible.
            val top: Int = getLineStart(lineTop)
            val bot: Int = getLineEnd(lineBot)

            if (buffer?.getSpans(top, bot, ClickableSpan::class.java) != null) {
                val selection = buffer as Spannable

                selStart = Selection.getSelectionStart(selection)
                selEnd = Selection.getSelectionEnd(selection)

                // Orders the selection ends; with no selection both are negative.
                var a = selStart.coerceAtMost(selEnd)
                var b = selStart.coerceAtLeast(selEnd)
                if (a < 0 && selection.getSpanStart(FROM_BELOW) >= 0) {
                    a = selection.length
                    b = a
                }
                // A selection wholly below or wholly above the visible text collapses to an empty
                // range, which ends the search.
                if (a > bot) {
                    a = Int.MAX_VALUE
                    b = Int.MAX_VALUE
                }
                if (b < top) {
                    a = -1
                    b = -1
                }
                // An empty range, including a plain cursor, opens nothing and leaves result false.
                if (a == b) return@run

                val ret: Int
                val ret1: Int

                ret1 = a
                ret = b
                var urlActionFlg = false
                val links = selection.getSpans(ret1, ret, ClickableSpan::class.java)
                // A link opens only when exactly one clickable span overlaps the range; for a
                // selection of 10..25 with two links inside, nothing happens.
                if (links?.size == 1) {
                    val link = links[0]
                    // A failure to launch is swallowed, so the method returns false and the key
                    // falls back to the default handling.
                    try {
                        if (link is URLSpan) {
                            val url = link.url
                            val builder = CustomTabsIntent.Builder()
                            val customTabsIntent = builder.build()
                            customTabsIntent.launchUrl(widget.context, Uri.parse(url))
                            urlActionFlg = true
                        }
                    } catch (_: Throwable) {
                        // do nothing
                    }
                }
                result = urlActionFlg
            }
        }
        return result
    }
}
