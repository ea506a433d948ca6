/*
 * Serializable result of the purchase-order audit call, carrying only a nullable name.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class AuditPurchaseOrder(
  val name: String?
) : Serializable
