package com.bx.basewallet.model

import java.io.Serializable

/**
 * The recharge agreement: its title, shown as a link, and the page it opens.
 */
data class RechargeSLA(val title: String?, val url: String?) : Serializable

/**
 * The agreement as it comes inside RechargeInfo.
 */
data class SLAInfo(val title: String?, val url: String?) : Serializable
