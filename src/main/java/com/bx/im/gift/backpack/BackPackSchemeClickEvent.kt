/*
 * EventBus message posted by BackPackFragment's buttons: type 0 from the obtain button and type 1
 * from the consume button.
 */
package com.bx.im.gift.backpack

class BackPackSchemeClickEvent(val type: Int)
