/*
 * Stores lists as JSON strings in one private preferences file and reads them back as typed lists.
 * The save and getList overloads build their Gson with the Uri adapters, so Uri fields go out and
 * come back as plain strings. The overloads without a key all use the default list key. getToList
 * reads that same default key, but with a plain Gson.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Context
import android.net.Uri
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

object SharedPreferencesHelper {
    private const val PREFS_NAME = "com.pelsalin.chain.tac01000_sharePrefs"
    private const val KEY_MY_LIST = "list_coupon"
    const val KEY_MY_LIST_STAMP = "list_coupon_stamp_count"

    /**
     * A new Gson is built on every call. Registering both adapters for Uri lets one instance both
     * write and read.
     */
    private fun provideGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Uri::class.java, UriSerializer())
            .registerTypeAdapter(Uri::class.java, UriDeserializer())
            .create()
    }

    fun <T> saveList(context: Context, list: List<T>) {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val json = provideGson().toJson(list)
        editor.putString(KEY_MY_LIST, json)
        editor.apply()
    }

    fun <T> saveList(context: Context, key: String, list: List<T>) {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        val json = provideGson().toJson(list)
        editor.putString(key, json)
        editor.apply()
    }

    fun <T> getList(context: Context, clazz: Class<T>): List<T> {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = sharedPreferences.getString(KEY_MY_LIST, "")

        // Malformed JSON or any other exception while parsing gives an empty list instead of
        // failing the caller.
        return try {
            // Builds the type List<clazz> at runtime, because generic arguments are erased and
            // Gson needs the element type to create objects of the right class.
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            provideGson().fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            Log.e("MainActivity", "Failed to parse JSON", e)
            ArrayList()
        } catch (e: Exception) {
            Log.e("MainActivity", "Unexpected error", e)
            ArrayList()
        }
    }

    fun <T> getList(context: Context, key: String, clazz: Class<T>): List<T> {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = sharedPreferences.getString(key, "")

        return try {
            val type = TypeToken.getParameterized(List::class.java, clazz).type
            provideGson().fromJson(json, type)
        } catch (e: JsonSyntaxException) {
            Log.e("MainActivity", "Failed to parse JSON", e)
            ArrayList()
        } catch (e: Exception) {
            Log.e("MainActivity", "Unexpected error", e)
            ArrayList()
        }
    }

    fun getToList(context: Context): List<CreateSdCoupon> {
        val sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = sharedPreferences.getString(KEY_MY_LIST, "")
        val gson = Gson()
        val type = object : TypeToken<List<CreateSdCoupon>>() {}.type
        // Uses a Gson without the Uri adapters. A null result from Gson, as for the empty default
        // when nothing is stored, becomes an empty list.
        return gson.fromJson<List<CreateSdCoupon>>(json, type) ?: ArrayList()
    }
}
