package com.bx.soraka

/**
 * One recorded step of an event, ready to be stored: the event's type and name and the step.
 */
class LocalMonitorEvent(val typeName: String, val name: String, val subEvent: MonitorSubEvent)
