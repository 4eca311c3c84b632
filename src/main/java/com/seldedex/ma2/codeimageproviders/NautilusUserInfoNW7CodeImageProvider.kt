/*
 * Renders a code string as a Codabar (NW-7) barcode bitmap of the requested width and height.
 * ZXing's CodaBarWriter builds the bit matrix, and UserInfoImageProviderUtil turns it into a
 * Bitmap.
 */
package com.seldedex.ma2.codeimageproviders

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.CodaBarWriter
import com.seldedex.ma2.codeimageproviders.util.UserInfoImageProviderUtil
import com.seldedex.ma2.identify.provider.NautilusUserInfoCodeImageProvider
import com.seldedex.ma2.tools.logging.Plank

class NautilusUserInfoNW7CodeImageProvider : NautilusUserInfoCodeImageProvider {

    override fun provideCodeImage(codeString: String, width: Int, height: Int): Bitmap? {
        return try {
            UserInfoImageProviderUtil.bitMatrixToBitmap(
                CodaBarWriter().encode(codeString, BarcodeFormat.CODABAR, width, height)
            )
        } catch (e: Throwable) {
            // Any Throwable, such as characters that CodaBarWriter rejects, is passed to Plank.de.
            // The method then returns null instead of throwing.
            Plank.de(e)
            null
        }
    }
}
