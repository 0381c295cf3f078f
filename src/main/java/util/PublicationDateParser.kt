package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Reads the ISO dates the reader gives its publications, with or without a time. */
object PublicationDateParser {
    private val formats = listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd")

    fun parse(date: String): Date? = formats.firstNotNullOfOrNull { format ->
        runCatching {
            SimpleDateFormat(format, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date)
        }.getOrNull()
    }
}
