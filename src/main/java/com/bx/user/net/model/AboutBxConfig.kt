package com.bx.user.net.model

import java.io.Serializable

/** The about page's config: the logo, the rows, and the customer service line. */
data class AboutBxConfig(
    var logoUrl: String? = null,
    var itemList: List<AboutBxConfigItem>? = null,
    var customerTel: String? = null,
    var customerTelDesc: String? = null
) : Serializable

/** One row of the about page: its title, kind ("checkUpdate", "likeUs", else a route) and route. */
data class AboutBxConfigItem(
    var title: String? = null,
    var type: String? = null,
    var url: String? = null
) : Serializable
