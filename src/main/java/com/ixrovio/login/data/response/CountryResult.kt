package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * The country code list: the countries picked most, then all.
 */
class CountryResult : Serializable {
    var hotCountries: ArrayList<CountryBean>? = null
    var countries: ArrayList<CountryBean>? = null
}
