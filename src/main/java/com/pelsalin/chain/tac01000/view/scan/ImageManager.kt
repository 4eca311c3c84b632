/*
 * Chooses a camera preview size from the candidates. It keeps only sizes within maxWidth/maxHeight
 * whose shape matches aspectRatio. Among those, it prefers the smallest by CompareSizesByArea that
 * covers the view, then the largest of the rest, and otherwise falls back to the first candidate.
 */
package com.pelsalin.chain.tac01000.view.scan

import android.util.Log
import android.util.Size

import java.util.ArrayList
import java.util.Collections

import kotlin.jvm.JvmStatic

object ImageManager {
    @JvmStatic
    fun chooseOptimalSize(
        choices: Array<Size>,
        textureViewWidth: Int,
        textureViewHeight: Int,
        maxWidth: Int,
        maxHeight: Int,
        aspectRatio: Size
    ): Size {
        // 条件を満たす大きさの大きい解像度候補を保持する
        val bigEnough: MutableList<Size> = ArrayList()
        // 条件を満たす大きさの小さい解像度候補を保持する
        val notBigEnough: MutableList<Size> = ArrayList()
        val w: Int = aspectRatio.getWidth()
        val h: Int = aspectRatio.getHeight()
        for (option in choices) {
            // The ratio test uses integer math. For 16:9, 1920x1080 passes because 1920*9/16
            // equals 1080.
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                option.getHeight() == option.getWidth() * h / w
            ) {
                // Candidates that fall short of the view in either dimension go to notBigEnough.
                if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option)
                } else {
                    notBigEnough.add(option)
                }
            }
        }

        // 一番小さい解像度を返す
        if (bigEnough.size > 0) {
            return Collections.min(bigEnough, CompareSizesByArea())
        } else if (notBigEnough.size > 0) {
            return Collections.max(notBigEnough, CompareSizesByArea())
        } else {
            Log.e("ImageManager", "Couldn't find any suitable preview size")
            // Fallback when nothing matches; choices must be non-empty here.
            return choices[0]
        }
    }
}
