package com.bralevo.mobile.commons

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Gson adapter that reads a JSON string into a Date by trying several fixed patterns, the
 * longest first, so that a shorter one cannot match only the start of the string.
 */
class DateDeserializer : JsonDeserializer<Date> {

    private val tag: String = "DateDeserializer"

    companion object {
        @SuppressLint("SimpleDateFormat")
        private val formats = arrayOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        )

        init {
            // All patterns read as GMT, so strings with no zone and those ending in a literal Z
            // both count as UTC.
            for (i in formats.indices) formats[i].timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    override fun deserialize(
        element: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // For a null element, the loop parses nothing and null is returned.
        val date = element?.asString

        for (format in formats) {
            try {
                date?.let {
                    return format.parse(it)
                }
            } catch (e: ParseException) {
                Log.e(tag, "Cannot parse [" + date + "] with format [" + format.toPattern() + "]")
            }
        }
        // Reached when no pattern matches; each failed pattern has been logged.
        return null
    }
}
