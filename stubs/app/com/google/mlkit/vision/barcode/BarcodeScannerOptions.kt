/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScannerOptions (ML Kit is not
 * served by the registry here).
 */
package com.google.mlkit.vision.barcode

/** Which barcode formats a scanner looks for. */
class BarcodeScannerOptions private constructor(val formats: Set<Int>) {

    class Builder {
        private val formats = mutableSetOf<Int>()

        /** Restricts the scanner to the given formats (Barcode.FORMAT_*). */
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder = apply {
            formats.clear()
            formats.add(format)
            formats.addAll(moreFormats.toList())
        }

        fun build(): BarcodeScannerOptions = BarcodeScannerOptions(formats.toSet())
    }
}
