package com.seldedex.ma2.view.browser

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * テキスト中のリンクのタップを [OnTextLinkClickListener] に渡す MovementMethod
 *
 * A tap on a URL link is given to the listener instead of opening the URL; other spans keep
 * the default link handling.
 */
open class NautilusLinkMovementMethod(
    var onTextLinkClickListener: OnTextLinkClickListener? = null
) : LinkMovementMethod() {

    /** テキストリンクがタップされたときのリスナー */
    fun interface OnTextLinkClickListener {
        /**
         * @param transition タップされたリンクの遷移先（URL）
         */
        fun onLinkClicked(transition: String?)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = onTextLinkClickListener
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            if (layout != null) {
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())
                val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
                if (link != null) {
                    listener.onLinkClicked(link.url)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
