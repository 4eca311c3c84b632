/*
 * Renders a code string as a QR code bitmap of the requested width and height. ZXing's
 * QRCodeWriter builds the bit matrix, and UserInfoImageProviderUtil turns it into a Bitmap.
 */
package com.seldedex.ma2.codeimageproviders

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.seldedex.ma2.codeimageproviders.util.UserInfoImageProviderUtil
import com.seldedex.ma2.identify.provider.NautilusUserInfoCodeImageProvider
import com.seldedex.ma2.tools.logging.Plank

class NautilusUserInfoQRCodeImageProvider : NautilusUserInfoCodeImageProvider {

    override fun provideCodeImage(codeString: String, width: Int, height: Int): Bitmap? {
        return try {
            UserInfoImageProviderUtil.bitMatrixToBitmap(
                QRCodeWriter().encode(codeString, BarcodeFormat.QR_CODE, width, height)
            )
        } catch (e: Throwable) {
            // Any Throwable, such as invalid dimensions or content too large for QRCodeWriter, is
            // passed to Plank.de. The method then returns null instead of throwing.
            Plank.de(e)
            null
        }
    }
}
