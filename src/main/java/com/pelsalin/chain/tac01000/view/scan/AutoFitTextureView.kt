/*
 * A TextureView that keeps a width:height ratio. setAspectRatio stores the ratio and requests a
 * layout, and onMeasure then shrinks one side of the available space to match it. Until both ratio
 * values are nonzero, the view takes the full measured size.
 */
package com.pelsalin.chain.tac01000.view.scan

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class AutoFitTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
: TextureView(context, attrs, defStyle) {
    private var ratioWidth = 0
    private var ratioHeight = 0

    /**
     * アスペクト比を設定する
     * @param width 幅
     * @param height 高さ
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is accepted and means no ratio is applied.
        require(!(width < 0 || height < 0)) { "Size cannot be negative." }
        ratioWidth = width
        ratioHeight = height
        requestLayout()
    }

    /**
     * 設定されたアスペクト比に合わせてサイズを決める
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width: Int = MeasureSpec.getSize(widthMeasureSpec)
        val height: Int = MeasureSpec.getSize(heightMeasureSpec)

        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height)
        } else {
            // Example with ratio 4:3 and space 1080x1920: 1920*4/3=2560 exceeds 1080, so the view
            // becomes 1080x810. Integer division truncates.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth)
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height)
            }
        }
    }

    /**
     * Returns true regardless of super's result.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
