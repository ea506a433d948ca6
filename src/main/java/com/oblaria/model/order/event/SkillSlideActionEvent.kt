/*
 * Event type that accepts a uid and catId without storing either, so only its type carries
 * meaning.
 */
package com.oblaria.model.order.event

class SkillSlideActionEvent(@Suppress("UNUSED_PARAMETER") uid: String, @Suppress("UNUSED_PARAMETER") catId: String)
