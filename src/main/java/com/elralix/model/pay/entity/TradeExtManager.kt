/*
 * Declares an empty singleton object in the pay entity package, holding no members.
 */
package com.elralix.model.pay.entity

object TradeExtManager {
}
