package com.ixrovio.login.tools

import android.widget.TextView

/**
 * The login screens' text helpers: mobiles as typed and as shown, the country code of the prefix
 * view, the password rule, the customer service contact and the backend's error message that
 * carries a countdown.
 */
object LoginTools {

    private const val CUSTOMER_SERVICE_QQ = "800000000"

    /** The mobile without the spaces typed or shown in it. */
    @JvmStatic
    fun getPhoneActual(mobile: String?): String = mobile?.replace(" ", "")?.trim() ?: ""

    /** The mobile a text field holds. */
    @JvmStatic
    fun parseMobile(text: CharSequence?): String = getPhoneActual(text?.toString())

    /** The country code a prefix view shows ("+86" gives "86"). */
    @JvmStatic
    fun parseNationCode(prefix: TextView?): String = prefix?.text?.toString()?.replace("+", "")?.trim() ?: ""

    /** A mainland mobile: 11 digits starting with 1. */
    @JvmStatic
    fun isMobileNumber(mobile: String?): Boolean = mobile != null && Regex("1\\d{10}").matches(mobile)

    /** A password of 6 to 20 letters and digits. */
    @JvmStatic
    fun isPasswordValid(password: CharSequence?): Boolean =
        password != null && Regex("[A-Za-z0-9]{6,20}").matches(password)

    /** The mobile as shown: "138****1111". */
    @JvmStatic
    fun maskMobile(mobile: String?): String {
        val actual = getPhoneActual(mobile)
        return if (actual.length < 7) actual else actual.substring(0, 3) + "****" + actual.substring(actual.length - 4)
    }

    /**
     * The backend's message for a code asked again too soon, "seconds|hint": the seconds left and
     * the hint; a message without the seconds gives "60" and the whole message.
     */
    @JvmStatic
    fun splitErrorMessage(message: String?): Array<String> {
        val parts = (message ?: "").split("|", limit = 2)
        return if (parts.size == 2 && parts[0].trim().all { it.isDigit() } && parts[0].isNotBlank()) {
            arrayOf(parts[0].trim(), parts[1])
        } else {
            arrayOf("60", message ?: "")
        }
    }

    @JvmStatic
    fun getCustomerServiceQQ(): String = CUSTOMER_SERVICE_QQ
}
