package com.bx.basewallet.model

import java.io.Serializable

/**
 * A notice under the recharge list. Each occurrence of highLight in context links to url.
 */
data class RechargeReminder(val context: String, val highLight: String?, val url: String?) : Serializable

/**
 * The reminders of one recharge type.
 */
data class RechargeReminders(val list: List<RechargeReminder>?) : Serializable
