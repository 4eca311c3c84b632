/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.common.Barcode (ML Kit is not served by
 * the registry here): a decoded barcode with its format and raw text.
 */
package com.google.mlkit.vision.barcode.common

/** A barcode found in an image. */
class Barcode(val format: Int, val rawValue: String?) {
    companion object {
        /** EAN-13, the value ML Kit uses. */
        const val FORMAT_EAN_13 = 32
    }
}
