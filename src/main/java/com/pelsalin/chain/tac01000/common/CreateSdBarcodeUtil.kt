/*
 * Renders a digit string as an ITF barcode bitmap with black bars on white.
 */
package com.pelsalin.chain.tac01000.common

import android.content.Context
import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.ITFWriter

class CreateSdBarcodeUtil (val context: Context) {

    fun createITFCodeImage(number: String, width: Int, height: Int): Bitmap {
        // ZXing rejects odd-length input with IllegalArgumentException. The matrix can be wider
        // than the requested width, and the bitmap takes the matrix size, not the arguments.
        val bitMatrix = ITFWriter().encode(
            number,
            BarcodeFormat.ITF,
            width,
            height)
        val black = context.getColor(android.R.color.black)
        val white = context.getColor(android.R.color.white)
        val pixels = IntArray(bitMatrix.width * bitMatrix.height)
        for (y in 0 until bitMatrix.height) {
            // Pixels are stored row by row: in a 200-wide matrix, point (3, 2) lands at index 403.
            val offset = y * bitMatrix.width
            for (x in 0 until bitMatrix.width) {
                pixels[offset + x] = if (bitMatrix[x, y]) black else white
            }
        }
        val bitmap =
            Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)
        return bitmap
    }
}
