/*
 * Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanner (ML Kit is not served by
 * the registry here).
 */
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

/** Detects barcodes in images; close it when done. */
interface BarcodeScanner : Closeable {
    /** Looks for barcodes in [image]; the task gives those found (maybe none). */
    fun process(image: InputImage): Task<List<Barcode>>

    override fun close()
}
