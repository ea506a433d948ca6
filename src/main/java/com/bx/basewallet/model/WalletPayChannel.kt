/*
 * Holds one wallet payment channel's fields as a Serializable data class; only selected is mutable
 * and defaults to false.
 */
package com.bx.basewallet.model

import java.io.Serializable

/**
 * Description: 钱包支付渠道
 */
data class WalletPayChannel(
		val enable: Boolean,
		val payChannel: String,
		val icon: String,
		val name: String,
		val desc: String,
		val hide: String? ,
		var selected:Boolean = false,
		val userName:String?,
		val path:String?
): Serializable {
	/**
	 * True only when hide is exactly "1"; null or any other value counts as not hidden.
	 */
	val isHide:Boolean
		get() = hide=="1"
}
