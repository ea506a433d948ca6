/*
 * Event type that carries no fields and no methods.
 */
package com.bx.baseuser.event

class UserInterestEvent
