package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

/**
 * The PK bar's score text: below ten thousand as it is, from there in 万 with one decimal
 * (12345 gives "1.2万", 20000 gives "2万").
 */
object PKNumberUtils {

    fun formatNumber(value: Long): String {
        if (value < 10_000L) return value.toString()
        val tenths = value / 1_000L
        return if (tenths % 10L == 0L) "${tenths / 10L}万" else "${tenths / 10L}.${tenths % 10L}万"
    }

    fun formatNumber(value: Int): String = formatNumber(value.toLong())
}
