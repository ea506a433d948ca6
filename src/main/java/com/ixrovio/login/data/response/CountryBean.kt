package com.ixrovio.login.data.response

import java.io.Serializable

/**
 * A country of the country code list: its name and dialling code.
 */
class CountryBean(var countryName: String? = null, var countryCode: String? = null) : Serializable
