/*
 * Event with no data; the constructor's from argument is discarded.
 */
package com.bx.deal.bus.business.aboutme.event;

public class AboutMeUserRefreshEvent {

    public AboutMeUserRefreshEvent(String from) {
    }
}
