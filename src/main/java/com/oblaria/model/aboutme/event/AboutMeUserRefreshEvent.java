/*
 * A plain event type with one constructor that takes a string, and no fields or methods.
 */
package com.oblaria.model.aboutme.event;

public class AboutMeUserRefreshEvent {

    public AboutMeUserRefreshEvent(String employeeNum) {

    }
}
