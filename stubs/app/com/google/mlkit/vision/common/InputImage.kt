/*
 * Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (ML Kit is not served by the
 * registry here). Holds only what the app passes: a bitmap and its rotation.
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

/** An image to run a detector on. */
class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        /** Wraps [bitmap]; [rotationDegrees] is the clockwise rotation that makes it upright. */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, rotationDegrees)
    }
}
