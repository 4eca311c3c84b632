/*
 * Renders a code string as an EAN-13 barcode bitmap of the requested width and height. ZXing's
 * EAN13Writer builds the bit matrix, and UserInfoImageProviderUtil turns it into a Bitmap.
 */
package com.seldedex.ma2.codeimageproviders

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import com.seldedex.ma2.codeimageproviders.util.UserInfoImageProviderUtil
import com.seldedex.ma2.identify.provider.NautilusUserInfoCodeImageProvider
import com.seldedex.ma2.tools.logging.Plank

class NautilusUserInfoJANCodeImageProvider : NautilusUserInfoCodeImageProvider {

    override fun provideCodeImage(codeString: String, width: Int, height: Int): Bitmap? {
        return try {
            UserInfoImageProviderUtil.bitMatrixToBitmap(
                EAN13Writer().encode(codeString, BarcodeFormat.EAN_13, width, height)
            )
        } catch (e: Throwable) {
            // Any Throwable, such as input that EAN13Writer rejects as invalid EAN-13 content, is
            // passed to Plank.de. The method then returns null instead of throwing.
            Plank.de(e)
            null
        }
    }
}
