/*
 * Event type with no state; posting an instance signals that the player relation needs updating.
 */
package com.oblaria.model.order.event

class NeedUpdatePlayerRelationEvent {}
