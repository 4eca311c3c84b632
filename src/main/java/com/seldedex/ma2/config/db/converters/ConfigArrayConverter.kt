package com.seldedex.ma2.config.db.converters

import androidx.room.TypeConverter
import org.json.JSONArray

/**
 * Class with TypeConverter methods for ConfigValueEntity class to work with Room
 * DB.
 */
internal class ConfigArrayConverter {
    /**
     * For converting a List<Boolean> into a String for storing in the DB.
     * @param value A List<Boolean> to convert to a String.
     * @return A String representing the incoming List<Boolean>.
     */
    @TypeConverter
    fun fromBooleanArray(value: List<Boolean>?): String? =
        value?.let { JSONArray(it).toString() }

    /**
     * For converting a String of a JSONArray of booleans ([true, false, ...]
     * etc.) from the DB into a List<Boolean>
     * @param string String to turn into a List<Boolean>. The JSON format described
     * above.
     * @return The List<Boolean> that was read in.
     */
    @TypeConverter
    fun stringToBooleanArray(string: String?): List<Boolean>? = string?.let {
        // Null stays null and "[]" gives an empty list. Text that is not a JSON array throws
        // JSONException, which is not caught here.
        val jsonArr = JSONArray(string)

        // getBoolean also accepts the strings "true" and "false" in any case and throws on any
        // other element, so one bad entry fails the whole list.
        List(jsonArr.length()) { i -> jsonArr.getBoolean(i) }
    }

    /**
     * For converting a List<Int> into a String for storing in the DB.
     * @param value A List<Int> to convert to a String.
     * @return A String representing the incoming List<Int>.
     */
    @TypeConverter
    fun fromIntArray(value: List<Int>?): String? =
        value?.let { JSONArray(it).toString() }

    /**
     * For converting a String of a JSON array into a List<Int>
     * @param string String to turn into a List<Int>. The JSON format described
     * above.
     * @return The List<Int> that was read in.
     */
    @TypeConverter
    fun stringToIntArray(string: String?): List<Int>? = string?.let {
        val jsonArr = JSONArray(string)

        // getInt coerces numbers and numeric strings, so a stored 2.7 reads back as 2 and "5"
        // reads as 5.
        List(jsonArr.length()) { i -> jsonArr.getInt(i) }
    }

    /**
     * For converting a List<Double> into a String for storing in the DB.
     * @param value A List<Double> to convert to a String.
     * @return A String representing the incoming List<Double>.
     */
    @TypeConverter
    fun fromDoubleArray(value: List<Double>?): String? =
        value?.let { JSONArray(it).toString() }

    /**
     * For converting a String of a JSON array into a List<Double>
     * @param string String to turn into a List<Double>. The JSON format described
     * above.
     * @return The List<Double> that was read in.
     */
    @TypeConverter
    fun stringToDoubleArray(string: String?): List<Double>? = string?.let {
        val jsonArr = JSONArray(string)

        // Whole numbers come back as doubles, e.g. a stored [1, 2.5] reads as [1.0, 2.5].
        List(jsonArr.length()) { i -> jsonArr.getDouble(i) }
    }

    /**
     * For converting a List<String> into a String for storing in the DB.
     * @param value A List<String> to convert to a String.
     * @return A String representing the incoming List<String>.
     */
    @TypeConverter
    fun fromStringArray(value: List<String>?): String? =
        value?.let { JSONArray(it).toString() }

    /**
     * For converting a String of a JSON array into a List<String>
     * @param string String to turn into a List<String>. The JSON format described
     * above.
     * @return The List<String> that was read in .
     */
    @TypeConverter
    fun stringToStringArray(string: String?): List<String>? = string?.let {
        val jsonArr = JSONArray(string)

        // getString turns non-string elements into text, so [1, true] reads as ["1", "true"].
        List(jsonArr.length()) { i -> jsonArr.getString(i) }
    }
}
