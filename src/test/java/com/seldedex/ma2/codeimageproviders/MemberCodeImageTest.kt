/*
 * Renders member and coupon codes as JAN, NW-7 and QR bitmaps and decodes each with ZXing,
 * checking that the text round-trips. A JAN number whose check digit is wrong gives null instead
 * of an image.
 */
package com.seldedex.ma2.codeimageproviders

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Member and coupon code images (M10): each bitmap reads back as the code it was made from. */
@RunWith(RobolectricTestRunner::class)
class MemberCodeImageTest {

    private fun read(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // TRY_HARDER asks the reader to search the bitmap more thoroughly. decode throws when it
        // finds no code, which fails the test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true)).text
    }

    @Test
    fun codesReadBackAndBadJanGivesNoImage() {
        // The EAN-13 check digit for 490123456789 works out as odd positions 24 plus 3 times the
        // even positions' 34, which is 126. That gives a check digit of 4, so the later ...0 is
        // invalid.
        assertEquals("4901234567894", read(NautilusUserInfoJANCodeImageProvider().provideCodeImage("4901234567894", 600, 200)!!))
        assertEquals("2900012345678", read(NautilusUserInfoNW7CodeImageProvider().provideCodeImage("2900012345678", 600, 200)!!))
        assertEquals("2900012345678", read(NautilusUserInfoQRCodeImageProvider().provideCodeImage("2900012345678", 300, 300)!!))
        // Wrong check digit: no image rather than a wrong one.
        assertNull(NautilusUserInfoJANCodeImageProvider().provideCodeImage("4901234567890", 600, 200))
    }
}
