/*
 * uid and catId must be non-null, but no property stores them.
 */
package com.bx.deal.bus.business.order.event

class SkillSlideActionEvent(uid: String, catId: String) {
}
