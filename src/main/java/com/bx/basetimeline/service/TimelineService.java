/*
 * Declares an empty public class with no fields or methods.
 */
package com.bx.basetimeline.service;

public class TimelineService {
}
