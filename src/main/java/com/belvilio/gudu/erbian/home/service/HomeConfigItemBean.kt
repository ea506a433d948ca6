/*
 * One config entry. Every field may be null, so readers must handle missing values.
 */
package com.belvilio.gudu.erbian.home.service

import java.io.Serializable

data class HomeConfigItemBean(
    val iconUrl: String?,
    val background: String?,
    val desc: String?,
    val title: String?,
    val scheme: String?,
) : Serializable
