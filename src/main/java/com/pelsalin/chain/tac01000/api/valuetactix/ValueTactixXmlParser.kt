/*
 * Pulls result codes and balance totals out of a SOAP balance reply with a pull parser. parse
 * moves to the root, readFeed walks down to each ns:return element, and readResponse collects the
 * two wanted fields. readResponse uses readData and readText for text and skip for every other
 * child. Namespace processing is off, so tags are matched by their literal prefixed names such as
 * ax22:resultCode, and other prefixes do not match.
 */
package com.pelsalin.chain.tac01000.api.valuetactix

import android.util.Xml
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class ValueTactixXmlParser {
    /**
     * This stays null, so every require call checks the event type and name but accepts any
     * namespace.
     */
    private var ns: String? = null

    companion object {
        private const val ENVELOPE_TAG = "soapenv:Envelope"
        private const val RETURN_TAG = "ns:return"
        private const val RESULT_CODE_TAG = "ax22:resultCode"
        private const val BALANCE_TOTAL_TAG = "ax22:balanceTotal"
    }

    /**
     * Either field is null when its element is absent from the return element, and an empty string
     * when the element has no text.
     */
    data class GetBalanceResponse (
        val resultCode: String?,
        val balanceTotal: String?
    )

    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(inputStream: InputStream): List<GetBalanceResponse> {
        /**
         * use closes the stream whether parsing returns or throws.
         */
        inputStream.use {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(it, null)
            // Skips the XML declaration and whitespace to reach the root start tag; any other
            // content there throws XmlPullParserException.
            parser.nextTag()
            return readFeed(parser)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readFeed(parser: XmlPullParser): List<GetBalanceResponse> {
        val list: ArrayList<GetBalanceResponse> = arrayListOf()

        // Throws unless the root tag is literally soapenv:Envelope.
        parser.require(XmlPullParser.START_TAG, ns, ENVELOPE_TAG)

        // Non-matching start tags are not skipped, so the loop descends through wrapper elements.
        // It stops at the first end tag it meets, which after a return element is normally its
        // parent's closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                val name = parser.name
                if (name == RETURN_TAG) {
                    list.add(readResponse(parser))
                }
            }
        }
        return list
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readResponse(parser: XmlPullParser): GetBalanceResponse {
        parser.require(XmlPullParser.START_TAG, ns, RETURN_TAG)

        var resultCode: String? = null
        var balanceTotal: String? = null

        // Each child is fully consumed by readData or skip, so the first end tag seen here is the
        // closing tag of ns:return itself.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name
            when (name) {
                // If a tag repeats, the later value overwrites the earlier one.
                RESULT_CODE_TAG -> resultCode = readData(parser, RESULT_CODE_TAG)
                BALANCE_TOTAL_TAG -> balanceTotal = readData(parser, BALANCE_TOTAL_TAG)
                else -> skip(parser)
            }
        }
        return GetBalanceResponse(
            resultCode,
            balanceTotal
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readData(parser: XmlPullParser, name: String): String {
        parser.require(XmlPullParser.START_TAG, ns, name)
        val data = readText(parser)
        parser.require(XmlPullParser.END_TAG, ns, name)
        return data
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun readText(parser: XmlPullParser): String {
        var result = ""
        // For <ax22:resultCode>0</ax22:resultCode> this returns "0" and leaves the parser on the
        // end tag. For an empty element, next() already returns that end tag, so the result stays
        // empty.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun skip(parser: XmlPullParser) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        // Counts nesting so the whole subtree is consumed: for <a><b/></a> depth goes 1, 2, 1, 0
        // and stops on the closing a tag.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }
}
