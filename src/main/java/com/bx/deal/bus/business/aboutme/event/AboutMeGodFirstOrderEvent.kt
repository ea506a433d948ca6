/*
 * A nullable uid is taken only as a constructor parameter, so no instance stores it.
 */
package com.bx.deal.bus.business.aboutme.event

class AboutMeGodFirstOrderEvent(uid: String?) {
}
