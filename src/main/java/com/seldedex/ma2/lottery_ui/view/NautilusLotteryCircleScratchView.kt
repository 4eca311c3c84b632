/*
 * Draws a cover image into an offscreen bitmap sized to the view, and on each touch-down or move
 * punches a transparent circle into it with a CLEAR-mode paint, so whatever lies under the view
 * shows through. onSizeChanged builds the bitmap and its canvas and resets progress, onDraw copies
 * the bitmap to the screen, and scratch both erases and marks the cells of a 20 by 20 grid whose
 * centres fall inside the circle. The listener hears the whole-percent share of marked cells only
 * when that share rises.
 */
package com.seldedex.ma2.lottery_ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.seldedex.ma2.lottery_ui.R

/**
 * スクラッチカードの覆い: touching erases circles of [scratchingAreaRadius] (dp) from the cover
 * (overlay_image, by default the bundled cover image). The erased share is tracked on a coarse
 * grid and reported in whole percent to [scratchingListener] whenever it grows.
 */
class NautilusLotteryCircleScratchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    /** 削った割合の通知先 */
    fun interface ScratchingListener {
        fun onScratchingPercentChanged(percent: Int)
    }

    var scratchingListener: ScratchingListener? = null

    /** 削る円の半径 (dp) */
    var scratchingAreaRadius: Float = DEFAULT_RADIUS_DP

    private val overlay: Drawable?
    private var coverBitmap: Bitmap? = null
    private var coverCanvas: Canvas? = null
    /**
     * The CLEAR transfer mode makes every pixel the circle covers fully transparent in the cover
     * bitmap, which is what reveals the content below.
     */
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * One flag per grid cell in row-major order (index = row * 20 + col); scratchedCount mirrors
     * the number of true entries, so the percent needs no rescan.
     */
    private val scratched = BooleanArray(GRID * GRID)
    private var scratchedCount = 0
    /**
     * Highest percent already reported; it keeps the listener from hearing the same or a lower
     * value twice.
     */
    private var lastPercent = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NautilusLotteryScratchView)
        overlay = a.getDrawable(R.styleable.NautilusLotteryScratchView_overlay_image)
            ?: ContextCompat.getDrawable(context, R.drawable.ma_lottery_scratch_card_cover_image)
        a.recycle()
    }

    /** 削った割合 (%) */
    val scratchedPercent: Int
        get() = scratchedCount * 100 / (GRID * GRID)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bitmap.createBitmap rejects zero dimensions, so a collapsed view keeps its previous
        // cover and progress.
        if (w <= 0 || h <= 0) return
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Without an overlay drawable the cover is plain gray.
        overlay?.let {
            it.setBounds(0, 0, w, h)
            it.draw(canvas)
        } ?: canvas.drawColor(Color.GRAY)
        coverBitmap = bitmap
        coverCanvas = canvas
        // Every resize replaces the cover with a fresh, unscratched one, so the grid and the last
        // reported percent restart at zero too.
        scratched.fill(false)
        scratchedCount = 0
        lastPercent = 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        coverBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the gesture mid-scratch; this is
                // released on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                scratch(event.x, event.y)
                // Consuming ACTION_DOWN is what keeps the following MOVE events coming to this
                // view.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Erases a circle at (x, y) in view pixels. */
    fun scratch(x: Float, y: Float) {
        if (width <= 0 || height <= 0) return
        // The radius is held in dp; for example, 24 dp at density 3 erases a circle of 72 px.
        val radius = scratchingAreaRadius * resources.displayMetrics.density
        coverCanvas?.drawCircle(x, y, radius, erasePaint)
        // Grid cells whose centre lies inside the circle count as scratched.
        val cellW = width.toFloat() / GRID
        val cellH = height.toFloat() / GRID
        for (row in 0 until GRID) {
            for (col in 0 until GRID) {
                val index = row * GRID + col
                if (scratched[index]) continue
                val dx = (col + 0.5f) * cellW - x
                val dy = (row + 0.5f) * cellH - y
                // Squared distances avoid a square root. For example, in a 400 px wide view the
                // cells are 20 px wide, so the centre of cell (0,0) is at (10,10) and counts for a
                // 72 px circle at (50,50).
                if (dx * dx + dy * dy <= radius * radius) {
                    scratched[index] = true
                    scratchedCount++
                }
            }
        }
        invalidate()
        // Integer division floors the share: 39 of 400 cells gives 9, so the listener fires only
        // when a new whole percent is reached.
        val percent = scratchedPercent
        if (percent > lastPercent) {
            lastPercent = percent
            scratchingListener?.onScratchingPercentChanged(percent)
        }
    }

    private companion object {
        /**
         * 20 by 20 gives 400 cells, so each cell is a quarter of a percent.
         */
        const val GRID = 20
        const val DEFAULT_RADIUS_DP = 24f
    }
}
