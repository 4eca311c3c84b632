/*
 * Rebuilds a Uri from its JSON string with Uri.parse, pairing with UriSerializer in
 * SharedPreferencesHelper's Gson.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class UriDeserializer : JsonDeserializer<Uri> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri {
        return Uri.parse(json?.asString)
    }
}
