/*
 * Loads a config file from the app's assets as a LocalConfigFile: the whole text is read, parsed
 * once with org.json only to read its schema_version, then parsed again with the Moshi adapter for
 * that version. Open, version and parse failures are logged and return null.
 */
package com.seldedex.ma2.config.internal

import android.content.Context
import com.seldedex.ma2.tools.logging.Plank
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

internal class LocalConfigFileLoader(private val context: Context) {

    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes by reflection.
     */
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    fun loadFromFile(filename: String): LocalConfigFile? {
        val inputStream = try {
            context.assets.open(filename)
        } catch (e: IOException) {
            Plank.e(javaClass.simpleName, "Failed to open $filename")
            return null
        }

        try {
            // use closes the reader and the asset stream, even when reading throws.
            val inputAsJsonString = inputStream.bufferedReader(Charsets.UTF_8).use {
                it.readText()
            }

            // A missing or non-integer schema_version throws JSONException, which is logged below
            // as malformed JSON.
            val jsonStringVersion =
                JSONObject(inputAsJsonString).getInt("schema_version")

            // Pick the adapter matching the file's schema version.
            val jsonAdapter = when (jsonStringVersion) {
                // Only version 1 is known; schema_version 2, for example, takes the else branch
                // and yields null.
                1 -> moshi.adapter(LocalConfigFile_Version01::class.java)
                else -> {
                    Plank.e(javaClass.simpleName, "Unknown schema version: $filename")
                    return null
                } // Future versions
            }

            return jsonAdapter.fromJson(inputAsJsonString)
        } catch (e: IOException) {
            Plank.e(javaClass.simpleName, "Failed to open $filename")
            return null
        } catch (e: JSONException) {
            Plank.e(javaClass.simpleName, "malformed JSON: $filename")
            return null
        } catch (e: JsonDataException) {
            Plank.e(javaClass.simpleName, "malformed JSON: $filename")
            return null
        }
    }
}
