/*
 * Home page config payload: a list of entries, Serializable like its items.
 */
package com.belvilio.gudu.erbian.home.service

import java.io.Serializable

data class HomeConfigBean(
    val configList: List<HomeConfigItemBean>
) : Serializable
